package slides;

import com.brisazo.velmebex.pro.R;

import intro.Slide;

/**
 * First intro slide: the cities and their local time.
 */
public class IntroFirstSlide extends Slide {
    public IntroFirstSlide() {
        // Only the layout differs between the intro slides.
        super(R.layout.intro_first_slide);
    }
}
