/*
 * Binds one task row: the task name as title, its detail as subtitle, an initials bubble and a
 * revoked label. The name is hashed into one entry of the case_management colour array, which
 * colours the bubble gradient and the count badge. The revoked label shows only when the task is
 * explicitly inactive, and the count badge is always hidden. Views and the colour array are bound
 * by ButterKnife in the constructor, which must run before bindView.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;

import holders.BaseViewHolder;
import outline.RoundedOutlineProvider2;
import app.util.Checks;

public class MyCreatedTaskViewHolder extends BaseViewHolder<ModelTask> {

    private final Context context;

    @BindView(R.id.task_title)
    TextView title;

    @BindView(R.id.task_count)
    TextView count;

    @BindView(R.id.intials_text)
    TextView intialsText;

    @BindArray(R.array.case_management)
    String[] bubbleCodes;

    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.task_last_updated)
    TextView lastUpdated;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.revokedStatusTextView)
    TextView revokedStatusTextView;

    public MyCreatedTaskViewHolder(final View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
    }

    /**
     * Takes the first character of the task name in upper case, so "audit" gives "A". When
     * Checks.isNotEmpty rejects the name, it returns an empty string.
     */
    private String getInitials(ModelTask taskModel) {
        String initials;
        if (Checks.isNotEmpty(taskModel.getName())) {
            if (taskModel.getName().length() > 1) {
                initials = taskModel.getName().substring(0, 1);
            } else {
                initials = taskModel.getName().substring(0, 1);
            }
        } else {
            initials = "";
        }
        return initials.toUpperCase();
    }

    // Picks a bubble colour from the sum of the text's characters.
    private String getColorCodeForString(String string) {
        // Summing char values and taking the remainder by the array length picks the colour. "Go"
        // sums to 71 + 111 = 182, and with four codes 182 % 4 = 2 picks the third entry. The same
        // name always lands on the same colour.
        int length = string.length();
        int colourSum = 0;
        for (int i = 0; i < length; i++) {
            Character character = string.charAt(i);
            colourSum = colourSum + (int) character;
        }
        return bubbleCodes[colourSum % bubbleCodes.length];
    }

    @Override
    public void bindView(ModelTask taskModel, int pos) {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("", "");
            }
        });

        // getName must not be null, because the colour hash reads its length. An unparsable colour
        // entry makes Color.parseColor throw IllegalArgumentException.
        int backgroundColor = Color.parseColor(getColorCodeForString(taskModel.getName()));
        // The gradient fades from full colour at the bottom to alpha 200 of 255 at the top.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {
                        backgroundColor, ColorUtils.setAlphaComponent(backgroundColor, 200)
                });
        gradientDrawable.setCornerRadius(0f);
        intialsText.setBackground(gradientDrawable);
        lastUpdated.setText(taskModel.getDetail());
        intialsText.setText(getInitials(taskModel));
        viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
        viewLayout.setClipToOutline(true);
        // isActive is a Boolean that may be null: null and true hide the label, and only an
        // explicit false shows it. Both states are set on every bind because holders are reused
        // across tasks.
        if (taskModel.isActive() != null && !taskModel.isActive()) {
            revokedStatusTextView.setVisibility(View.VISIBLE);
        } else {
            revokedStatusTextView.setVisibility(View.GONE);
        }
        title.setText(taskModel.getName());
        // The count badge is always hidden in these rows.
        count.setVisibility(View.GONE);
        count.setTextColor(backgroundColor);
        count.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        // The count view needs a background drawable; its alpha is set to 30 of 255 so the tint
        // shows only faintly.
        count.getBackground().setAlpha(30);
        clearClickListener();
    }

    /**
     * Replaces the row's listener with an empty one, so taps are accepted but do nothing.
     */
    private void clearClickListener() {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Only the title is reset here. The other views, including the revoked label's visibility, are
     * set again on every bind.
     */
    @Override
    public void clearView() {
        title.setText("");
    }
}
