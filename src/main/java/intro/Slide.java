package intro;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * One page of the intro, shown from its own layout.
 */
public class Slide extends Fragment {

    public Slide(int layoutId) {
        // Fragment inflates the view from this layout id.
        super(layoutId);
    }

    public static boolean isValidText(CharSequence text) {
        // Null and empty text are both invalid.
        return !TextUtils.isEmpty(text);
    }

    /**
     * A slide with a default button shows the intro's shared button while it is selected.
     */
    public boolean hasDefaultButton() {
        // A slide that wants the shared button overrides this to return true.
        return false;
    }

    public void onButtonClick() {
    }

    public Context getActivityContext() {
        // Null while the slide is not attached to an activity.
        return getActivity();
    }
}
