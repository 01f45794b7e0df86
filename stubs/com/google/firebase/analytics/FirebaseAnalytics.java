// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), a cloud
// service that needs a Firebase project: it records the screens and events it is given, in memory
// and in the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> recorded = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * The context is not used here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        record("event " + name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        record("screen " + screenName + " (" + screenClassOverride + ")");
    }

    private synchronized void record(String entry) {
        recorded.add(entry);
        Log.d("FirebaseAnalytics", entry);
    }
}
