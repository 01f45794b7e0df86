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

/**
 * AppWidget Provider
 */
class CitiesWidget : AppWidgetProvider() {

    companion object {
        /**
         * Cities Widget general update
         * @param context The context the widget runs in
         * @param appWidgetManager The manager that receives the updated views
         * @param appWidgetId The id of the widget to update
         */
        internal fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.cities_widget)


            // The service intent carries this widget's id and the transparency flag so the service
            // can build the list for this widget.
            val svcIntent = Intent(context, CitiesWidgetService::class.java)
            // Starting MainActivity
            val mainActivityIntent = Intent(context, MainActivity::class.java)
            mainActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The same request code 0 is used for every widget id, so FLAG_UPDATE_CURRENT makes
            // the latest widget's extras replace those of the shared PendingIntent.
            val mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setPendingIntentTemplate(R.id.widget_listview, mainActivityPendingIntent)

            // Setting intent data
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            svcIntent.putExtra("IS_TRANSPARENT", false)
            // Intent extras are ignored when intents are compared, so the intent is encoded into
            // its own data URI; without it every widget would share one adapter and one service
            // factory.
            svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))

            // Setting the widget adapter
            views.setRemoteAdapter(R.id.widget_listview, svcIntent)
            // Shown when the service's adapter reports no items.
            views.setEmptyView(R.id.widget_listview, R.id.widget_empty)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // Every id the system passes is rebuilt; an empty array updates nothing.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
