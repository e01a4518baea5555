/*
 * Shows language cards in a grid and tracks one selected position, which is -1 until a choice is
 * made. Each bind clears the row's text, may auto-select the item, sizes the card and then fills
 * the names and selection colours. A tap records the position, tells the listener and redraws
 * every row, so the card drawn as checked always matches selectedPosition.
 */
package com.callevik.android;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.List;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LanguageItem> languages;
    private Context context;
    private LanguageSelectionListener listener;
    /**
     * Selection is kept by adapter position; -1 means nothing has been chosen yet.
     */
    private int selectedPosition = -1;

    public interface LanguageSelectionListener {
        void onLanguageSelected(LanguageItem language);
    }

    public ChooseLanguageAdapter(Context context, List<LanguageItem> languages, LanguageSelectionListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    /**
     * The listener is called on every selection, even when the same card is tapped again.
     */
    private void selectLanguage(LanguageItem language, int adapterPosition) {
        selectedPosition = adapterPosition;
        listener.onLanguageSelected(language);
    }

    /**
     * An item marked selected is chosen only while nothing has been picked yet. Example: nothing
     * chosen and the item at position 1 marked selected gives selectedPosition 1 and one listener
     * call. Later binds skip this step because selectedPosition is no longer -1.
     */
    private void autoSelectLanguage(LanguageItem language, int adapterPosition) {
        if (selectedPosition == -1 && language.isSelected()) {
            selectLanguage(language, adapterPosition);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        // bind only writes the name when it has text, so clearing first stops a recycled row from
        // showing the previous language's name.
        languageViewHolder.clearView();
        LanguageItem language = languages.get(position);
        languageViewHolder.bind(language, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (ValidationUtils.isNotEmpty(languages)) {
            return languages.size();
        }
        return 0;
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

        public void bind(LanguageItem language, int position) {
            // Auto-selection runs before the colour check below, so an auto-selected card is drawn
            // as selected in the same bind.
            autoSelectLanguage(language, position);
            setCardSize();

            if (ValidationUtils.hasText(language.getName())) {
                languageNameTextView.setText(language.getName());
            }

            if (ValidationUtils.hasText(language.getEnglishName())) {
                languageEnglishNameTextView.setVisibility(View.VISIBLE);
                languageEnglishNameTextView.setText(language.getEnglishName());
            } else {
                languageEnglishNameTextView.setVisibility(View.GONE);
            }

            if (selectedPosition == position) {
                applyColors(R.color.colorTertiary, true, R.drawable.pink_circular_border);
            } else {
                applyColors(R.color.Ebonclay, false, R.drawable.white_circular_border);
            }

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLanguage(language, position);
                    // A full redraw is needed so the card that was selected before is repainted as
                    // unselected.
                    notifyDataSetChanged();
                }
            });
        }

        public void clearView() {
            languageNameTextView.setText("");
            languageEnglishNameTextView.setText("");
        }

        private void setCardSize() {
            // Half the screen width minus two 15dp gaps. Example: if getScreenWidth returns 1080
            // and dpToPx(15) returns 45, the width is 540 − 90 = 450.
            int width = ToastUtils.getScreenWidth(context) / 2 - ToastUtils.dpToPx(15, context) * 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ToastUtils.dpToPx(100, context));
            // The 15dp left and top margins match the gaps taken out of the width above.
            params.setMargins(ToastUtils.dpToPx(15, context), ToastUtils.dpToPx(15, context), 0, 0);
            parentLayout.setLayoutParams(params);
        }

        private void applyColors(int color, boolean isChecked, int backgroundDrawable) {
            languageNameTextView.setTextColor(ContextCompat.getColor(context, color));
            languageEnglishNameTextView.setTextColor(ContextCompat.getColor(context, color));
            // The radio tint uses the same colour as the text, so the whole card switches between
            // the two colour sets together.
            radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, color)));;
            radioButton.setChecked(isChecked);
            parentLayout.setBackground(ContextCompat.getDrawable(context, backgroundDrawable));
        }

    }

}
