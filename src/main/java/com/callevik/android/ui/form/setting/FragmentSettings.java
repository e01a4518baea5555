/*
 * Builds the settings screen: it inflates the layout, binds its views and connects each control to
 * stored preferences. The security section is shown only when biometric auth is enabled in the app
 * and the device can authenticate. Turning fingerprint login on starts a biometric prompt, and the
 * BiometricCallback methods store the outcome and sync the switch; unlock can be toggled only
 * while login is on. Other rows open the system notification or battery-optimization screens or
 * the language picker, or flip the media auto-download and group-mute preferences. Between onStart
 * and onStop, NameHolder events from EventBus rebuild the security section.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.biometric.BiometricAuthHelper;
import app.biometric.BiometricCallback;
import app.events.NameHolder;
import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import ui.contract.ActionCallback;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements BiometricCallback so the prompt started in verifyIdentity reports back here. The
 * preferences field used throughout is inherited.
 */
public class FragmentSettings extends FormSettingFragmentBase implements BiometricCallback {

    @BindView(R.id.enable_fingerprint_unlock_textview)
    TextView enableFingerprintUnlockTextView;

    @BindView(R.id.enable_fingerprint_login_textview)
    TextView enableFingerprintLoginTextView;
    /**
     * Set from BiometricAuthHelper.hasFingerprint in setupSecuritySettings. It picks fingerprint
     * wording over generic biometrics wording for the labels, the prompt and the warning dialog,
     * and stays false while the section is hidden.
     */
    private boolean fingerprintAvailable = false;

    @BindView(R.id.enable_fingerprint_login_switch)
    SwitchCompat enableFingerprintLoginSwitch;

    @BindView(R.id.enable_fingerprint_unlock_switch)
    SwitchCompat enableFingerprintUnlockSwitch;

    @BindView(R.id.mute_group_contact_notifications_checkbox)
    CheckBox muteGroupContactNotificationsCheckBox;

    @BindView(R.id.auto_download_on_wifi_checkbox)
    CheckBox autoDownloadOnWifiCheckBox;

    @BindView(R.id.auto_download_on_mobile_data_checkbox)
    CheckBox autoDownloadOnMobileDataCheckBox;

    @BindView(R.id.view_optimize_notifications)
    ConstraintLayout viewOptimizationSettings;

    @BindView(R.id.view_phone_notification_settings)
    ConstraintLayout viewPhoneNotificationSettings;

    @BindView(R.id.security_settings)
    TextView securitySettingsTextView;

    @BindView(R.id.security_settings_layout)
    ConstraintLayout securitySettingsLayout;

    @BindView(R.id.language_settings_layout)
    ConstraintLayout languageSettingsLayout;

    @BindView(R.id.arrowImage)
    ImageView arrowImage;

    @BindView(R.id.selected_language)
    TextView selectedLanguage;

    @BindView(R.id.powered_by_text)
    TextView poweredByText;

    @BindView(R.id.application_version)
    TextView applicationVersion;

    @BindView(R.id.language_icon)
    ImageView languageIcon;

    View rootView;

    /**
     * Shows or hides the security section and then attaches both switch listeners in every branch,
     * even when the section is hidden. It runs again on NameHolder events, and each run replaces
     * the earlier listeners.
     */
    private void setupSecuritySettings(){
        if (!AppUtils.isBiometricAuthEnabled()){
            securitySettingsTextView.setVisibility(View.GONE);
            securitySettingsLayout.setVisibility(View.GONE);
        }else if (BiometricAuthHelper.canAuthenticate(UiUtils.unwrapContext(getContext()))){
            fingerprintAvailable = BiometricAuthHelper.hasFingerprint(UiUtils.unwrapContext(getContext()));
            updateSecurityTexts();
            securitySettingsTextView.setVisibility(View.VISIBLE);
            securitySettingsLayout.setVisibility(View.VISIBLE);
            // On the first run no listener is attached yet, so restoring the stored states writes
            // nothing back. On later runs the previous listeners are still in place when these
            // calls execute.
            enableFingerprintLoginSwitch.setChecked(preferences.isFingerprintLoginEnabled());
            enableFingerprintUnlockSwitch.setChecked(preferences.isFingerprintUnlockEnabled());
        }else{
            securitySettingsTextView.setVisibility(View.GONE);
            securitySettingsLayout.setVisibility(View.GONE);
        }
        enableFingerprintLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                // Order matters here. Unlock is stored as false before its switch is unchecked, so
                // the unlock listener sees the switch match the stored value and returns at once
                // instead of showing the warning dialog.
                if (!status) {
                    preferences.setFingerprintLoginEnabled(false);
                    preferences.setFingerprintUnlockEnabled(false);
                    enableFingerprintUnlockSwitch.setChecked(false);
                } else {
                    // Nothing is stored yet. The switch stays on while the prompt runs, and the
                    // BiometricCallback methods below decide the stored value.
                    verifyIdentity();
                }
            }
        });

        // Uses a checked-change listener so both taps and drags reach the code below, which
        // controls the stored value. Changes that already match the stored value are ignored.
        // Unlock toggles only while fingerprint login is on. Otherwise a warning dialog is
        // shown, and confirming it forces unlock off.
        enableFingerprintUnlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status == preferences.isFingerprintUnlockEnabled()) {
                    return;
                }
                if (preferences.isFingerprintLoginEnabled()){
                    // Flips the stored value, which then equals status, and syncs the switch.
                    // Calling setChecked with the state the switch already has does not run the
                    // listener again.
                    preferences.setFingerprintUnlockEnabled(!preferences.isFingerprintUnlockEnabled());
                    enableFingerprintUnlockSwitch.setChecked(preferences.isFingerprintUnlockEnabled());
                }else {
                    String messageText = fingerprintAvailable ?
                            getString(R.string.please_enable_fingerprint_login_to_use_this_feature) :
                            getString(R.string.please_enable_biometrics_login_to_use_this_feature);

                    String positiveButtonText = getString(R.string.ok);

                    // The switch stays on while the dialog shows, and the dialog has no close
                    // button. Confirming stores false and unchecks the switch; that uncheck
                    // returns early because status then matches the stored false.
                    ConfirmBoxDialogFragment.show(new DialogBuilder()
                                    .setMessageText(messageText)
                                    .withPositiveText(positiveButtonText)
                                    .withCloseButton(false)
                                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                    .withConfirmListener(new ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            preferences.setFingerprintUnlockEnabled(false);
                                            enableFingerprintUnlockSwitch.setChecked(false);
                                        }
                                    }),
                            getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Must run after fingerprintAvailable is set, because both labels depend on it.
     */
    private void updateSecurityTexts(){
        enableFingerprintUnlockTextView.setText(fingerprintAvailable ?
                getString(R.string.enable_fingerprint_to_unlock_the_app) :
                getString(R.string.enable_biometrics_to_unlock_the_app));

        enableFingerprintLoginTextView.setText(fingerprintAvailable ?
                getString(R.string.enable_login_with_fingerprint) :
                getString(R.string.enable_login_with_biometrics));
    }

    /**
     * Starts the prompt with this fragment as the callback and an empty subtitle. The description
     * mentions fingerprint or PIN/password depending on fingerprintAvailable. requireActivity
     * throws if the fragment is detached, and the cast requires an AppCompatActivity host.
     */
    private void verifyIdentity(){
        String title = getString(R.string.verify_your_identity);
        String subtitle = "";
        String description = fingerprintAvailable ?
                getString(R.string.use_your_fingerprint_to_verify_your_identity) :
                getString(R.string.use_your_pin_password_to_verify_your_identity);

        BiometricAuthHelper.authenticate(title, subtitle, description,
                (AppCompatActivity) requireActivity(), this);
    }

    /**
     * Always shows the language row and its arrow, and fills in the current language's display
     * name.
     */
    private void setupLanguageSettings() {
        languageSettingsLayout.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        languageSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the company's supported languages to the language chooser. Without a
                // company config it only shows a message.
                if (preferences.getModelCompanyConfig() != null) {
                    new ActivityNavigator().openChooseLanguage(UiUtils.unwrapContext(getContext()), true,preferences.getModelCompanyConfig().getSupportedLanguages());
                } else {
                    showMessage("Company Config is Not defined!");
                }
            }
        });

        selectedLanguage.setText(ChatTextUtils.getLanguageDisplayName());
    }

    /**
     * Stores login as enabled and syncs the switch. The switch is already on from the user's tap,
     * so setChecked(true) does not run the listener.
     */
    @Override
    public void startAuthentication(BiometricPrompt.AuthenticationResult result) {
        preferences.setFingerprintLoginEnabled(true);
        enableFingerprintLoginSwitch.setChecked(preferences.isFingerprintLoginEnabled());
    }

    /**
     * Stores login as disabled and unchecks the switch. That uncheck runs the login listener's off
     * branch, which also clears unlock. For example, a failed prompt leaves login and unlock both
     * false and both switches off.
     */
    @Override
    public void showError(int errorCode, String errorString) {
        preferences.setFingerprintLoginEnabled(false);
        enableFingerprintLoginSwitch.setChecked(preferences.isFingerprintLoginEnabled());
    }

    /**
     * Cancelling the prompt reverts login to off through the same listener path as showError.
     */
    @Override
    public void onCancelled() {
        preferences.setFingerprintLoginEnabled(false);
        enableFingerprintLoginSwitch.setChecked(preferences.isFingerprintLoginEnabled());
    }

    /**
     * Tints the language_icon drawable with the PC_500 color. The local Drawable shadows the
     * ImageView field of the same name. requireNonNull throws if the drawable is missing, and the
     * cast throws if it is not a VectorDrawable.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Drawable languageIcon = ContextCompat.getDrawable(UiUtils.unwrapContext(requireContext()), R.drawable.language_icon);
        ((VectorDrawable) Objects.requireNonNull(languageIcon)).setTint(AppColors.getColor("PC_500"));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before any bound field is used below.
        ButterKnife.bind(this, rootView);
        // appPreferences comes from the application singleton and is used for the writes below and
        // for the mute checkbox. preferences is the inherited field.
        Preferences appPreferences = ApplicationFile.getInstance().getPreferences();
        AppUtils appUtils = new AppUtils(requireActivity());

        languageIcon.setBackgroundResource(R.drawable.language_icon);

        // Runs after binding because it reads and sets the security views.
        setupSecuritySettings();

        // Each list maps the unchecked state (negative attribute) to its first color and the
        // checked state to its second. The first two lists hold the same Gray and PC_500 pair; the
        // third uses light grey and PC_500_10.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{getResources().getColor(R.color.Gray), AppColors.getColor("PC_500")}
        );

        ColorStateList colorStateList1 = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{getResources().getColor(R.color.Gray), AppColors.getColor("PC_500")}
        );

        ColorStateList colorStateList2 = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{getResources().getColor(R.color.light_grey_color), AppColors.getColor("PC_500_10")}
        );

        // All five toggles get the same tint lists, including the two security switches even when
        // their section is hidden.
        ArrayList<CompoundButton> viewArrayList = new ArrayList<>();
        viewArrayList.add(muteGroupContactNotificationsCheckBox);
        viewArrayList.add(autoDownloadOnWifiCheckBox);
        viewArrayList.add(autoDownloadOnMobileDataCheckBox);
        viewArrayList.add(enableFingerprintLoginSwitch);
        viewArrayList.add(enableFingerprintUnlockSwitch);


        AppColors.tintCompoundButtons(viewArrayList,colorStateList,colorStateList1, colorStateList2);

        viewPhoneNotificationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // From API 26 the package goes through EXTRA_APP_PACKAGE. Below that, the same
                // action is sent with the package and uid under the "app_package" and "app_uid"
                // extra keys.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, ApplicationFile.getInstance().getApplicationContext().getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", ApplicationFile.getInstance().getApplicationContext().getPackageName());
                    intent.putExtra("app_uid", ApplicationFile.getInstance().getApplicationContext().getApplicationInfo().uid);
                }

                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
            }
        });

        viewOptimizationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 the click does nothing.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent();
                    String packageName = ApplicationFile.getInstance().getApplicationContext().getPackageName();
                    PowerManager pm = (PowerManager) ApplicationFile.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    // Asks for the exemption only when the app is not already exempt; otherwise it
                    // shows a message containing the app name.
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    } else {
                        showMessage("Battery Optimizations are already ignored for "+ ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.app_name));
                    }
                }
            }
        });

        setupLanguageSettings();

        // The checked state is restored before the listener is attached, so loading it writes
        // nothing.
        autoDownloadOnMobileDataCheckBox.setChecked(preferences.getMediaAutoDownloadUsingMobileData());
        autoDownloadOnMobileDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads from preferences and writes through appPreferences the negation of the
                // stored value, ignoring b, so each change flips the preference. For example,
                // stored true and a user uncheck give stored false.
                appPreferences.setMediaAutoDownloadUsingData(!preferences.getMediaAutoDownloadUsingMobileData());
            }
        });
        autoDownloadOnWifiCheckBox.setChecked(preferences.getMediaAutoDownloadUsingWifi());
        autoDownloadOnWifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Flips the Wi-Fi preference the same way.
                appPreferences.setMediaAutoDownloadUsingWifi(!preferences.getMediaAutoDownloadUsingWifi());
            }
        });

        String versionName = appUtils.getAppVersionName();
        String versionStart = getString(R.string.version);
        // Shows the localized version label, a space, and then the version name.
        applicationVersion.setText(versionStart + " " + versionName);

        ChatTextUtils.hideBrandingIfNeeded(poweredByText);

        // Unlike the two checkboxes above, this one both reads and writes appPreferences. Setting
        // the state before attaching the listener avoids a write on load.
        muteGroupContactNotificationsCheckBox.setChecked(appPreferences.isSoundMuteOfNotificationPref());
        muteGroupContactNotificationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Flips the stored mute value instead of using b.
                appPreferences.setSoundMuteOfNotificationPref(!appPreferences.isSoundMuteOfNotificationPref());
            }
        });

        return rootView;
    }

    /**
     * EventBus calls this on the main thread when a NameHolder is posted, but only while the
     * fragment is registered between onStart and onStop. A non-null event rebuilds the security
     * section.
     */
    public void onEventMainThread(NameHolder nameHolder){
        if (Checks.isNotNull(nameHolder)){
            setupSecuritySettings();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps events from arriving while the
        // fragment is stopped; the two calls must stay paired.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override public void onDestroy() {
        super.onDestroy();
    }
}
