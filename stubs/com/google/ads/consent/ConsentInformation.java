// Stand-in for the Google Mobile Ads consent SDK's ConsentInformation
// (com.google.ads.consent.ConsentInformation): it answers as for a user outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentInformation() {
    }

    /**
     * The context is not used here.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /** Whether the user is in the EEA or the location is unknown: here never. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
