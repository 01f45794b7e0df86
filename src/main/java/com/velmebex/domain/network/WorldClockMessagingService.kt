package com.velmebex.domain.network

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class WorldClockMessagingService : FirebaseMessagingService() {

    /**
     * Logs the sender and the notification body when present; data-only messages log null.
     */
    override fun onMessageReceived(msg: RemoteMessage) {
        Log.d("WorldClockMsgService", "From: " + msg.from)
        Log.d("WorldClockMsgService", "Notification Message Body: " + msg.notification?.body)
        super.onMessageReceived(msg)
    }

    override fun onNewToken(token: String) {
        // The token itself is a credential and is kept out of the log
        Log.d("MESSAGING", "FIREBASE TOKEN received")
        super.onNewToken(token)
    }

}
