/*
 * Builds and shows confirmation, error, permission, popup and payment-result dialogs. Each one
 * configures a DialogBuilder and hands it to ConfirmBoxDialogFragment.show along with a
 * FragmentManager. Server-driven popups go through buildPopup, which copies a PopupConfiguration
 * onto the builder and may add a status icon through applyStatusIcon; callers then attach the
 * first configured button and its confirm action. Form flows end in submitFormAnswer, which sends
 * the answer to the NodeTileListener when present and otherwise to the ActionListener, and the
 * same order picks the FragmentManager. Password-reset flows go through showSignInOtpOptions,
 * which reads Preferences and either opens the forget-password screen directly or first asks which
 * OTP channel to use.
 */
package app.bridatro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter.NodeTileListener;
import com.callevik.android.enums.PaymentStates;
import com.callevik.android.models.Action;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.ChatActionsBottomSheet.ActionListener;
import com.callevik.android.ui.chat.PaymentFormHelper;
import com.callevik.android.ui.form.SubmitFormActivity;

import navigation.AppContainer;
import app.formfields.DialogBuilder;
import app.util3.UiUtils;

import ui.contract.ActionCallback;
import ui.contract.IntCallback;
import ui.contract.OnSecondaryListener;
import ui.contract.ResponseCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import static app.util.Checks.hasItems;
import static app.util.Checks.isNotEmpty;
import static app.util.Checks.isNotNull;

public class BridaTro {

    /**
     * Returns a builder without showing it, so the caller decides how to display it and wires the
     * primary button's action. Colors are read as strings through getString on color resource ids,
     * which is why the ResourceType lint check is suppressed. The Cancel button is added only when
     * canBeCanceled is true, so a non-cancelable dialog offers activation as its only button.
     */
    @SuppressLint("ResourceType")
    public static DialogBuilder buildLocationRequiredDialog(Context ctx, int requestCode, boolean canBeCanceled) {
        DialogBuilder builder = new DialogBuilder();
        String title;
        // Request code 1333 picks the per-field wording; any other code, such as 1, falls through
        // to the image wording. The description and buttons are the same in both cases.
        if (requestCode == 1333) {
            title = ctx.getString(R.string.why_we_need_location_for_this_field);
        } else {
            title = ctx.getString(R.string.why_we_need_location_in_this_image);
        }
        String description = ctx.getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries);
        String buttonText = ctx.getString(R.string.activate_location);
        String negButtonText =  ctx.getString(R.string.cancel);

        TextConfiguration titleConfig = DialogBuilder.createTextConfiguration(ctx.getString(R.color.colorTextPrimary),"Medium","","");
        TextConfiguration descriptionConfig = DialogBuilder.createTextConfiguration(ctx.getString(R.color.GreyAlpha80),"Extra_Small_Small","","");
        ButtonConfiguration buttonConfiguration = DialogBuilder.createButtonConfiguration(buttonText, ctx.getString(R.color.Purple600),"","",0,"Small");
        ButtonConfiguration negButtonConfig = DialogBuilder.createButtonConfiguration(negButtonText, ctx.getString(R.color.colorTertiary),"","",0,"Small");

        builder.withTitleAndStyle(title,titleConfig).withMessage(description,descriptionConfig)
                .withPrimaryButton(buttonConfiguration).withCloseButton(false);

        if (canBeCanceled) {
            builder.withSecondaryButton(negButtonConfig);
        }
        builder.withDimensions(R.drawable.ic_reset_password_dialog,60,60);
        return builder;
    }

    /**
     * Copies a PopupConfiguration onto a fresh builder; every piece is optional, and absent parts
     * leave the builder's defaults in place. All callers (showFormPopup, showPopupWithCallback,
     * showNonDismissablePopup, showSuccessPopup) start from this and add their own buttons or
     * listeners afterwards.
     */
    private static DialogBuilder buildPopup(Context ctx, PopupConfiguration popup) {
        DialogBuilder builder = new DialogBuilder();
        if (isNotNull(popup.getContainerConfiguration())) {
            builder.setContainerConfiguration(popup.getContainerConfiguration());
        }
        if (isNotEmpty(popup.getLocalisedTitle())) {
            builder.setTitle(popup.getLocalisedTitle());
        }
        // The styled title is applied whenever a title configuration exists, even when the
        // localised title is empty. In that case a possibly empty title text goes in with the
        // style; the description configuration below works the same way.
        if (isNotNull(popup.getTitleConfiguration())) {
            builder = builder.withTitleAndStyle(popup.getLocalisedTitle(), popup.getTitleConfiguration());
        }
        if (isNotEmpty(popup.getLocalisedDescription())) {
            builder.setMessageText(popup.getLocalisedDescription());
        }
        if (isNotNull(popup.getDescriptionConfiguration())) {
            builder = builder.withMessage(popup.getLocalisedDescription(), popup.getDescriptionConfiguration());
        }
        // The icon name is null-checked and checked for emptiness before applyStatusIcon switches
        // on it, because a switch on a null String throws a NullPointerException.
        if (isNotNull(popup.getImageContainerConfig())
                && isNotNull(popup.getImageContainerConfig().getBackgroundConfiguration())
                && isNotEmpty(popup.getImageContainerConfig().getBackgroundConfiguration().getImageName())) {
            applyStatusIcon(builder, popup.getImageContainerConfig().getBackgroundConfiguration().getImageName());
        }
        // The close button follows the canceled-on-touch-outside flag. The dismiss duration in
        // milliseconds is cast to int and passed to setGravity, the same setter showErrorSnackbar
        // and showSuccessMessage feed with 3000.
        builder.withCloseButton(popup.isCanceledOnTouchOutside()).setShouldAutoDismiss(popup.isShouldAutoDismiss()).setGravity((int) popup.getDismissDurationInMiliseconds());
        // A Cancel text is added only on request; primary buttons are never set here and are
        // attached by the callers from getButtonsConfig.
        if (popup.isShowCancelButton()) {
            builder.withNegativeText(ctx.getString(R.string.cancel));
        }

        return builder;
    }

    /**
     * Shows the error title as a red span with normal weight above the plain message, with Retry
     * as the filled primary button and Close as a pink outlined secondary. Listeners for both
     * buttons are left for the caller to attach to the returned builder.
     */
    @SuppressLint("ResourceType")
    public static DialogBuilder buildRetryErrorDialog(BaseActivity ctx, String title, String sessionExpirationErrorTitle, String sessionexpirationError) {
        DialogBuilder builder = new DialogBuilder();
        Spannable redTitle = new SpannableString(sessionExpirationErrorTitle);
        redTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0, sessionExpirationErrorTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        redTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx,R.color.Red500)), 0, sessionExpirationErrorTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String positiveText = ctx.getString(R.string.retry);
        String negativeText = ctx.getString(R.string.close);

        ButtonConfiguration posConf = DialogBuilder.createButtonConfiguration(positiveText,ctx.getString(R.color.White),ctx.getString(R.color.Pink500),"",0,"Small");
        ButtonConfiguration negativeConf = DialogBuilder.createButtonConfiguration(negativeText,ctx.getString(R.color.Pink500),"",ctx.getString(R.color.Pink500),0,"Small");

        // The red span becomes the spanned message and the plain error text follows as message
        // text. Touch-outside is enabled and the close button is turned off.
        builder.withSpannedMessage(redTitle).setMessageText(sessionexpirationError)
                .withPrimaryButton(posConf).withSecondaryButton(negativeConf)
                .withDimensions(R.drawable.ic_account_expired_error_message,150,150)
                .withTouchOutside(true).withCloseButton(false);
        return builder;
    }

    /**
     * Bold "permissions required" heading above fixed location-permission text. Confirming opens
     * this app's system details page, where permissions can be changed. isCancelable is unboxed at
     * the if below, so it must be non-null.
     */
    public static DialogBuilder buildSettingsPermissionDialog(Context ctx, int message, Boolean isCancelable) {

        DialogBuilder builder = new DialogBuilder();
        String locationTitle = ctx.getString(R.string.permissions_required);
        String locationText = ctx.getString(R.string.location_permissions_are_denied_tap_settings_permissions_location_and_allow_all_permissions_to_proceed);
        String setttings = ctx.getString(R.string.settings);
        String cancel = ctx.getString(R.string.cancel);
        Spannable wordtoSpan = new SpannableString(locationTitle);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, locationTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.withSpannedMessage(wordtoSpan).setMessageText(locationText)
                .withPositiveText(setttings)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: URI scheme targets this application's own entry on the
                        // system details screen.
                        intent.setData(Uri.parse("package:" + ApplicationFile.getInstance().getApplicationContext().getPackageName()));
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
                    }
                }).withCloseButton(false);

        // Without a negative text the dialog offers only Settings, and its close button is
        // disabled above.
        if(isCancelable) builder.withNegativeText(cancel);

        return builder;
    }

    /**
     * Builds a minimal answer for a confirm-only form, whose response map holds just the client
     * time zone. The answer goes to the NodeTileListener when it is non-null, otherwise to the
     * ActionListener. If both are null, nothing is sent.
     */
    private static void submitFormAnswer(ModelForm modelForm, NodeTileListener sa, ActionListener actionListener) {
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();
        // getDisplayName(false, SHORT) gives the short standard-time name of the device zone,
        // ignoring daylight saving. LinkedHashMap keeps insertion order in the response map.
        response.put("clientTimeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

        ModelFormAnswer answer = new ModelFormAnswer(response, modelForm.getFormId(), modelForm.getGroupId());
        try {
            // Any Throwable from the listener is printed and swallowed, so a failing handler does
            // not crash the dialog's confirm callback.
            if (isNotNull(sa)) {
                sa.onFormAnswered(modelForm, answer);
            } else if (isNotNull(actionListener)) {
                actionListener.onFormAnswered(modelForm, answer);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the company allows exactly one sign-in method. "EMAIL" opens forget-password with
     * the last flag true, "PHONE" with the fourth flag true, and any other value does nothing.
     * signInOrder must have at least one entry.
     */
    private static void sendOtpByFirstMethod(List<String> signInOrder, Context ctx) {
        if (isNotEmpty(signInOrder.get(0))) {
            if (signInOrder.get(0).equals("EMAIL")) {
                new ActivityNavigator().openForgetPassword(ctx, false, false, false, true);

            } else if (signInOrder.get(0).equals("PHONE")) {
                new ActivityNavigator().openForgetPassword(ctx, false, false, true, false);
            }
        }
    }

    /**
     * Maps a status name to a 60x60 drawable on the builder. Any unknown name shares the
     * WARNING_FILLED branch through default, so for example "INFO" shows the filled warning icon.
     * statusIcon must be non-null.
     */
    public static void applyStatusIcon(DialogBuilder builder, String statusIcon) {
        switch (statusIcon) {
            case "SUCCESS_FILLED":
                builder.withDimensions(R.drawable.ic_success_filled, 60, 60);
                break;
            case "SUCCESS_UNFILLED":
                builder.withDimensions(R.drawable.ic_success_unfilled, 60, 60);
                break;
            case "ERROR_FILLED":
                builder.withDimensions(R.drawable.ic_error_filled, 60, 60);
                break;
            case "ERROR_UNFILLED":
                builder.withDimensions(R.drawable.ic_error_unfilled, 60, 60);
                break;
            case "WARNING_UNFILLED":
                builder.withDimensions(R.drawable.ic_warning_unfilled, 60, 60);
                break;
            case "ALERT_FILLED":
                builder.withDimensions(R.drawable.ic_alert_filled, 60, 60);
                break;
            case "ALERT_UNFILLED":
                builder.withDimensions(R.drawable.ic_alert_unfilled, 60, 60);
                break;
            case "WARNING_FILLED":
            default:
                builder.withDimensions(R.drawable.ic_warning_filled, 60, 60);
                break;
        }
    }

    /**
     * Builds the confirmation prompt from the form's confirmation field configuration; the form
     * setting, that configuration and its button configuration must all be non-null. Confirming
     * calls submitFormAnswer, so the answer is sent only after the user accepts.
     */
    @SuppressLint("ResourceType")
    public static void showConfirmationDialog(Context ctx, ModelForm form, NodeTileListener sa, ActionListener actionListener) {


        TitleDisplayConfiguration confirmationFieldConfig = form.getFormSetting().getConfirmationFieldConfig();
        Action btnConfig = confirmationFieldConfig.getButtonConfiguration();
        String localisedAltText = confirmationFieldConfig.getLocalisedAltText();
        String actionText = btnConfig.getLocalisedActionText();
        String color = "";
        String fillType;
        String bg = "";
        String border = "";
        // A missing display configuration or empty fill type defaults to FILLED.
        if (isNotNull(btnConfig.getActionButtonDisplayConfiguration())
                && isNotEmpty(btnConfig.getActionButtonDisplayConfiguration().getFillType())) {
            fillType = btnConfig.getActionButtonDisplayConfiguration().getFillType();
        } else {
            fillType = "FILLED";
        }
        // FILLED gives white text on the button color with no border, and UNFILLED gives colored
        // text and border over a transparent background. Any other fill type leaves all three as
        // empty strings.
        if (fillType.equals("FILLED")) {
            color = ctx.getString(R.color.white);
            bg = btnConfig.getColor();
            border = "";
        } else if (fillType.equals("UNFILLED")) {
            color = btnConfig.getColor();
            border = btnConfig.getColor();
            bg = ctx.getString(R.color.transparent);
        }
        ButtonConfiguration conf = DialogBuilder.createButtonConfiguration(actionText, color, bg, border, 0, "Small");

        DialogBuilder builder = new DialogBuilder();
        builder.setMessageText(localisedAltText).withCloseable(true).withCloseButton(false).
                withPrimaryButton(conf).withDimensions(R.drawable.ic_warning_filled, 60, 60)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        submitFormAnswer(form, sa, actionListener);
                    }
                });



        // The FragmentManager comes from the same listener submitFormAnswer will use, with
        // NodeTileListener checked first. When both listeners are null, show receives a null
        // manager.
        FragmentManager frgManager =  null;
        if(isNotNull(sa)){
            frgManager  = sa.getFragmentManager();
        }
        else if(isNotNull(actionListener)){
            frgManager  = actionListener.getFragmentManager();
        }
        ConfirmBoxDialogFragment.show(builder,frgManager,"");

    }

    /**
     * Shows a server-configured popup for a form. Only the first entry of getButtonsConfig becomes
     * the primary button, and tapping it submits the form answer; further entries are ignored.
     * With no usable first entry, the popup has no primary confirm action.
     */
    public static void showFormPopup(Context ctx,PopupConfiguration popupConfiguration, ModelForm form, NodeTileListener sa, ActionListener actionListener) {

        DialogBuilder builder = buildPopup(ctx, popupConfiguration);

        // hasItems is checked before get(0) so an empty list does not throw, and the null check
        // skips a null first entry.
        if (hasItems(popupConfiguration.getButtonsConfig()) && isNotNull(popupConfiguration.getButtonsConfig().get(0))) {
            builder.withPrimaryButton(popupConfiguration.getButtonsConfig().get(0)).withConfirmListener(new ActionCallback() {
                @Override
                public void onAction() {
                    submitFormAnswer(form, sa, actionListener);
                }
            });
        }

        FragmentManager fm = null;
        if (isNotNull(sa)) {
            fm = sa.getFragmentManager();
        } else if (isNotNull(actionListener)) {
            fm = actionListener.getFragmentManager();
        }
        ConfirmBoxDialogFragment.show(builder, fm, "");
    }

    /**
     * Same popup flow as showFormPopup, but confirming calls confirmCallback instead of submitting
     * an answer. confirmCallback must be non-null when a first button is configured.
     */
    public static void showPopupWithCallback(Context ctx, PopupConfiguration popupConfiguration, SubmitFormActivity.ConfirmCallback confirmCallback) {
        DialogBuilder builder = buildPopup(ctx, popupConfiguration);

        if (hasItems(popupConfiguration.getButtonsConfig()) && isNotNull(popupConfiguration.getButtonsConfig().get(0))) {
            builder.withPrimaryButton(popupConfiguration.getButtonsConfig().get(0)).withConfirmListener(new ActionCallback() {
                @Override
                public void onAction() {
                    confirmCallback.onConfirm();
                }
            });
        }

        // ctx is cast to BaseActivity to reach its support FragmentManager, so callers must pass a
        // BaseActivity.
        FragmentManager fm = ((BaseActivity) ctx).getSupportFragmentManager();
        ConfirmBoxDialogFragment.show(builder, fm, "");
    }

    /**
     * Lists the user's phone and email as two choices with Confirm and Cancel. The message is
     * bolded over its whole length, and each list label is formatted from a string resource with
     * the stored value.
     */
    private static void showOtpChannelChooser(FragmentManager fm, Context ctx, Preferences preferences) {
        String message = ctx.getString(R.string.where_do_you_want_to_receive_the_otp);
        Spannable wordtoSpan = new SpannableString(message);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String positiveText = ctx.getString(R.string.confirm);
        String negativeText = ctx.getString(R.string.cancel);
        String sendToMobile = ctx.getString(R.string.your_mobile_number, preferences.getLoggedInUserPhone());
        String sendToEmail = ctx.getString(R.string.your_email_id, preferences.getLoggedInUserEmail());
        ArrayList<String> itemsToSet = new ArrayList<>();
        itemsToSet.add(sendToMobile);
        itemsToSet.add(sendToEmail);
        DialogBuilder builder = new DialogBuilder();
        // Positions follow itemsToSet order: 0 is the mobile entry and opens the phone reset
        // (fourth flag true), 1 is the email entry and opens the email reset (fifth flag true).
        // Any other index does nothing.
        builder.withSpannedMessage(wordtoSpan).withItems(itemsToSet).withIconResId(UiUtils.dpToPixels(200, ctx)).withPositiveText(positiveText).withNegativeText(negativeText)
                .withTextChangeListener(new IntCallback() {
                    @Override
                    public void onValue(int x) {
                        if (x == 0) {
                            new ActivityNavigator().openForgetPassword(ctx, false, false, true, false);
                        } else if (x == 1) {
                            new ActivityNavigator().openForgetPassword(ctx, false, false, false, true);
                        }
                    }
                });
        ConfirmBoxDialogFragment.show(builder, fm, "");
    }

    /**
     * Called only when signInOrder has exactly two entries, since it reads index 1. The chooser
     * appears only when the two entries are PHONE and EMAIL in either order. A pair such as PHONE,
     * PHONE shows nothing.
     */
    private static void showOtpChoiceIfBoth(List<String> signInOrder, FragmentManager fm, Context ctx, Preferences preferences) {
        if (isNotEmpty(signInOrder.get(0)) && isNotEmpty(signInOrder.get(1))) {
            // Both orders lead to the same chooser, whose list always puts mobile first and email
            // second.
            if ((signInOrder.get(0).equals("PHONE") && signInOrder.get(1).equals("EMAIL")) || (signInOrder.get(0).equals("EMAIL") && signInOrder.get(1).equals("PHONE"))) {
                showOtpChannelChooser(fm, ctx, preferences);
            }
        }
    }

    /**
     * Shows the alt text of a TitleDisplayConfiguration as an auto-dismissing dialog with the
     * filled error icon, and the back button turned off.
     */
    @SuppressLint("ResourceType")
    public static void showErrorSnackbar(BaseScreenActivity ctx, TitleDisplayConfiguration title) {

        String localisedAltText = title.getLocalisedAltText();
        DialogBuilder builder = new DialogBuilder();
        // 3000 goes through the same setter that buildPopup feeds with a popup's dismiss duration
        // in milliseconds.
        builder.setMessageText(localisedAltText).setShouldAutoDismiss(true).setGravity(3000).withBackButton(false)
                .withDimensions(R.drawable.ic_error_filled, 60, 60);

        ConfirmBoxDialogFragment.show(builder, ctx.getSupportFragmentManager(), "");

    }

    /**
     * Shows a configured popup with the back button turned off. No buttons from getButtonsConfig
     * are attached here, unlike showFormPopup.
     */
    public static void showNonDismissablePopup(BaseScreenActivity ctx, PopupConfiguration popupConfiguration){
        DialogBuilder builder = BridaTro.buildPopup(ctx, popupConfiguration);
        builder.withBackButton(false);
        ConfirmBoxDialogFragment.show(builder, ctx.getSupportFragmentManager(), "");
    }

    /**
     * Asks for confirmation before starting a password reset. Preferences are read once here, and
     * the confirm action then hands them to showSignInOtpOptions.
     */
    public static void showResetPasswordConfirm(Context ctx, FragmentManager frg_manager, boolean toFinish) {
        Preferences preferences = ApplicationFile.getInstance().getPreferences();
        String title = ctx.getString(R.string.are_you_sure_you_want_to_reset_your_password);
        String positiveText = ctx.getString(R.string.reset);
        String negativeText = ctx.getString(R.string.cancel);
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(title).withPositiveText(positiveText).withNegativeText(negativeText)
                .withDimensions(R.drawable.ic_warning_filled, 60,60)
                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        showSignInOtpOptions(ctx, frg_manager,preferences);
                        // Finishing happens after the OTP routing has started; with toFinish true,
                        // ctx must be an Activity or the cast throws a ClassCastException.
                        if (toFinish) {
                            ((Activity) ctx).finish();
                        }

                    }
                });
        ConfirmBoxDialogFragment.show(builder, frg_manager, "");
    }


    /**
     * Shows a payment outcome after reloading the stored answer by its answer id, since the
     * payment status is read from the database copy rather than from the passed answer. The
     * success layout is set first; a PENDING status then overrides title, message, primary button
     * and confirm action. Either way the activity is finished only when it is a
     * SubmitFormActivity.
     */
    @SuppressLint("ResourceType")
    public static void showPaymentResult(BaseActivity activity, String txnId, ModelFormAnswer answer) {
        DialogBuilder builder = new DialogBuilder();
        String title = activity.getString(R.string.payment_completed_successfully);
        String message;
        // With a transaction id, the message becomes the id line, a blank line and the thank-you
        // text. With a null id, only the thank-you text is shown.
        if(txnId!=null){
            message = activity.getString(R.string.txn_id)+": "+txnId+"\n "+ "\n" + activity.getString(R.string.thank_you_for_making_payment);
         }
        else {
             message =  activity.getString(R.string.thank_you_for_making_payment);
        }

        String button;
        // Uses the provider's "500" color when it is non-null and non-empty, otherwise falls back
        // to the PC_500 resource. That color fills the close and fetch buttons and outlines the
        // close-and-check button.
        if (isNotNull(AppColors.getColorProvider().parseColorString("500", null)) && isNotEmpty(AppColors.getColorProvider().parseColorString("500", null))) {
            button = AppColors.getColorProvider().parseColorString("500", null);
        } else {
            button = activity.getString(R.color.PC_500);
        }

        String closebutton = activity.getString(R.string.close);
        // The database read runs on the calling thread, before the dialog is shown.
        ModelFormAnswer answerFromDb = AppContainer.CONTAINER.getDatabase().getFormAnswerRepository().findByAnswerId(answer.getAnswerId());

        ButtonConfiguration confButton = DialogBuilder.createButtonConfiguration(closebutton,activity.getString(R.color.White),button,"",0,"Small");
        builder.setTitle(title).setMessageText(message).withPrimaryButton(confButton)
                .withMaxLines(R.raw.success_animation_short).withTouchOutside(true).withCloseButton(false);

        // A null status is treated as not pending. Status strings are compared with
        // PaymentStates.PENDING.toString().
        if (answerFromDb.getPaymentStatus() != null && answerFromDb.getPaymentStatus().equals(PaymentStates.PENDING.toString())) {
            String title_pending = activity.getString(R.string.payment_pending);
            ButtonConfiguration closeAndCheck = DialogBuilder.createButtonConfiguration(activity.getString(R.string.close_and_check_later),button,"",button,0,"Small");

            String message_pending_new = activity.getString(R.string.fetch_latest_status);
            ButtonConfiguration fetchStatusButton = DialogBuilder.createButtonConfiguration(message_pending_new,activity.getString(R.color.White),button,"",0,"Small");
            String message_pending_new2 = activity.getString(R.string.no_response_received_from_payment_service_provider_we_will_update_the_status_and_notify_you_once_we_receive_the_latest_status_from_payment_service_provider);
            String message_pending_new3 = activity.getString(R.string.important_in_case_status_is_updated_to_failed_payment_any_money_debited_will_be_refunded_back_to_your_account_in_5_6_working_days);
            int throbber = R.raw.loader_anim_new;
            TextConfiguration titleConf = DialogBuilder.createTextConfiguration(activity.getString(R.color.Yellow500),"Medium","","");
            builder.withTitleAndStyle(title_pending,titleConf).setMessageText(message_pending_new2)
                    .withSecondaryText(message_pending_new3).withPrimaryButton(fetchStatusButton).withMaxLines(throbber).withMinLines(-1)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            PaymentFormHelper.handlePaymentAction(activity);

                        }
                    });
            // In the pending layout the secondary button, and not the primary, closes a
            // SubmitFormActivity, while the primary button asks PaymentFormHelper to fetch the
            // status again.
            builder.withSecondaryButton(closeAndCheck).withActionListener(new OnSecondaryListener() {
                @Override
                public void onSecondaryAction() {
                    if (activity instanceof SubmitFormActivity) {
                        activity.finish();
                    }
                }
            });

            } else{
                // Outside the pending case the single Close button finishes a SubmitFormActivity
                // and only dismisses the dialog for other activities.
                builder.withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (activity instanceof SubmitFormActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            ConfirmBoxDialogFragment.show(builder, activity.getSupportFragmentManager(), "");
        }

        /**
         * Like buildSettingsPermissionDialog but shown at once, with caller-chosen body text and a
         * "Not now" option. showCross drives the close button, and ctx must be a BaseActivity for
         * the cast when showing.
         */
        public static void showSettingsPermissionPrompt(Context ctx,int textId,boolean showCross){
            String locationTitle = ctx.getString(R.string.permissions_required);
            String locationText = ctx.getString(textId);
            String setttings = ctx.getString(R.string.settings);
            String notNow =  ctx.getString(R.string.not_now);
            Spannable wordtoSpan = new SpannableString(locationTitle);
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, locationTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            DialogBuilder builder = new DialogBuilder();
            builder.withSpannedMessage(wordtoSpan).setMessageText(locationText)
                    .withPositiveText(setttings).withNegativeText(notNow)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + ApplicationFile.getInstance().getApplicationContext().getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
                        }
                    }).withCloseButton(showCross);
            ConfirmBoxDialogFragment.show(builder, ((BaseActivity)ctx).getSupportFragmentManager(),"");
        }

        /**
         * Shows a bold title and body with Settings and Close labels, forwarding both buttons to
         * optional callbacks. Null ac or actionListener turns the matching tap into a plain
         * dismissal. The flags go to withTouchOutside, withCloseable and withCloseButton as named
         * at each call.
         */
        public static void showConfirmWithCallbacks(Context ctx, String title, String text, boolean canBeDismissBySwipe, boolean closable, boolean blurBackgroud, ActionCallback ac, OnSecondaryListener actionListener) {
            String setttings = ctx.getString(R.string.settings);
            String notNow =  ctx.getString(R.string.close);
            Spannable wordtoSpan = new SpannableString(title);
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            DialogBuilder builder = new DialogBuilder();
            builder.withSpannedMessage(wordtoSpan).setMessageText(text).withTouchOutside(blurBackgroud).withCloseable(closable)
                    .withDimensions(R.drawable.ic_warning_unfilled,60,60)
                    .withPositiveText(setttings).withNegativeText(notNow)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            if(ac != null){
                                ac.onAction();
                            }
                        }
                    }).withActionListener(new OnSecondaryListener() {
                @Override
                public void onSecondaryAction() {
                    if(actionListener != null){
                        actionListener.onSecondaryAction();
                    }
                }
            }).withCloseButton(canBeDismissBySwipe);
            ConfirmBoxDialogFragment.show(builder, ((BaseActivity)ctx).getSupportFragmentManager(),"");
        }

        /**
         * Routes a password reset by login state. With a session token, the company's sign-in
         * order decides: one method opens that reset screen and two methods may show the channel
         * chooser. Without a token, a stored phone is preferred over a stored email. When none of
         * these apply, nothing happens.
         */
        public static void showSignInOtpOptions(Context ctx, FragmentManager frg_manager, Preferences preferences) {
            if (isNotEmpty(preferences.getLoggedInUserToken())) {
                ModelCompanyConfig modelCompanyConfig = preferences.getModelCompanyConfig();
                if (isNotNull(modelCompanyConfig)) {
                    CompanyAuthConfig companyAuthConfig = modelCompanyConfig.getCompanyAuthConfig();
                    // hasItems guards the size checks below; an order list longer than two entries
                    // matches neither branch and does nothing.
                    if (isNotNull(companyAuthConfig) && hasItems(companyAuthConfig.getSignInOrder()) && isNotNull(companyAuthConfig.getSignInOrder())) {
                        List<String> signInOrder = companyAuthConfig.getSignInOrder();
                        if (signInOrder.size() == 1) {
                            sendOtpByFirstMethod(signInOrder, ctx);
                        } else if (signInOrder.size() == 2) {
                            showOtpChoiceIfBoth(signInOrder, frg_manager, ctx,preferences);
                        }
                    }
                }
            } else if(isNotEmpty(preferences.getLoggedInUserPhone())){
                // The phone route sets the fourth openForgetPassword flag, matching the PHONE
                // choice in sendOtpByFirstMethod.
                new ActivityNavigator().openForgetPassword(ctx, false, false, true, false);

            } else if(isNotEmpty(preferences.getLoggedInUserEmail())){
                new ActivityNavigator().openForgetPassword(ctx, false, false, false, true);

            }
        }

        /**
         * Shows the form's success alt text as an auto-dismissing dialog with the success icon,
         * and the back button turned off. The form setting and its success configuration must be
         * non-null.
         */
        public static void showSuccessMessage(BaseScreenActivity activity, ModelForm form, SPResult result) {
            String localisedAltText = form.getFormSetting().getSuccessFieldConfig().getLocalisedAltText();
            DialogBuilder builder = new DialogBuilder();
            builder.setMessageText(localisedAltText).setShouldAutoDismiss(true).setGravity(3000).withBackButton(false)
                    .withItemClickListener(new ResponseCallback() {
                        @Override
                        public void onResponse() {
                            try {
                                SendChatJob.processFormResponse(null,form,null,result);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .withDimensions(R.drawable.ic_success_filled, 60, 60);
            ConfirmBoxDialogFragment.show(builder, activity.getSupportFragmentManager(), "");

        }

        /**
         * Popup-configured variant of showSuccessMessage, with the same processFormResponse
         * callback. Its look and dismiss behaviour come from buildPopup instead of fixed values.
         */
        public static void showSuccessPopup(BaseScreenActivity activity, PopupConfiguration popup, ModelForm form, SPResult result){
            DialogBuilder builder = buildPopup(activity, popup);
            builder.withBackButton(false).withItemClickListener(new ResponseCallback() {
                @Override
                public void onResponse() {
                    try {
                        SendChatJob.processFormResponse(null,form,null,result);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            ConfirmBoxDialogFragment.show(builder, activity.getSupportFragmentManager(), "");
        }
    }
