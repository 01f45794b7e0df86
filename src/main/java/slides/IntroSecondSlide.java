package slides;

import com.brisazo.velmebex.pro.R;

import intro.Slide;

/**
 * Second intro slide: what a city's page shows.
 */
public class IntroSecondSlide extends Slide {
    public IntroSecondSlide() {
        // Same as the first slide apart from its layout.
        super(R.layout.intro_second_slide);
    }
}
