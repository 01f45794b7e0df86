package intro;

import com.brisazo.velmebex.pro.R;

/**
 * Texts of the intro's shared button.
 */
public final class StringResources {
    /**
     * This is a resource id; the shared button's text is resolved from it.
     */
    public static final int BUTTON_TEXT_ID = R.string.intro_button;

    private StringResources() {
    }
}
