/*
 * Builds the list widget's layout and pushes it for each widget id. It matches the opaque widget
 * except for its layout and the IS_TRANSPARENT extra, which is true here. The list rows come from
 * CitiesWidgetService, which receives the widget id and that flag. Tapping a row launches
 * MainActivity.
 */
package com.brisazo.velmebex.activities

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.brisazo.velmebex.helpers.widget.CitiesWidgetService
import com.brisazo.velmebex.pro.R

class CitiesWidgetTransparent : AppWidgetProvider() {

    companion object {

        internal fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.cities_widget_transparent)


            val svcIntent = Intent(context, CitiesWidgetService::class.java)
            // Starting MainActivity
            val mainActivityIntent = Intent(context, MainActivity::class.java)
            mainActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Every widget uses request code 0, and extras do not make intents distinct. So all
            // widgets share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its widget id with
            // the most recent one.
            val mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // List rows can only fire this template, merged with any fill-in intent a row
            // supplies.
            views.setPendingIntentTemplate(R.id.widget_listview, mainActivityPendingIntent)

            // Setting intent data
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            svcIntent.putExtra("IS_TRANSPARENT", true)
            // Putting the intent's own URI into its data makes intents that differ only in extras
            // compare as distinct. Without it, the system could reuse one adapter for every
            // widget.
            svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))

            // Setting the widget adapter
            views.setRemoteAdapter(R.id.widget_listview, svcIntent)
            // widget_empty is shown whenever the adapter reports zero items.
            views.setEmptyView(R.id.widget_listview, R.id.widget_empty)

            appWidgetManager.updateAppWidget(appWidgetId, views)

        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
