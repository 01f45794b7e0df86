/*
 * Keeps one shared navigation button in step with the page the pager selects, choosing its label,
 * click handler and visibility for that page. A slide that has its own default button wins;
 * otherwise a per-position action from the sparse array is used; otherwise the button is hidden.
 * Visibility is the only state carried from one selection to the next, and it decides whether the
 * slide-in or slide-out animation plays.
 */
package app.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import intro.AnimationResources;
import intro.ButtonAction;
import intro.Slide;
import intro.StringResources;
import adapter.SlideAdapter;

public class NavigationButtonController implements PageSelectedListener {

    private Button button;
    private SlideAdapter slideAdapter;
    private SparseArray<ButtonAction> buttonActions;

    public NavigationButtonController(Button button, SlideAdapter slideAdapter,
            SparseArray<ButtonAction> buttonActions) {
        this.button = button;
        this.slideAdapter = slideAdapter;
        this.buttonActions = buttonActions;
    }

    /**
     * A missing entry and an entry whose text fails Slide.isValidText both count as no action, so
     * such a page falls through to hiding the button.
     */
    private boolean hasButtonAction(int position) {
        return buttonActions.get(position) != null && Slide.isValidText(
                buttonActions.get(position).getText());
    }

    private void showButton(Slide slide) {
        // If the button is already visible, nothing is re-animated when moving between two pages
        // that both show it.
        if (button.getVisibility() != View.VISIBLE) {
            button.setVisibility(View.VISIBLE);
            if (slide.getContext() != null) {
                button.startAnimation(
                        AnimationUtils.loadAnimation(slide.getContext(), AnimationResources.SLIDE_IN_ID));
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {
        final Slide slide = slideAdapter.getSlide(position);

        if (slide.hasDefaultButton()) {
            showButton(slide);
            button.setText(slide.getContext().getString(StringResources.BUTTON_TEXT_ID));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slide.onButtonClick();
                }
            });
        } else if (hasButtonAction(position)) {
            showButton(slide);
            button.setText(buttonActions.get(position).getText());
            button.setOnClickListener(buttonActions.get(position).getClickListener());
        } else if (button.getVisibility() != View.INVISIBLE) {
            button.startAnimation(
                    AnimationUtils.loadAnimation(slide.getActivityContext(),
                            AnimationResources.SLIDE_OUT_ID));
            button.setVisibility(View.INVISIBLE);
        }
    }
}
