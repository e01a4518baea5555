/*
 * Binds the views and two strings of OnBoardingActivity to its fields. The constructor resolves
 * six views by id and type from the given root and reads both strings from the root's resources.
 * unbind clears the view fields only and forgets the target.
 */
package com.callevik.android.ui.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.android.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
    private OnBoardingActivity target;

    public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the view is missing or has another type.
        target.sliderViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slider_viewPager, "field 'sliderViewPager'", ViewPager.class);
        target.dotLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
        target.nextBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextBtn'", Button.class);
        target.zero = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.intro_indicator_0, "field 'zero'", ImageView.class);
        target.one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.intro_indicator_1, "field 'one'", ImageView.class);
        target.two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.intro_indicator_2, "field 'two'", ImageView.class);
        // The strings are read through the source view's context, so they follow that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.LETS_GET_STARTED = res.getString(R.string.lets_get_started);
        target.NEXT = res.getString(R.string.next);
    }

    @Override
    public void unbind() {
        OnBoardingActivity target = this.target;
        // A cleared target shows that unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The two string fields keep their values; only the view references are nulled.
        target.sliderViewPager = null;
        target.dotLayout = null;
        target.nextBtn = null;
        target.zero = null;
        target.one = null;
        target.two = null;
    }
}
