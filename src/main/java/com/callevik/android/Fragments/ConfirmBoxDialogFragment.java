/*
 * Builds a confirmation dialog from fields that are filled beforehand, either by setters, by the
 * nested Builder, or from a DialogBuilder through show and applyBuilder. onCreateDialog inflates
 * confirm_box_dialog, binds the views with ButterKnife and shows or hides each part according to
 * those fields. Button clicks dismiss the dialog and then call whichever listener is set; the one
 * exception is an input click with empty text, which stays open. An optional CountDownTimer writes
 * the remaining seconds into the description and dismisses at zero, and onDismiss cancels it.
 * updateDialog reapplies a DialogBuilder and, once the views exist, refreshes only the icon,
 * title, description and touch-outside rule.
 */
package com.callevik.android.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.listeners.ActionOneListener;
import com.callevik.android.listeners.ActionTwoListener;
import com.callevik.android.listeners.ExtraListener;
import com.callevik.android.listeners.InputListener;
import com.callevik.android.listeners.NegativeListener;
import com.callevik.android.listeners.PositiveListener;
import com.callevik.android.listeners.SelectionListener;
import com.callevik.android.listeners.TimeoutListener;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;

import app.formfields.DialogBuilder;

/**
 * Confirmation box whose header, body, buttons, radio options, text input, icon, animation and
 * countdown all come from fields set before onCreateDialog builds the dialog. Each part is hidden when its
 * field is left at null, zero or empty, so callers set only what they need.
 */
public class ConfirmBoxDialogFragment extends DialogFragment {

    // The ids are those ConfirmBoxDialogFragment_ViewBinding binds; the two action buttons are
    // bound there too.
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;
    @BindView(R.id.bottomTextView)
    TextView bottomTextView;
    @BindView(R.id.positive_btn)
    TextView positiveBtn;
    @BindView(R.id.negative_btn)
    TextView negativeBtn;
    @BindView(R.id.positive_btn_image)
    ImageView positiveBtnImage;
    @BindView(R.id.negative_btn_image)
    ImageView negativeBtnImage;
    @BindView(R.id.positive_btn_layout)
    LinearLayout positiveBtnLayout;
    @BindView(R.id.negative_btn_layout)
    LinearLayout negativeBtnLayout;
    /**
     * Close icon; it is visible only when dismissible is true, and then it counts as a button, so
     * the description gets no extra padding.
     */
    @BindView(R.id.dismissDialog)
    ImageView dismissDialog;
    @BindView(R.id.positiveNegativeButtonLayout)
    LinearLayout positiveNegativeButtonLayout;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.circular_progress_bar)
    ProgressBar circularProgressBar;
    @BindView(R.id.horizontal_progress_bar)
    ProgressBar horizontalProgressBar;
    @BindView(R.id.editText)
    EditText editTextConfirmBox;
    @BindView(R.id.lottie_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.headerImageView)
    ImageView confirmBoxImageView;
    @BindView(R.id.confirm_box_container)
    LinearLayout confirmBoxContainer;
    @BindView(R.id.showBottomSheetLayout)
    LinearLayout showDetailsButtonLayout;
    /**
     * Action buttons appear only when their configuration is set, and they do not count toward
     * anyButtonsEnabled in onCreateDialog.
     */
    @BindView(R.id.actionButtonOne)
    TextView actionButtonOne;
    @BindView(R.id.actionButtonTwo)
    TextView actionButtonTwo;

    /**
     * Shown only when descriptionConfig is null; with autoClose on, the countdown text replaces it
     * on every tick.
     */
    private String                     descriptionText;
    private String                     headerText;
    private String                     positiveText;
    private String                     negativeText;
    private String                     editHint;
    private Spannable                  headerSpannable;
    private PositiveListener           positiveCallback;
    private NegativeListener           negativeCallback;
    private InputListener              inputCallback;
    private ExtraListener              extraCallback;
    private TimeoutListener            timeoutCallback;
    private SelectionListener          selectionCallback;
    /**
     * Each entry becomes one radio button, whose id is its position; that position is what the
     * selection listener receives.
     */
    private ArrayList<String>          options = new ArrayList<>();
    /**
     * Assigned in onCreateDialog; while it is null, updateDialog treats the views as not built
     * yet. All click handlers and the timer dismiss through it.
     */
    private Dialog                     dialog;
    /**
     * Starts at 0 to match the first radio button, which populateRadioOptions checks by default.
     */
    private int                        selectedIndex = 0;
    /**
     * 0 hides the header icon; any other value is loaded with ContextCompat.getDrawable.
     */
    private int                        iconResId;
    private int                        lottieResId;
    /**
     * Icon width and height in dp, converted through ToastUtils.dpToPx, and applied only when both
     * are positive.
     */
    private int                        iconWidth;
    private int                        iconHeight;
    /**
     * Passed unchanged to setMinimumHeight, so the value is in pixels; it is ignored unless
     * positive.
     */
    private int                        minHeight;
    private TitleDisplayConfiguration headerConfig;
    private TitleDisplayConfiguration descriptionConfig;
    private TitleDisplayConfiguration positiveConfig;
    private TitleDisplayConfiguration negativeConfig;
    /**
     * Controls the close icon and, in showIcon, whether the icon gets its extra top and bottom
     * margins.
     */
    private boolean                    dismissible = false;
    private boolean                    autoClose    = false;
    /**
     * Read only when autoClose is true. A fragment made by Builder.build() gets the Builder's
     * value instead, which starts at 0.
     */
    private int                        timeoutSeconds = 3;
    private String                     subtitleText;
    private ActionOneListener          actionOneCallback;
    private ActionTwoListener          actionTwoCallback;
    private TitleDisplayConfiguration  actionOneConfig;
    private TitleDisplayConfiguration  actionTwoConfig;
    private boolean                    showProgress;
    private Spannable                  descriptionSpannable;
    /**
     * 0 leaves the animation view's own repeat count untouched.
     */
    private int                        animationRepeatCount;
    /**
     * Window width in pixels, applied after the dialog is shown; 0 or less keeps the width the
     * layout gives.
     */
    private int                        width;
    private boolean                    canceledOnTouchOutside = true;
    /**
     * Exists only while an auto-close countdown runs; onDismiss cancels it and sets it back to
     * null.
     */
    private CountDownTimer             timer;

    /**
     * Shows a box made from a DialogBuilder and returns it, so the caller can dismiss it later.
     */
    public static ConfirmBoxDialogFragment show(DialogBuilder builder, FragmentManager fragmentManager, String tag) {
        ConfirmBoxDialogFragment dialog = fromDialogBuilder(builder);
        dialog.show(fragmentManager, tag);
        return dialog;
    }

    /**
     * Title and message, the button texts (or the texts of the button configurations), icon or
     * animation, options, width and auto close come from the builder. The confirm listener runs on
     * the positive button, the action listener on the negative one; with a tag the box asks for
     * text (the tag is the hint) and hands it to the dismiss listener.
     */
    private static ConfirmBoxDialogFragment fromDialogBuilder(DialogBuilder builder) {
        ConfirmBoxDialogFragment dialog = new ConfirmBoxDialogFragment();
        dialog.applyBuilder(builder);
        return dialog;
    }

    /**
     * Used both before the dialog exists (through fromDialogBuilder) and afterwards (through
     * updateDialog). The text, icon, animation, options and hint fields are overwritten with
     * whatever the builder returns, null included, while listeners are replaced only when the
     * builder supplies one.
     */
    private void applyBuilder(DialogBuilder builder) {
        setHeaderText(builder.getTitle());
        setHeaderSpannable(builder.getSpannedTitle());
        setDescriptionText(builder.getMessage());
        // Displayed only when no description config and no plain description text are set.
        this.descriptionSpannable = builder.getSpannedMessage();
        String positive = builder.getPositiveText();
        // The button configuration's text is a fallback: for example, a null positive text and a
        // primary configuration with text "OK" give a positive button labelled "OK".
        if (positive == null && builder.getPrimaryButtonConfiguration() != null) {
            positive = builder.getPrimaryButtonConfiguration().getText();
        }
        setPositiveText(positive);
        String negative = builder.getNegativeText();
        if (negative == null && builder.getSecondaryButtonConfiguration() != null) {
            negative = builder.getSecondaryButtonConfiguration().getText();
        }
        setNegativeText(negative);
        setIconResAndSize(builder.getImageResource(), builder.getIconWidth(), builder.getIconHeight());
        setLottieResId(builder.getAnimationResId());
        this.animationRepeatCount = builder.getAnimationRepeatCount();
        setOptions(builder.getItems());
        // Any non-null tag makes the text input appear, with the tag as its hint; a null tag hides
        // it.
        setHint(builder.getTag());
        if (builder.getConfirmListener() != null) {
            // The method references adapt the builder's listeners to this class's listener types.
            // Because the positive listener is checked first on click, a confirm listener keeps
            // the input listener from ever being called.
            setPositiveCallback(builder.getConfirmListener()::onAction);
        }
        if (builder.getDismissListener() != null) {
            setInputCallback(builder.getDismissListener()::onResult);
        }
        if (builder.getActionListener() != null) {
            setNegativeCallback(builder.getActionListener()::onSecondaryAction);
        }
        setDismissible(builder.isDismissible());
        // When the builder does not ask for auto dismiss, autoClose keeps its current value rather
        // than being reset to false.
        if (builder.isShouldAutoDismiss()) {
            setAutoClose(true);
            if (builder.getDismissDuration() > 0) {
                // Milliseconds become whole seconds by truncation, so 2500 gives 2 and 999 gives
                // 0. A duration of 0 or less leaves timeoutSeconds unchanged.
                setTimeoutSeconds((int) (builder.getDismissDuration() / 1000));
            }
        }
        this.width = builder.getWidth();
        this.canceledOnTouchOutside = builder.isCancelOnTouchOutside();
    }


    /**
     * Appends one radio button per entry to radioGroup, so it relies on onCreateDialog calling it
     * once on a fresh layout.
     */
    private void populateRadioOptions(ArrayList<String> getJobApplicants) {
        for (int count = 0; count < getJobApplicants.size(); count ++) {
            AppCompatRadioButton button = new AppCompatRadioButton(getContext());
            // The framework does not save or restore this button's checked state, so after
            // recreation the first option is checked again by the code below.
            button.setSaveEnabled(false);
            button.setId(count);
            // Each option string is parsed as HTML, so markup in it is rendered rather than shown
            // as text.
            button.setText(Html.fromHtml(getJobApplicants.get(count)));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radioGroup.addView(button);
            // The tint is dark gray when the button is unchecked and colorTertiary when it is
            // checked.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            Color.DKGRAY,
                            requireContext().getColor(R.color.colorTertiary)
                    }
            );
            CompoundButtonCompat.setButtonTintList(button, colorStateList);
            // Checking the first button keeps the screen in step with selectedIndex's starting
            // value of 0.
            if (count == 0) { button.setChecked(true); }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id equals the loop position, so tapping the third option stores 2, which
                    // the positive button later hands to the selection listener.
                    int id = button.getId();
                    selectedIndex = id;
                }
            });
        }
    }

    /**
     * Makes the view visible, then overrides colour, size and text only where the configuration
     * supplies them. Color.parseColor throws IllegalArgumentException for a colour string it
     * cannot parse.
     */
    private void applyTextConfiguration(TextView textView,
                                        TitleDisplayConfiguration textConfig) {
        textView.setVisibility(View.VISIBLE);
        if (ValidationUtils.isNotEmpty(textConfig.getFontColor())) {
            textView.setTextColor(Color.parseColor(textConfig.getFontColor()));
        }
        if (ValidationUtils.isPositive(textConfig.getIntFontSize())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textConfig.getIntFontSize());
        }
        // An empty configured text leaves the view's current text, such as the layout's own, in
        // place.
        if (ValidationUtils.isNotEmpty(textConfig.getText())) {
            textView.setText(textConfig.getText());
        }
        textView.setAllCaps(textConfig.isTextAllCaps());
        // A positive drawable resource goes on the start side; otherwise all compound drawables
        // are cleared, so none from the layout remain.
        if (ValidationUtils.isPositive(textConfig.getDrawableStart())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    textConfig.getDrawableStart(), 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        }

        // The background is a 3 dp rounded rectangle, white by default. When no stroke colour is
        // given, the 1 dp border is drawn transparent, so the button size is the same with or
        // without a visible border.
        GradientDrawable positiveDrawable = new GradientDrawable();
        positiveDrawable.setCornerRadius(ToastUtils.dpToPx(3.0F, getContext()));
        if (ValidationUtils.isNotEmpty(textConfig.getBackgroundColor())) {
            positiveDrawable.setColor(Color.parseColor(textConfig.getBackgroundColor()));
        } else {
            positiveDrawable.setColor(ContextCompat.getColor(getContext(),
                    R.color.white));
        }
        if (ValidationUtils.isNotEmpty(textConfig.getStroke())) {
            positiveDrawable.setStroke(ToastUtils.dpToPx(1.0F, getContext()),
                    Color.parseColor(textConfig.getStroke()));
        } else {
            positiveDrawable.setStroke(ToastUtils.dpToPx(1.0F, getContext()),
                    ContextCompat.getColor(getContext(), R.color.transparent));
        }
        textView.setBackground(positiveDrawable);
    }

    public void setNegativeConfig(TitleDisplayConfiguration negativeConfig) {
        this.negativeConfig = negativeConfig;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setPositiveConfig(TitleDisplayConfiguration positiveConfig) {
        this.positiveConfig = positiveConfig;
    }

    /**
     * Replaces the list rather than copying it, so later changes to the caller's list show up in
     * the next onCreateDialog.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    /**
     * Controls only the circular progress bar.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * Collects values and copies them into a new fragment through its setters when build() runs.
     * The fragment's width, description spannable, touch-outside rule and animation repeat count
     * are not set here, so they keep the fragment's defaults.
     */
    public static final class Builder {
        private String                     descriptionText;
        private String                     headerText;
        private Spannable                  headerSpannable;
        private PositiveListener           positiveCallback;
        private NegativeListener           negativeCallback;
        private InputListener              inputCallback;
        private ExtraListener              extraCallback;
        private TimeoutListener            timeoutCallback;
        private SelectionListener          selectionCallback;
        private String                     positiveText;
        private String                     negativeText;
        private String                     editHint;
        private String                     subtitleText;
        private ArrayList<String>          options = new ArrayList<>();
        private int                        iconResId;
        private int                        lottieResId;
        private int                        iconWidth;
        private int                        iconHeight;
        private int                        minHeight;
        private TitleDisplayConfiguration  headerConfig;
        private TitleDisplayConfiguration  descriptionConfig;
        private TitleDisplayConfiguration  positiveConfig;
        private TitleDisplayConfiguration  negativeConfig;
        private boolean                    dismissible = false;
        private ActionOneListener          actionOneCallback;
        private ActionTwoListener          actionTwoCallback;
        private TitleDisplayConfiguration  actionOneConfig;
        private TitleDisplayConfiguration  actionTwoConfig;
        private boolean                    autoClose         = false;
        /**
         * Starts at 0, unlike the fragment's 3, and build() always passes it on.
         */
        private int                        timeoutSeconds   = 0;
        private boolean                    showProgress;

        /**
         * Instances come only from create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        /**
         * Turns auto-close on and sets its length in one call, for example 5 for a five-second
         * countdown.
         */
        public Builder setAutoCloseTimeout(int seconds) {
            this.autoClose = true;
            this.timeoutSeconds = seconds;
            return this;
        }

        /**
         * Every call makes a new fragment from the current values, so one Builder can produce
         * several dialogs.
         */
        public ConfirmBoxDialogFragment build() {
            ConfirmBoxDialogFragment dialog = new ConfirmBoxDialogFragment();
            dialog.setIconResAndSize(iconResId, iconWidth, iconHeight);
            dialog.setLottieResId(lottieResId);
            dialog.setHeaderText(headerText);
            dialog.setPositiveText(positiveText);
            dialog.setNegativeText(negativeText);
            dialog.setSubtitleText(subtitleText);
            dialog.setNegativeCallback(negativeCallback);
            dialog.setPositiveCallback(positiveCallback);
            dialog.setInputCallback(inputCallback);
            dialog.setSelectionCallback(selectionCallback);
            dialog.setExtraCallback(extraCallback);
            dialog.setHeaderSpannable(headerSpannable);
            dialog.setDescriptionText(descriptionText);
            dialog.setOptions(options);
            dialog.setHint(editHint);
            dialog.setMinHeight(minHeight);
            dialog.setHeaderConfig(headerConfig);
            dialog.setDescriptionConfig(descriptionConfig);
            dialog.setPositiveConfig(positiveConfig);
            dialog.setNegativeConfig(negativeConfig);
            dialog.setActionOneConfig(actionOneConfig);
            dialog.setActionTwoConfig(actionTwoConfig);
            dialog.setActionOneCallback(actionOneCallback);
            dialog.setActionTwoCallback(actionTwoCallback);
            dialog.setDismissible(dismissible);
            dialog.setAutoClose(autoClose);
            dialog.setTimeoutSeconds(timeoutSeconds);
            // The timeout listener only fires when autoClose is on and the countdown reaches zero.
            dialog.setTimeoutCallback(timeoutCallback);
            dialog.setShowProgress(showProgress);
            return dialog;
        }

        public Builder setActionOneConfig(TitleDisplayConfiguration actionOneConfig) {
            this.actionOneConfig = actionOneConfig;
            return this;
        }

        public Builder setActionTwoConfig(TitleDisplayConfiguration actionTwoConfig) {
            this.actionTwoConfig = actionTwoConfig;
            return this;
        }

        public Builder setDescription(String message) {
            this.descriptionText = message;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public Builder setDescriptionConfig(TitleDisplayConfiguration descriptionConfig) {
            this.descriptionConfig = descriptionConfig;
            return this;
        }

        public Builder setHeaderText(String header) {
            this.headerText = header;
            return this;
        }

        public Builder setHeaderSpannable(Spannable header) {
            this.headerSpannable = header;
            return this;
        }

        public Builder setTimeoutCallback(TimeoutListener timeoutListener) {
            this.timeoutCallback = timeoutListener;
            return this;
        }

        public Builder setActionOneCallback(ActionOneListener actionOneListener) {
            this.actionOneCallback = actionOneListener;
            return this;
        }

        public Builder setActionTwoCallback(ActionTwoListener actionTwoListener) {
            this.actionTwoCallback = actionTwoListener;
            return this;
        }

        public Builder setInputCallback(InputListener inputListener) {
            this.inputCallback = inputListener;
            return this;
        }

        public Builder setPositiveCallback(PositiveListener positiveListener) {
            this.positiveCallback = positiveListener;
            return this;
        }

        public Builder setSelectionCallback(SelectionListener selectionListener) {
            this.selectionCallback = selectionListener;
            return this;
        }

        public Builder setHint(String hint) {
            this.editHint = hint;
            return this;
        }

        public Builder setHeaderConfig(TitleDisplayConfiguration headerConfig) {
            this.headerConfig = headerConfig;
            return this;
        }

        public Builder setIconResAndSize(int iconResId, int width, int height) {
            this.iconResId = iconResId;
            this.iconWidth = width;
            this.iconHeight = height;
            return this;
        }

        public Builder setLottieResId(int lottieResId) {
            this.lottieResId = lottieResId;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeConfig(TitleDisplayConfiguration negativeConfig) {
            this.negativeConfig = negativeConfig;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveConfig(TitleDisplayConfiguration positiveConfig) {
            this.positiveConfig = positiveConfig;
            return this;
        }

        public Builder setOptions(ArrayList<String> options) {
            this.options = options;
            return this;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancelling before super means the countdown cannot dismiss again or call the timeout
     * listener after the dialog has closed some other way, such as a button, the close icon or a
     * touch outside.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Rebuilds the whole dialog from the fields on each call, which is why the setters must all
     * run before the fragment is shown.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Becomes true when the close icon, the positive button or the negative button is shown;
        // it decides the description padding further down.
        boolean anyButtonsEnabled = false;
        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The key listener returns true for the back key, which consumes it, so back never closes
        // the dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.setContentView(R.layout.confirm_box_dialog);
        // Binding must come after setContentView, because the bound views are found inside the
        // dialog's content.
        ButterKnife.bind(this, dialog);
        if (ValidationUtils.isTrue(dismissible)) {
            dismissDialog.setVisibility(View.VISIBLE);
            anyButtonsEnabled = true;
        } else {
            dismissDialog.setVisibility(View.GONE);
        }
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showIcon();
        // A non-zero value is loaded as a Lottie raw resource; 0 hides the animation view.
        if (ValidationUtils.isZero(lottieResId)) {
            lottieAnimationView.setVisibility(View.GONE);
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setAnimation(lottieResId);
            if (animationRepeatCount != 0) {
                lottieAnimationView.setRepeatCount(animationRepeatCount);
            }
        }
        if (ValidationUtils.isEmpty(options)) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            populateRadioOptions(options);
        }
        // Only null hides the input: an empty hint still shows the field and gives it focus.
        if (editHint == null) {
            editTextConfirmBox.setVisibility(View.GONE);
        } else {
            editTextConfirmBox.setVisibility(View.VISIBLE);
            editTextConfirmBox.setHint(editHint);
            editTextConfirmBox.requestFocus();
        }

        if (ValidationUtils.isPositive(minHeight)) {
            confirmBoxContainer.setMinimumHeight(minHeight);
        }

        showTexts();
        // A configuration takes precedence over plain text. With neither, the button is hidden;
        // for example, a null positiveConfig plus "Yes" shows a plain "Yes" button.
        if (ValidationUtils.isNotNull(positiveConfig)) {
            applyTextConfiguration(positiveBtn, positiveConfig);
            anyButtonsEnabled = true;
        } else if (! ValidationUtils.isNotNull(positiveText)) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveText);
            anyButtonsEnabled = true;
        }
        if (ValidationUtils.isNotNull(negativeConfig)) {
            applyTextConfiguration(negativeBtn, negativeConfig);
            anyButtonsEnabled = true;
        } else if (! ValidationUtils.isNotNull(negativeText)) {
            negativeBtn.setVisibility(View.GONE);
        } else {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(negativeText);
            anyButtonsEnabled = true;
        }
        // The button row is hidden only when both buttons are gone; it is never set back to
        // visible here.
        if (positiveBtn.getVisibility() == View.GONE && negativeBtn.getVisibility() == View.GONE) {
            positiveNegativeButtonLayout.setVisibility(View.GONE);
        }

        if (ValidationUtils.isNotNull(actionOneConfig)) {
            applyTextConfiguration(actionButtonOne, actionOneConfig);
        } else {
            actionButtonOne.setVisibility(View.GONE);
        }
        if (ValidationUtils.isNotNull(actionTwoConfig)) {
            applyTextConfiguration(actionButtonTwo, actionTwoConfig);
        } else {
            actionButtonTwo.setVisibility(View.GONE);
        }

        // Precedence on click is the positive listener, then the input listener, then the
        // selection listener, and otherwise a plain dismiss. Each branch dismisses before calling
        // its listener, so the timer is already cancelled when the listener runs.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isNotNull(positiveCallback)) {
                    dialog.dismiss();
                    positiveCallback.onPositive();
                } else if (ValidationUtils.isNotNull(inputCallback)) {
                    // Empty input shows a toast and keeps the dialog open, so the input listener
                    // never receives an empty string.
                    if (ValidationUtils.isNotEmpty(editTextConfirmBox.getText().toString())) {
                        dialog.dismiss();
                        inputCallback.onInput(editTextConfirmBox.getText().toString());
                    } else {
                        Toast.makeText(getContext(), R.string.please_enter_some_text_to_proceed, Toast.LENGTH_SHORT).show();
                    }
                } else if (ValidationUtils.isNotNull(selectionCallback)) {
                    dialog.dismiss();
                    selectionCallback.onSelect(selectedIndex);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Always dismisses; the negative listener is optional.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ValidationUtils.isNotNull(negativeCallback)) {
                    negativeCallback.onNegative();
                }
            }
        });

        // Both branches dismiss, and the listener, when present, runs after the dismissal.
        actionButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isNotNull(actionOneCallback)) {
                    dialog.dismiss();
                    actionOneCallback.onActionOne();
                } else {
                    dialog.dismiss();
                }
            }
        });
        actionButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isNotNull(actionTwoCallback)) {
                    dialog.dismiss();
                    actionTwoCallback.onActionTwo();
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (showProgress) {
            circularProgressBar.setVisibility(View.VISIBLE);
        } else {
            circularProgressBar.setVisibility(View.GONE);
        }

        // No close icon and no buttons: pad the description instead
        if (! anyButtonsEnabled) {
            ToastUtils.setPadding(descriptionTextView, ToastUtils.dpToPx(20.0F, getContext()), 0,
                    ToastUtils.dpToPx(20.0F, getContext()), ToastUtils.dpToPx(20.0F, getContext()));
        }

        // Auto-close: show the remaining seconds, then dismiss and notify
        if (autoClose) {
            // The countdown writes into the description, so it is made visible even when no
            // description was set.
            descriptionTextView.setVisibility(View.VISIBLE);

            // The seconds become milliseconds with a one-second tick: for example, 3 gives 3000 ms
            // and about three ticks before onFinish.
            timer =
                    new CountDownTimer(timeoutSeconds * 1000, 1000) {
                        @Override
                        public void onFinish() {
                            // Dismisses before notifying, matching the order the buttons use.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (timeoutCallback != null) {
                                timeoutCallback.onTimeout();
                            }
                        }
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Fragment.getString needs an attached context, so ticks that arrive
                            // after the fragment is detached are skipped.
                            if (descriptionTextView != null && isAdded()) {
                                // Adding 1 rounds the remaining time up: 2999 ms shows 3, and 999
                                // ms shows 1, so 0 is never displayed.
                                descriptionTextView.setText(getString(
                                        R.string.closing_in_seconds,
                                        String.valueOf(millisUntilFinished / 1000 + 1)
                                ));
                            }
                        }
                    };
            timer.start();
        }

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The window width is applied only after show, once the window exists. For example, a
        // width of 900 gives a window 900 px wide, with its height wrapping the content.
        dialog.create();
        dialog.show();
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * The icon, when an icon resource is set, at its size in dp.
     */
    private void showIcon() {
        // Called from onCreateDialog and from updateDialog, so it must handle a view that already
        // has an icon and size set.
        if (ValidationUtils.isZero(iconResId)) {
            confirmBoxImageView.setVisibility(View.GONE);
        } else {
            confirmBoxImageView.setVisibility(View.VISIBLE);
            // When either size is not positive, the layout parameters are left as they are, either
            // the layout's own or those set by an earlier call.
            if (ValidationUtils.isPositive(iconWidth) && ValidationUtils.isPositive(iconHeight)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ToastUtils.dpToPx(iconWidth, getContext()),
                        ToastUtils.dpToPx(iconHeight, getContext())
                );
                // With no close icon above, the icon gets 35 dp on top and 10 dp below to keep it
                // off the dialog's edge.
                if (! dismissible) {
                    params.topMargin    = ToastUtils.dpToPx(35.0F, getContext());
                    params.bottomMargin = ToastUtils.dpToPx(10.0F, getContext());
                }
                confirmBoxImageView.setLayoutParams(params);
            }
            confirmBoxImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
        }
    }

    /**
     * Header and description. Precedence is config, then plain text, then spannable.
     */
    private void showTexts() {
        // Shared by onCreateDialog and updateDialog. Each branch sets visibility explicitly, so a
        // refresh can also hide a title or description that was shown before.
        if (ValidationUtils.isNotNull(headerConfig)) {
            applyTextConfiguration(titleTextView, headerConfig);
        } else if (ValidationUtils.isNotNull(headerText)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(headerText);
        } else if (ValidationUtils.isNotNull(headerSpannable)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(headerSpannable, TextView.BufferType.SPANNABLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (ValidationUtils.isNotNull(descriptionConfig)) {
            applyTextConfiguration(descriptionTextView, descriptionConfig);
        } else if (ValidationUtils.isNotNull(descriptionText)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(descriptionText);
        } else if (ValidationUtils.isNotNull(descriptionSpannable)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(descriptionSpannable, TextView.BufferType.SPANNABLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes new content from the builder while the box is showing: title, message, icon and
     * whether a touch outside closes it.
     */
    public void updateDialog(DialogBuilder builder) {
        // Applying the builder first means a call made before the views exist still updates the
        // fields that onCreateDialog later reads.
        applyBuilder(builder);
        if (dialog == null || titleTextView == null) {
            return;
        }
        // Buttons, options, input, animation, width and timer are not refreshed here; they keep
        // their state from onCreateDialog.
        showIcon();
        showTexts();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setActionOneConfig(TitleDisplayConfiguration actionOneConfig) {
        this.actionOneConfig = actionOneConfig;
    }

    public void setActionTwoConfig(TitleDisplayConfiguration actionTwoConfig) {
        this.actionTwoConfig = actionTwoConfig;
    }

    /**
     * Read once in onCreateDialog; changing it after the dialog is built starts or stops no timer.
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /**
     * The countdown length in whole seconds, used only when autoClose is true.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * In pixels, applied to the container only when positive.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * Shown only when descriptionConfig is null, and takes precedence over the description
     * spannable.
     */
    public void setDescriptionText(String message) {
        this.descriptionText = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDescriptionConfig(TitleDisplayConfiguration descriptionConfig) {
        this.descriptionConfig = descriptionConfig;
    }

    /**
     * Called after the dialog dismisses itself at the end of the countdown, never after an earlier
     * dismissal, because onDismiss cancels the timer.
     */
    public void setTimeoutCallback(TimeoutListener timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * Called after the first action button dismisses the dialog; that button is visible only with
     * an actionOneConfig.
     */
    public void setActionOneCallback(ActionOneListener actionOneCallback) {
        this.actionOneCallback = actionOneCallback;
    }

    /**
     * Called after the second action button dismisses the dialog; that button is visible only with
     * an actionTwoConfig.
     */
    public void setActionTwoCallback(ActionTwoListener actionTwoCallback) {
        this.actionTwoCallback = actionTwoCallback;
    }

    /**
     * Consulted by the positive button only when no positive listener is set; it receives the
     * trimmed-free raw text of the input field.
     */
    public void setInputCallback(InputListener inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Called after the negative button dismisses the dialog.
     */
    public void setNegativeCallback(NegativeListener negativeCallback) {
        this.negativeCallback = negativeCallback;
    }

    public void setExtraCallback(ExtraListener extraCallback) {
        this.extraCallback = extraCallback;
    }

    /**
     * Takes precedence over the input and selection listeners on the positive button.
     */
    public void setPositiveCallback(PositiveListener positiveCallback) {
        this.positiveCallback = positiveCallback;
    }

    /**
     * Consulted only when neither the positive nor the input listener is set; it receives the
     * index of the last tapped radio button, or 0.
     */
    public void setSelectionCallback(SelectionListener selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    /**
     * A non-null hint makes the text input visible in onCreateDialog; null hides it.
     */
    public void setHint(String hint) {
        this.editHint = hint;
    }

    /**
     * Takes precedence over the header spannable, but yields to headerConfig.
     */
    public void setHeaderText(String header) {
        this.headerText = header;
    }

    public void setHeaderSpannable(Spannable headerSpannable) {
        this.headerSpannable = headerSpannable;
    }

    /**
     * When set, it takes precedence over both header text and header spannable.
     */
    public void setHeaderConfig(TitleDisplayConfiguration headerConfig) {
        this.headerConfig = headerConfig;
    }

    /**
     * A resource of 0 hides the icon; the width and height are in dp.
     */
    public void setIconResAndSize(int iconResId, int width, int height) {
        this.iconResId = iconResId;
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * 0 hides the animation view.
     */
    public void setLottieResId(int lottieResId) {
        this.lottieResId = lottieResId;
    }

    /**
     * With no negativeConfig, null hides the negative button.
     */
    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }
}
