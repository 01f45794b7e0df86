package app.settings;

import com.brisazo.velmebex.pro.R;

/**
 * Titles of the settings screen's dialogs.
 */
public final class SettingsDialogs {
    /**
     * This is a resource id, not text. It is resolved to a string through a Context.
     */
    public static final int dialogTitle = R.string.privacypolicy;
}
