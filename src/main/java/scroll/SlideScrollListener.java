package scroll;

/**
 * Receives the scroll offset of the pager, told apart by whether the first, the last or a middle
 * slide is scrolling.
 */
public interface SlideScrollListener {
    void onFirstSlideScroll(float offset);

    void onSlideScroll(float offset);

    void onLastSlideScroll(float offset);
}
