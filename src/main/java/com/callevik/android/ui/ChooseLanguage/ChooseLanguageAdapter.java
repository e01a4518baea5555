/*
 * Shows language choices as selectable rows and reports the chosen one to a listener.
 * selectedPosition is the only selection state. It starts at -1, and binding a row whose item is
 * default claims it only while it is still -1. A row click overwrites it and rebinds every row, so
 * only the selected row shows as checked. The listener runs both for that automatic default pick
 * and for each click, so the host sees a selection before the user taps anything.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.AppColors;
import com.callevik.android.R;

import java.util.List;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<LanguageItem> languages;
    /**
     * -1 means nothing is chosen yet; any other value is an adapter index into languages.
     */
    private int selectedPosition = -1;
    private final OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(LanguageItem item);
    }

    /**
     * The list is kept by reference, so the owner's later changes to it appear after a notify
     * call.
     */
    public ChooseLanguageAdapter(Context context, List<LanguageItem> languages, OnLanguageSelectedListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    private void selectItem(LanguageItem item, int position) {
        selectedPosition = position;
        listener.onLanguageSelected(item);
    }

    /**
     * Only the first default item bound while nothing is selected wins. Rows bind as they come
     * into view, so a default item further down is picked only once its row is bound.
     */
    private void selectDefaultItem(LanguageItem item, int position) {
        if (selectedPosition == -1 && item.isDefault()) {
            selectItem(item, position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LanguageViewHolder vh = (LanguageViewHolder) holder;
        // Clears text left by whatever item this recycled holder showed before.
        vh.clearView();
        LanguageItem item = languages.get(position);
        vh.bind(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when Checks.hasItems finds no items.
        if (Checks.hasItems(languages)) {
            return languages.size();
        }
        else {
            return 0;
        }
    }


    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parent_layout) ConstraintLayout parentLayout;
        @BindView(R.id.language_name_text_view) TextView languageNameTextView;
        @BindView(R.id.language_english_name_text_view) TextView languageEnglishNameTextView;
        @BindView(R.id.radio_button) RadioButton radioButton;


        public LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sizes each cell to half the screen width minus twice the 15dp margin. For example, on a
         * 1080px screen where dpToPixels(15) is 45, the width is 540 - 90 = 450px, with 45px top
         * and left margins.
         */
        private void applyLayoutParams() {
            int screenWidth = UiUtils.getScreenWidth(context);
            int width = (screenWidth / 2) - 2 * UiUtils.dpToPixels(15.0F, context);
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

            lp.setMargins(UiUtils.dpToPixels(15.0F, context), UiUtils.dpToPixels(15.0F, context), 0, 0);
            parentLayout.setLayoutParams(lp);
        }

        private void applyStyle(int color, boolean isSelected, int border) {
            languageNameTextView.setTextColor(color);
            languageEnglishNameTextView.setTextColor(color);
            radioButton.setButtonTintList(ColorStateList.valueOf(color));
            radioButton.setChecked(isSelected);
            parentLayout.setBackground(ContextCompat.getDrawable(context, border));
        }

        public void bind(LanguageItem item, int position) {
            // Runs before styling, so a default item picked here is already drawn as selected in
            // this same bind.
            selectDefaultItem(item, position);
            applyLayoutParams();

            // An empty name leaves the text that clearView blanked, rather than a stale name.
            if (Checks.isNotEmpty(item.getName())) {
                languageNameTextView.setText(item.getName());
            }

            if (Checks.isNotEmpty(item.getEnglishName())) {
                languageEnglishNameTextView.setVisibility(View.VISIBLE);
                languageEnglishNameTextView.setText(item.getEnglishName());
            }
            else {
                languageEnglishNameTextView.setVisibility(View.GONE);
            }

            // The selected row gets the AppColors "AC_500" color, a checked radio and the pink
            // border; every other row gets the Ebonclay color resource and the white border.
            if (selectedPosition == position) {
                applyStyle(AppColors.getColor("AC_500"), true, R.drawable.pink_circular_border);
            }
            else {
                applyStyle(ContextCompat.getColor(context, R.color.Ebonclay), false, R.drawable.white_circular_border);
            }

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. notifyDataSetChanged rebinds
                    // all rows, so the previously selected row loses its highlight.
                    selectItem(item, position);
                    ChooseLanguageAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public void clearView() {
            languageNameTextView.setText("");
            languageEnglishNameTextView.setText("");
        }
    }
}
