/*
 * Gives a collection widget's RemoteViewsService a CitiesRemoteViewsFactory built from this
 * service and the intent that bound it.
 */
package com.brisazo.velmebex.helpers

import android.content.Intent
import android.widget.RemoteViewsService
import widgetfactory.CitiesRemoteViewsFactory

class CitiesWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return CitiesRemoteViewsFactory(this, intent!!)
    }
}
