/*
 * Keeps the intro's slides in a list and serves them to a ViewPager as fragments. addItem appends
 * a slide and tells the pager to refresh, and isLastPage compares a position with the last index.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import intro.Slide;

/**
 * The intro's slides as pages of a ViewPager, in the order they were added.
 */
public class SlideAdapter extends FragmentPagerAdapter {

    private final List<Slide> slides = new ArrayList<>();

    public SlideAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the selected page's fragment reaches the resumed state, and the
        // other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addItem(Slide slide) {
        slides.add(slide);
        notifyDataSetChanged();
    }

    public Slide getSlide(int position) {
        return slides.get(position);
    }

    public boolean isLastPage(int position) {
        // With no slides, size minus one is -1, so no position counts as last.
        return position == slides.size() - 1;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return getSlide(position);
    }

    @Override
    public int getCount() {
        return slides.size();
    }
}
