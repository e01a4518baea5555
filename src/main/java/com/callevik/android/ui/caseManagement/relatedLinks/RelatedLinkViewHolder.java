/*
 * Binds one related link into a list row: a square badge shows the name's first one or two letters
 * over a gradient, beside the full name and a count. The badge color comes from summing the name's
 * characters into the case_management color array, so a given name always gets the same color.
 * That color also tints the count text and its background, and the click listener passed in is set
 * on the whole row.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.RelatedLink;

import holders.BaseViewHolder;

import outline.RoundedOutlineProvider2;

public class RelatedLinkViewHolder extends BaseViewHolder<RelatedLink> {

    @BindView(R.id.relatedLinkName)
    TextView relatedLinkName;

    @BindView(R.id.relatedLinkCount)
    TextView relatedLinkCount;

    @BindView(R.id.view_layout)
    LinearLayout viewLayout;

    @BindView(R.id.textView)
    TextView textView;

    private final View.OnClickListener clickListener;

    private final Context context;

    @BindArray(R.array.case_management)
    String[] bubbleCodes;

    public RelatedLinkViewHolder(View itemView, Context context, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(clickListener);
        this.context = context;
    }

    /**
     * Upper-cases the first two characters, or the only one for a one-letter name, e.g. "maria"
     * gives "MA" and "x" gives "X"; a name that Checks.isNotEmpty rejects gives "".
     */
    private String getInitials(RelatedLink relatedLink) {
        return (Checks.isNotEmpty(relatedLink.getName())
                ? (relatedLink.getName().length() > 1
                ? relatedLink.getName().substring(0, 2)
                : relatedLink.getName().substring(0, 1))
                : ""
        ).toUpperCase();
    }

    // Picks a bubble color from the sum of the string's characters
    private String getColorCodeForString(String name) {
        int sum = 0;
        int n = name.length();

        for (int i = 0; i < n; i++)
            sum = sum + name.charAt(i);

        // For "Ab" the sum is 65 + 98 = 163, so with five color codes the index is 163 % 5 = 3.
        int index = sum % bubbleCodes.length;

        return bubbleCodes[index];
    }

    @Override
    public void bindView(RelatedLink relatedLink, int position) {

        int resColor = Color.parseColor(getColorCodeForString(relatedLink.getName()));

        // Same color at alpha 200 of 255, so the bottom-to-top gradient runs from the opaque color
        // to a slightly see-through one.
        int darkerColor = ColorUtils.setAlphaComponent(resColor, 200);

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{resColor, darkerColor});

        drawable.setCornerRadius(0f);

        textView.setBackground(drawable);

        textView.setText(getInitials(relatedLink));

        viewLayout.setOutlineProvider(new RoundedOutlineProvider2());
        viewLayout.setClipToOutline(true);

        relatedLinkName.setText(relatedLink.getName());
        relatedLinkCount.setText(String.valueOf(relatedLink.getCount()));

        relatedLinkCount.setTextColor(resColor);

        relatedLinkCount.setBackgroundTintList(ColorStateList.valueOf(resColor));

        // Alpha 30 of 255 keeps the tinted background faint, so the count text drawn in the full
        // color stays readable.
        relatedLinkCount.getBackground().setAlpha(30);

    }

    @Override
    public void clearView() {
        relatedLinkName.setText("");
        relatedLinkCount.setText("");
    }
}
