/*
 * Handles Firebase Cloud Messaging callbacks by only logging the sender and notification body of
 * each message, and each new registration token, before passing them on to the base class.
 */
package com.brisazo.velmebex.network

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class WorldClockMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("WorldClockMsgService", "From: " + remoteMessage.from)

        // notification is null for data-only messages; the safe call then logs the text null
        // instead of throwing.
        Log.d("WorldClockMsgService", "Notification Message Body: " + remoteMessage.notification?.body)


        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        Log.d("MESSAGING", "FIREBASE TOKEN: " + token)

        super.onNewToken(token)
    }


}
