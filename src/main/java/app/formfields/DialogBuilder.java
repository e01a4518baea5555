/*
 * Holds every setting for one dialog in mutable fields. The with/set methods store one value each
 * and return the same builder so calls can be chained, and the getters hand the values to whatever
 * draws the dialog; LoginFragment passes a built instance to ConfirmBoxDialogFragment.show. The
 * three static factories build ready-made font, background and button configurations with a fixed
 * corner radius of 4. Several setters write the same field, so when two of them are called the
 * later call wins. Nothing is checked or copied on the way in or out.
 */
package app.formfields;

import android.text.Spannable;

import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.TextConfiguration;

import app.util.Checks;

import ui.contract.IntCallback;
import ui.contract.OnFinishListener;
import ui.contract.OnSecondaryListener;
import ui.contract.ActionCallback;
import ui.contract.StringCallback;
import ui.contract.FocusListener;
import api.ItemClickListener;

import java.util.ArrayList;

/**
 * Not thread-safe: fields are plain and unsynchronized, so an instance should be built and read on
 * one thread, normally the UI thread.
 */
public class DialogBuilder {

    /**
     * Only withCloseable writes this flag and only isCloseable reads it. It is separate from
     * showCloseButton, and the constructor starts it at true.
     */
    private boolean closeable;

    /**
     * Starts false and only withFullScreen changes it.
     */
    private boolean fullScreen;

    /**
     * The plain title (withTitleAndStyle, setTitle) and the spanned title (setSpannableTitle) are
     * stored apart. Setting one never clears the other, so the reader decides which one wins.
     */
    private String title;
    private Spannable spannedTitle;

    /**
     * withMessageStyle, withMessage and setMessageText all overwrite this one field.
     * spannedMessage is kept separately and is untouched by them.
     */
    private String message;
    private Spannable formattedMessage;
    private Spannable spannedMessage;

    private String positiveText;
    private String negativeText;
    private String tag;

    /**
     * Starts as an empty list, so getItems is non-null until withItems replaces it, possibly with
     * null.
     */
    private ArrayList<String> items;

    private boolean dismissible;

    /**
     * Both withWidth and withIconResId write this field, so whichever is called last decides
     * getWidth. It stays 0 if neither is called.
     */
    private int width;
    private int height;
    private int padding;
    private int maxLines;
    private int minLines;
    private int elevation;

    private ContainerConfiguration containerConfiguration;

    /**
     * 0 unless setGravity is called; the constructor sets it to 0 again.
     */
    private int gravity = 0;

    /**
     * Written by both withTouchOutside and withCanceledOnTouchOutside and read by
     * isCancelOnTouchOutside. It starts false.
     */
    private boolean touchOutside;
    /**
     * Both visibility flags start true, so a close button and a back button are requested unless
     * withCloseButton(false) or withBackButton(false) is called.
     */
    private boolean showCloseButton = true;
    private boolean showBackButton = true;

    private boolean clickable;

    private boolean focusable;

    /**
     * Returns the same field as getImageResource, so the two getters always agree.
     */
    public int getIconResId() {
        return iconResId;
    }

    /**
     * All three icon fields are set together by withDimensions. If it is never called they stay 0.
     */
    private int iconResId;
    private int iconWidth;
    private int iconHeight;
    /**
     * animationResId is written by withMaxLines and animationRepeatCount by withMinLines. Their
     * getters are getAnimationResId and getAnimationRepeatCount.
     */
    private int animationResId;
    private int animationRepeatCount;

    /**
     * Null unless withTitleAndStyle is called. createTextConfiguration is the usual source.
     */
    private TextConfiguration titleConfiguration;

    private TextConfiguration messageConfiguration;

    private ButtonConfiguration primaryButtonConfiguration;
    private ButtonConfiguration secondaryButtonConfiguration;

    private TextConfiguration footerConfiguration;

    private String secondaryText;

    private BackgroundConfiguration backgroundConfiguration;

    private MarginConfiguration marginConfiguration;

    /**
     * Either withConfirmListener or setOnConfirmListener fills this slot. Only one confirm
     * callback is kept, and the later call replaces the earlier one.
     */
    private ActionCallback confirmListener;
    /**
     * Both withDismissListener overloads write here, so only the last one registered is called.
     */
    private StringCallback dismissListener;

    private OnSecondaryListener actionListener;

    private ItemClickListener itemClickListener;
    private OnFinishListener contentListener;
    private FocusListener focusListener;
    private IntCallback textChangeListener;
    /**
     * The flag and the duration are stored independently. Both start false/0, and no setter ties
     * one to the other.
     */
    private boolean shouldAutoDismiss;
    private long dismissDuration;

    /**
     * Sets the defaults: empty items, width 0, not dismissible, closeable, no cancel on outside
     * touch, close and back buttons shown, and not full screen.
     */
    public DialogBuilder() {
        this.items = new ArrayList<>();
        this.width = 0;
        this.dismissible = false;
        this.gravity = 0;
        this.closeable = true;
        this.touchOutside = false;
        this.showCloseButton = true;
        this.showBackButton = true;
        this.fullScreen = false;
    }

    /**
     * Builds a TextConfiguration that wraps a fresh FontConfiguration. Each call returns new
     * objects, so changing one result never affects another dialog.
     */
    public static TextConfiguration createTextConfiguration(String fontColor, String fontSize, String fontWeight, String alignment){
        FontConfiguration fontConfiguration = new FontConfiguration();
        fontConfiguration.setFontColor(fontColor);
        fontConfiguration.setFontSize(fontSize);
        fontConfiguration.setFontWeight(fontWeight);
        // The fourth argument is stored as the font style, not as a separate alignment setting.
        fontConfiguration.setFontStyle(alignment);

        TextConfiguration textConfiguration = new TextConfiguration();
        textConfiguration.setFontConfiguration(fontConfiguration);
        return textConfiguration;
    }

    /**
     * Background with the given fill color and a radius-4 corner. The drawableStart id is stored
     * as given, even when it is -1.
     */
    public static BackgroundConfiguration createBackgroundConfiguration(String backgroundColor, String borderColor, int drawableStart){
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        CornerRadius cornerRadius = new CornerRadius();
        // Every background built here gets the same corner radius of 4. It is a fixed value with
        // no parameter.
        cornerRadius.setRadius(4);
        backgroundConfiguration.setColor(backgroundColor);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        // A border is added, always 1 thick, only when Checks.isNotEmpty accepts the border color.
        // Otherwise no border color or thickness is set.
        if(Checks.isNotEmpty(borderColor)){
            backgroundConfiguration.setBorderColor(borderColor);
            backgroundConfiguration.setBorderThickness(1);
        }
        // Unlike createButtonConfiguration, there is no -1 check here, so the value is always
        // copied into the configuration.
        backgroundConfiguration.setDrawableStart(drawableStart);

        return backgroundConfiguration;
    }

    /**
     * Builds a button: text, a background built like createBackgroundConfiguration, and a font
     * with only color and size set (no weight or style). For example, LoginFragment's negative
     * button passes an empty fill, colorActive as the border and 0 as the drawable, so it gets a
     * 1-thick colorActive border and drawableStart 0.
     */
    public static ButtonConfiguration createButtonConfiguration(String text, String fontColor, String backgroundColor, String borderColor, int drawableStart, String fontSize){
        ButtonConfiguration buttonConfiguration1 = new ButtonConfiguration();
        buttonConfiguration1.setText(text);
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(4);
        backgroundConfiguration.setColor(backgroundColor);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        if(Checks.isNotEmpty(borderColor)){
            backgroundConfiguration.setBorderColor(borderColor);
            backgroundConfiguration.setBorderThickness(1);
        }
        // -1 means no start drawable: the field is then left at whatever BackgroundConfiguration
        // holds by default. Any other id, including 0, is stored.
        if(drawableStart != -1){
            backgroundConfiguration.setDrawableStart(drawableStart);
        }

        // A new FontConfiguration for each button, so two buttons never share font objects.
        FontConfiguration fontConfiguration = new FontConfiguration();
        fontConfiguration.setFontColor(fontColor);
        fontConfiguration.setFontSize(fontSize);
        TextConfiguration textConfiguration = new TextConfiguration();
        textConfiguration.setFontConfiguration(fontConfiguration);
        buttonConfiguration1.setTextConfiguration(textConfiguration);
        buttonConfiguration1.setBackgroundConfiguration(backgroundConfiguration);

        return buttonConfiguration1;
    }

    /**
     * Sets the message, its style and the shared backgroundConfiguration in one call. A later call
     * to another message setter keeps this background.
     */
    public DialogBuilder withMessageStyle(String message,
                                          TextConfiguration messageConfiguration,
                                          BackgroundConfiguration backgroundConfiguration) {
        this.message = message;
        this.messageConfiguration = messageConfiguration;
        this.backgroundConfiguration = backgroundConfiguration;
        return this;
    }
    /**
     * Leaves backgroundConfiguration as it was, unlike withMessageStyle.
     */
    public DialogBuilder withMessage(String message, TextConfiguration messageConfiguration) {
        this.message = message;
        this.messageConfiguration = messageConfiguration;
        return this;
    }

    /**
     * The dialog's icon (a drawable id) and its size in dp, as every caller passes them, e.g.
     * withDimensions(R.drawable.ic_warning_filled, 60, 60).
     */
    public DialogBuilder withDimensions(int iconResId, int iconWidth, int iconHeight) {
        // The width and height are stored as given. They are read back through getIconWidth and
        // getIconHeight.
        this.iconResId = iconResId;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        return this;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Replaces both the title and its style. setTitle changes only the text and keeps the style
     * set here.
     */
    public DialogBuilder withTitleAndStyle(String title, TextConfiguration titleConfiguration) {
        this.title = title;
        this.titleConfiguration = titleConfiguration;
        return this;
    }

    public ButtonConfiguration getSecondaryButtonConfiguration() {
        return secondaryButtonConfiguration;
    }

    /**
     * Stored apart from message; neither setter clears the other.
     */
    public DialogBuilder withSpannedMessage(Spannable spannedMessage) {
        this.spannedMessage = spannedMessage;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }
    public boolean isFullScreen() {
        return fullScreen;
    }

    public ButtonConfiguration getPrimaryButtonConfiguration() {
        return primaryButtonConfiguration;
    }

    public String getPositiveText() {
        return positiveText;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this builder too.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public TextConfiguration getTitleConfiguration() {
        return titleConfiguration;
    }

    public MarginConfiguration getMarginConfiguration() {
        return marginConfiguration;
    }

    public Spannable getSpannedMessage() {
        return spannedMessage;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isCancelOnTouchOutside() {
        return touchOutside;
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Only stores the flag; isDismissible reads it back. It starts false.
     */
    public DialogBuilder withDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Read back through getSecondaryTextValue, not a getSecondaryText method.
     */
    public DialogBuilder withSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }

    /**
     * The dialog's width in pixels; callers pass UiUtils.dpToPixels(...) here.
     */
    public DialogBuilder withIconResId(int width) {
        // Writes the same width field as withWidth, so the later of the two calls is the one kept.
        this.width = width;
        return this;
    }

    /**
     * Shares the width field with withIconResId.
     */
    public DialogBuilder withWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Changes only the message text and keeps any messageConfiguration or background set earlier.
     */
    public DialogBuilder setMessageText(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder withItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Same effect as withContainerConfiguration, but returns void, so it cannot sit in a chain.
     */
    public void setContainerConfiguration(ContainerConfiguration containerConfiguration) {
        this.containerConfiguration = containerConfiguration;
    }

    public int getGravity() {
        return gravity;
    }

    public DialogBuilder withContentListener(OnFinishListener contentListener) {
        this.contentListener = contentListener;
        return this;
    }

    public DialogBuilder withCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public String getSecondaryTextValue() {
        return secondaryText;
    }

    public DialogBuilder withDismissListener(StringCallback dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public TextConfiguration getFooterConfiguration() {
        return footerConfiguration;
    }

    public DialogBuilder withActionListener(OnSecondaryListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public Spannable getFormattedMessage() {
        return formattedMessage;
    }

    public DialogBuilder withConfirmListener(ActionCallback confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public DialogBuilder withTextChangeListener(IntCallback textChangeListener) {
        this.textChangeListener = textChangeListener;
        return this;
    }

    public DialogBuilder withFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
        return this;
    }

    public DialogBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BackgroundConfiguration getBackgroundConfiguration() {
        return backgroundConfiguration;
    }

    public String getMessage() {
        return message;
    }

    public TextConfiguration getMessageConfiguration() {
        return messageConfiguration;
    }

    public DialogBuilder withPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public Spannable getSpannedTitle() {
        return spannedTitle;
    }

    /**
     * A Lottie animation (raw resource) shown in place of the icon; callers pass R.raw ids here.
     */
    public DialogBuilder withMaxLines(int animationResId) {
        // Stored as animationResId and returned by getAnimationResId.
        this.animationResId = animationResId;
        return this;
    }

    /**
     * How often the animation repeats; -1 loops it (as with the loaders).
     */
    public DialogBuilder withMinLines(int repeatCount) {
        // Stored as animationRepeatCount and returned by getAnimationRepeatCount, unchanged.
        this.animationRepeatCount = repeatCount;
        return this;
    }

    public int getAnimationResId() {
        return animationResId;
    }

    public int getAnimationRepeatCount() {
        return animationRepeatCount;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public ContainerConfiguration getContainerConfiguration() {
        return containerConfiguration;
    }

    public DialogBuilder withSecondaryButton(ButtonConfiguration secondaryButtonConfiguration) {
        this.secondaryButtonConfiguration = secondaryButtonConfiguration;
        return this;
    }

    public OnFinishListener getContentListener() {
        return contentListener;
    }

    public DialogBuilder withNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public StringCallback getDismissListener() {
        return dismissListener;
    }

    public DialogBuilder withPrimaryButton(ButtonConfiguration primaryButtonConfiguration) {
        this.primaryButtonConfiguration = primaryButtonConfiguration;
        return this;
    }

    public OnSecondaryListener getActionListener() {
        return actionListener;
    }

    public DialogBuilder withPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ActionCallback getConfirmListener() {
        return confirmListener;
    }

    /**
     * Keeps the given list reference, with no copy or null check, replacing the empty default
     * list.
     */
    public DialogBuilder withItems(ArrayList<String> items) {
        this.items = items;
        return this;
    }

    public IntCallback getTextChangeListener() {
        return textChangeListener;
    }

    public DialogBuilder withBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        return this;
    }

    public FocusListener getFocusListener() {
        return focusListener;
    }

    public DialogBuilder withClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public DialogBuilder withFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public int getElevation() {
        return elevation;
    }

    /**
     * Writes closeable, read by isCloseable. showCloseButton is changed only by withCloseButton.
     */
    public DialogBuilder withCloseable(boolean showCloseButton) {
        this.closeable = showCloseButton;
        return this;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Same field as withCanceledOnTouchOutside; the later call wins.
     */
    public DialogBuilder withTouchOutside(boolean touchOutSide) {
        this.touchOutside = touchOutSide;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public DialogBuilder withFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Changes only the title text; titleConfiguration stays as set.
     */
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored apart from the plain title; setting it does not clear title.
     */
    public DialogBuilder setSpannableTitle(Spannable spannedTitle) {
        this.spannedTitle = spannedTitle;
        return this;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getMinLines() {
        return minLines;
    }

    public DialogBuilder withMargin(MarginConfiguration marginConfiguration) {
        this.marginConfiguration = marginConfiguration;
        return this;
    }

    /** The dialog closes by itself after the dismiss duration. */
    public DialogBuilder setShouldAutoDismiss(boolean shouldAutoDismiss) {
        this.shouldAutoDismiss = shouldAutoDismiss;
        return this;
    }

    public boolean isShouldAutoDismiss() {
        return shouldAutoDismiss;
    }

    public long getDismissDuration() {
        return dismissDuration;
    }

    /**
     * Stored as given, with no check for zero or negative values.
     */
    public DialogBuilder setDismissDuration(long dismissDuration) {
        this.dismissDuration = dismissDuration;
        return this;
    }

    /**
     * Alias of withTouchOutside over the same touchOutside field.
     */
    public DialogBuilder withCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.touchOutside = cancelOnTouchOutside;
        return this;
    }

    public DialogBuilder withContainerConfiguration(ContainerConfiguration containerConfiguration) {
        this.containerConfiguration = containerConfiguration;
        return this;
    }

    public int getImageResource() {
        return iconResId;
    }

    /**
     * Same slot as withConfirmListener, so it replaces any confirm listener set before.
     */
    public DialogBuilder setOnConfirmListener(ActionCallback confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /** A listener that needs no text is told through the same dismiss callback. */
    public DialogBuilder withDismissListener(com.callevik.android.widgets.DismissListener dismissListener) {
        // The string the dismiss callback receives is dropped. The captured listener is only used
        // when the dismiss fires, so a null listener fails then, not here.
        this.dismissListener = value -> dismissListener.onDismiss();
        return this;
    }
}
