/*
 * Binds one status summary row made of a title, a count badge, a subtitle and a coloured initials
 * bubble. bindView maps two fixed status titles to string resources and uses the localised title
 * for any other status. It then hashes that displayed title into one entry of the case_management
 * colour array, so the same title always gets the same colour. That colour fills the bubble as a
 * vertical gradient and tints the count text and its faded background. The views and the colour
 * array are filled by ButterKnife in the constructor, so binding must happen before bindView runs.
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
import com.callevik.android.models.StatusModel;

import holders.BaseViewHolder;
import outline.RoundedOutlineProvider2;
import app.util.Checks;

public class AssignedTasksViewHolder extends BaseViewHolder<StatusModel> {

    private final Context context;

    private View.OnClickListener clickListener;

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

    /**
     * ButterKnife.bind fills the annotated views and bubbleCodes from the row view; the context is
     * kept for the string lookups in bindView.
     */
    public AssignedTasksViewHolder(final View view, Context context) {
        super(view);
        clickListener = clickListener;
        ButterKnife.bind(this, view);
        this.context = context;
    }

    /**
     * Returns the first character of the text in upper case, so "pending" gives "P". When
     * Checks.isNotEmpty rejects the text, it returns an empty string.
     */
    private String getInitials(String string) {
        String initials;
        if (Checks.isNotEmpty(string)) {
            if (string.length() > 1) {
                initials = string.substring(0, 1);
            } else {
                initials = string.substring(0, 1);
            }
        } else {
            initials = "";
        }
        return initials.toUpperCase();
    }

    // Picks a bubble colour from the sum of the text's characters.
    private String getColorCodeForString(String string) {
        // The sum of the UTF-16 char values, taken modulo the array length, picks the colour. "Ab"
        // sums to 65 + 98 = 163, and with five codes 163 % 5 = 3 selects the fourth entry. An
        // empty string sums to 0 and takes the first entry; an empty array makes the modulo throw
        // ArithmeticException.
        int length = string.length();
        int colourSum = 0;
        for (int i = 0; i < length; i++) {
            Character character = string.charAt(i);
            colourSum = colourSum + (int) character;
        }
        return bubbleCodes[colourSum % bubbleCodes.length];
    }

    @Override
    public void bindView(StatusModel taskModel, int pos) {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("", "");
            }
        });

        // Two raw titles are replaced by fixed string resources, and every other title uses its
        // localised form. getTitle must not be null, since equals is called on it. The chosen text
        // feeds the colour, the initials and the title view, so all three stay consistent.
        final String titleText = taskModel.getTitle().equals("In Progress/Pending") ? context.getString(R.string.pending_in_progress) : taskModel.getTitle().equals("Aborted") ? context.getString(R.string.declined) : taskModel.getLocalisedTitle();
        // Color.parseColor throws IllegalArgumentException if the picked array entry is not a
        // colour string it accepts.
        int colorForStatus = Color.parseColor(getColorCodeForString(titleText));
        // From bottom to top the gradient runs from the opaque colour to the same colour at alpha
        // 200 of 255.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {
                        colorForStatus, ColorUtils.setAlphaComponent(colorForStatus, 200)
                });
        gradientDrawable.setCornerRadius(0f);
        intialsText.setBackground(gradientDrawable);
        lastUpdated.setText(taskModel.getSubText());
        // The outline provider and clipping are set on every bind, so the row's content is clipped
        // to the provider's outline.
        viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
        viewLayout.setClipToOutline(true);
        intialsText.setText(getInitials(titleText));
        title.setText(titleText);
        count.setText(String.valueOf(taskModel.getCount()));
        count.setTextColor(colorForStatus);
        // The badge text and its background share the status colour. The background is then set to
        // alpha 30 of 255 so the text stays readable. The count view must have a background
        // drawable, or getBackground returns null.
        count.setBackgroundTintList(ColorStateList.valueOf(colorForStatus));
        count.getBackground().setAlpha(30);
        clearClickListener();
    }

    /**
     * Installs an empty listener on the row, replacing the one set at the start of bindView, so a
     * tap is accepted but does nothing.
     */
    private void clearClickListener() {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Only the title is cleared; every other view is overwritten by the next bindView.
     */
    @Override
    public void clearView() {
        title.setText("");
    }
}
