/*
 * Sets up the intro: a ViewPager fed by a SlideAdapter, a page-change dispatcher that drives the
 * shared slide button, and a next button. The next button advances one page or, on the last page,
 * calls onIntroFinished. Subclasses add slides through addFragment, which appends them to the
 * adapter.
 */
package base;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.velmebex.pro.R;

import adapter.SlideAdapter;
import app.pager.NavigationButtonController;
import app.pager.PagerListenerDispatcher;
import intro.ButtonAction;
import intro.Slide;

/**
 * Intro screen: the added slides in a ViewPager and a next button; moving on from the last slide
 * ends the intro through onIntroFinished.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SlideAdapter slideAdapter;
    /**
     * Button actions shared with NavigationButtonController; this class only creates the map and
     * passes it on.
     */
    private final SparseArray<ButtonAction> buttonActions = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.intro_pager);
        slideAdapter = new SlideAdapter(getSupportFragmentManager());
        viewPager.setAdapter(slideAdapter);
        viewPager.addOnPageChangeListener(new PagerListenerDispatcher(slideAdapter)
                .addPageSelectedListener(new NavigationButtonController(
                        (Button) findViewById(R.id.intro_slide_button), slideAdapter, buttonActions)));

        findViewById(R.id.intro_next).setOnClickListener(v -> {
            int position = viewPager.getCurrentItem();
            // With no slides, isLastPage(0) is false, so a click never reaches onIntroFinished.
            if (slideAdapter.isLastPage(position)) {
                onIntroFinished();
            } else {
                viewPager.setCurrentItem(position + 1);
            }
        });
    }

    /**
     * Call only after onCreate, because slideAdapter is created there and is null before it.
     */
    public void addFragment(Slide slide) {
        slideAdapter.addItem(slide);
    }

    public abstract void onIntroFinished();
}
