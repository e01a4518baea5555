/*
 * Runs a three-page introduction pager with depth transitions, three indicator images and one
 * button. Selecting a page updates the button text and the indicators. The button either advances
 * one page or, when its text is the get-started string, it clears the first-launch flag and opens
 * the company entry screen.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.DepthPageTransformer;

import adapters.OnBoardingPagerAdapter;

public class OnBoardingActivity extends OnBoardingActivityInjectBase {
    /**
     * Assigned from the application instance in onCreate and used only to clear the first-launch
     * flag.
     */
    private Preferences preferences;
    private OnBoardingPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ImageView[] indicators;
    @BindView(R.id.slider_viewPager)
    ViewPager sliderViewPager;
    @BindView(R.id.dotLayout)
    LinearLayout dotLayout;
    @BindView(R.id.next_button)
    Button nextBtn;
    @BindView(R.id.intro_indicator_0)
    ImageView zero;
    @BindView(R.id.intro_indicator_1)
    ImageView one;
    @BindView(R.id.intro_indicator_2)
    ImageView two;
    @BindString(R.string.lets_get_started)
    String LETS_GET_STARTED;
    @BindString(R.string.next)
    String NEXT;

    @Override
    public String getScreenName() {
        return "OnBoardingActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind, since the three indicator fields are still null before
        // binding. The array order maps each page index to its indicator.
        indicators = new ImageView[]{zero, one, two};
        preferences = ApplicationFile.getInstance().getPreferences();
        pagerAdapter = new OnBoardingPagerAdapter(this);
        sliderViewPager.setAdapter(pagerAdapter);
        sliderViewPager.setPageTransformer(true, new DepthPageTransformer());
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three indicators, so the button shows the get-started
                // text there and the next text on any other page.
                if (i == 2) {
                    nextBtn.setText(LETS_GET_STARTED);
                } else {
                    nextBtn.setText(NEXT);
                }
                selectIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        sliderViewPager.addOnPageChangeListener(pageChangeListener);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice rests on the button's current text rather than the page index, so it
                // depends on onPageSelected having set the text. Example: on page 1 a click calls
                // setCurrentItem(2, true), and that selection sets the get-started text for the
                // next click.
                if (nextBtn.getText().equals(LETS_GET_STARTED)) {
                    preferences.setFirstTimeLaunch(false);
                    new ActivityNavigator().openEnterCompanyAndFinish(OnBoardingActivity.this);
                } else {
                    sliderViewPager.setCurrentItem(sliderViewPager.getCurrentItem() + 1, true);
                }
            }
        });
    }

    /**
     * Example: position 1 marks indicator 1 selected and indicators 0 and 2 unselected. A position
     * outside 0 to 2 leaves all three unselected.
     */
    private void selectIndicator(final int position) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.indicator_selected);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator_unselected);
            }
        }
    }

}
