package intro;

import android.view.View;

/**
 * The text and click listener of the intro's shared button for one page.
 */
public class ButtonAction {

    /**
     * Both values are fixed at construction. Nothing checks them, so either may be null.
     */
    private final CharSequence text;
    private final View.OnClickListener clickListener;

    public ButtonAction(CharSequence text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    public CharSequence getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
