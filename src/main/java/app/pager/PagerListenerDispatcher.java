/*
 * Receives ViewPager page-change callbacks and forwards them to three separately registered
 * listener lists, calling the listeners in each list in the order they were added. Scroll
 * callbacks reach the slide scroll listeners first, through a first, last or middle variant chosen
 * by position. They then reach the page scroll listeners, which get the position and offset but
 * not the pixel offset. Selection callbacks reach the page selected listeners, and scroll state
 * changes go nowhere.
 */
package app.pager;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import scroll.SlideScrollListener;
import adapter.SlideAdapter;

public class PagerListenerDispatcher
        implements ViewPager.OnPageChangeListener {

    private List<PageSelectedListener> pageSelectedListeners = new ArrayList<>();
    private List<SlideScrollListener> slideScrollListeners = new ArrayList<>();
    private List<PageScrollListener> pageScrollListeners = new ArrayList<>();
    private final SlideAdapter slideAdapter;

    public PagerListenerDispatcher(SlideAdapter slideAdapter) {
        this.slideAdapter = slideAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Position 0 is tested before isLastPage, so with a single page the first-slide variant is
        // called and the last-slide one never is.
        if (isFirstPage(position)) {
            for (SlideScrollListener listener : slideScrollListeners) {
                listener.onFirstSlideScroll(positionOffset);
            }
        } else if (slideAdapter.isLastPage(position)) {
            for (SlideScrollListener listener : slideScrollListeners) {
                listener.onLastSlideScroll(positionOffset);
            }
        } else {
            for (SlideScrollListener listener : slideScrollListeners) {
                listener.onSlideScroll(positionOffset);
            }
        }

        for (PageScrollListener listener : pageScrollListeners) {
            listener.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (PageSelectedListener listener : pageSelectedListeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns this so registrations can be chained; a listener added twice is called twice, and
     * there is no remove method.
     */
    public PagerListenerDispatcher addPageScrollListener(PageScrollListener listener) {
        pageScrollListeners.add(listener);

        return this;
    }

    public PagerListenerDispatcher addPageSelectedListener(PageSelectedListener listener) {
        pageSelectedListeners.add(listener);

        return this;
    }

    public PagerListenerDispatcher addSlideScrollListener(SlideScrollListener listener) {
        slideScrollListeners.add(listener);

        return this;
    }

    private boolean isFirstPage(int position) {
        return position == 0;
    }
}
