package app.settings;

import com.brisazo.velmebex.pro.R;

/**
 * The preference screen's XML resource.
 */
public final class SettingsXml {
    /**
     * The id of the XML resource that a preference screen is inflated from.
     */
    public static final int preferencesXml = R.xml.preferences;
}
