/*
 * Receives Firebase instance ID token refreshes and hands each one straight to the base service.
 */
package com.brisazo.velmebex.network;

import com.google.firebase.iid.FirebaseInstanceIdService;

//service per la notifica
public final class FirebaseIDService extends FirebaseInstanceIdService
{

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
