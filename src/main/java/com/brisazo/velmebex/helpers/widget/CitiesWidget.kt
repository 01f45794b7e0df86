/*
 * Refreshes the opaque cities widget: onUpdate passes each id to updateWidget, which builds the
 * list layout, binds its list view to CitiesWidgetService as a remote adapter, sets a row click
 * template opening MainActivity, then pushes the views to that widget. The IS_TRANSPARENT extra of
 * false lets the shared service tell this variant apart.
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

class CitiesWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            CitiesWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object CitiesWidgetUpdater {
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.cities_widget)
            val serviceIntent = Intent(context, CitiesWidgetService::class.java)
            // clickIntent (PendingIntent to launch the MainActivity)
            val clickIntent = Intent(context, MainActivity::class.java)
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // From S on, a PendingIntent must state its mutability; FLAG_MUTABLE lets each row's
            // fill-in intent be merged into this template, while older releases use
            // FLAG_UPDATE_CURRENT to refresh the extras on the reused request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val flags = PendingIntent.FLAG_MUTABLE
                views.setPendingIntentTemplate(R.id.widget_listview, PendingIntent.getActivity(context, 0, clickIntent, flags))
            } else {
                val flags = PendingIntent.FLAG_UPDATE_CURRENT
                views.setPendingIntentTemplate(R.id.widget_listview, PendingIntent.getActivity(context, 0, clickIntent, flags))
            }
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            serviceIntent.putExtra("IS_TRANSPARENT", false)
            // Intent equality ignores extras, so writing the intent's own URI into its data keeps
            // adapters for different widget ids from being shared.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)))
            views.setRemoteAdapter(R.id.widget_listview, serviceIntent)
            // The view shown instead of the list when the adapter reports no rows.
            views.setEmptyView(R.id.widget_listview, R.id.widget_empty);
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

}
