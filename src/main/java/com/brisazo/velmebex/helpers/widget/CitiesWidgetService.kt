/*
 * Gives each widget list a CitiesRemoteViewsFactory built from the bound intent, which carries its
 * widget id and transparency extra.
 */
package com.brisazo.velmebex.helpers.widget

import android.content.Intent
import android.widget.RemoteViewsService
import widgetfactory.CitiesRemoteViewsFactory

class CitiesWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return CitiesRemoteViewsFactory(this, intent!!)
    }
}
