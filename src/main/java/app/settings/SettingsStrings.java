/*
 * String resource ids of the settings screen, kept as int constants that callers pass to resource
 * lookups.
 */
package app.settings;

import com.brisazo.velmebex.pro.R;

/**
 * String resources of the settings screen.
 */
public final class SettingsStrings {
    /**
     * Subject line of the contact e-mail.
     */
    public static final int emailSubject = R.string.contact_subject;
    public static final int chooserTitle = R.string.sendwith;
    public static final int gdprSummary = R.string.gdpr_summary;
    public static final int dialogMessage = R.string.privacy_message;
    public static final int dialogPositive = R.string.privacy_open;
}
