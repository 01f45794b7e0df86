package intro;

import com.brisazo.velmebex.pro.R;

/**
 * Animations of the intro's shared button.
 */
public final class AnimationResources {
    public static final int SLIDE_IN_ID = R.anim.intro_slide_in;
    public static final int SLIDE_OUT_ID = R.anim.intro_slide_out;

    /**
     * Private, so that no instance is made; only the ids are used.
     */
    private AnimationResources() {
    }
}
