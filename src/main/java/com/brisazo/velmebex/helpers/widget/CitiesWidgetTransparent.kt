/*
 * Refreshes the transparent cities widget the same way as the opaque one, differing only in its
 * layout and in sending IS_TRANSPARENT as true to the shared CitiesWidgetService. For each id,
 * updateWidget binds the list view to that service, installs a click template that opens
 * MainActivity with the widget id, and pushes the views.
 */
package com.brisazo.velmebex.helpers.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import com.brisazo.velmebex.activities.MainActivity
import com.brisazo.velmebex.pro.R

/**
 * Implementation of App Widget functionality.
 */
class CitiesWidgetTransparent : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            CitiesWidgetTransparentUpdater.updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object CitiesWidgetTransparentUpdater {
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.cities_widget_transparent)
            val serviceIntent = Intent(context, CitiesWidgetService::class.java)
            // clickIntent (PendingIntent to launch the MainActivity)
            val clickIntent = Intent(context, MainActivity::class.java)
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Android S and later require an explicit mutability flag; the template stays mutable
            // so that row fill-in intents can add their extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val flags = PendingIntent.FLAG_MUTABLE
                views.setPendingIntentTemplate(R.id.widget_listview, PendingIntent.getActivity(context, 0, clickIntent, flags))
            } else {
                val flags = PendingIntent.FLAG_UPDATE_CURRENT
                views.setPendingIntentTemplate(R.id.widget_listview, PendingIntent.getActivity(context, 0, clickIntent, flags))
            }
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            serviceIntent.putExtra("IS_TRANSPARENT", true)
            // Using the intent's URI form as its data makes each widget id's adapter intent
            // distinct, since extras alone do not count in Intent matching.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)))
            views.setRemoteAdapter(R.id.widget_listview, serviceIntent)
            // Shows widget_empty in place of the list whenever the adapter has no rows.
            views.setEmptyView(R.id.widget_listview, R.id.widget_empty);
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

}
