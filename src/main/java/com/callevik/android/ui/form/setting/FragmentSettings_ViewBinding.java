/*
 * Connects FragmentSettings' view fields to views inside an inflated layout and later releases
 * them, as a ButterKnife Unbinder. The constructor looks up each id in source and assigns the
 * typed view to the fragment's package-private field of that name. unbind nulls the same fields so
 * the fragment stops holding the views. Construction must come after the layout is inflated, and
 * unbind may run only once.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private FragmentSettings target;

  public FragmentSettings_ViewBinding(FragmentSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, and the quoted text names the field in that message. The
    // first missing view stops binding, so the fields after it stay unassigned.
    target.securitySettingsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.security_settings, "field 'securitySettingsTextView'", TextView.class);
    target.securitySettingsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.security_settings_layout, "field 'securitySettingsLayout'", ConstraintLayout.class);
    target.enableFingerprintUnlockTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_textview, "field 'enableFingerprintUnlockTextView'", TextView.class);
    target.enableFingerprintLoginTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_textview, "field 'enableFingerprintLoginTextView'", TextView.class);
    target.enableFingerprintLoginSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_switch, "field 'enableFingerprintLoginSwitch'", SwitchCompat.class);
    target.enableFingerprintUnlockSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_switch, "field 'enableFingerprintUnlockSwitch'", SwitchCompat.class);
    target.muteGroupContactNotificationsCheckBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mute_group_contact_notifications_checkbox, "field 'muteGroupContactNotificationsCheckBox'", CheckBox.class);
    target.autoDownloadOnWifiCheckBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.auto_download_on_wifi_checkbox, "field 'autoDownloadOnWifiCheckBox'", CheckBox.class);
    target.autoDownloadOnMobileDataCheckBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.auto_download_on_mobile_data_checkbox, "field 'autoDownloadOnMobileDataCheckBox'", CheckBox.class);
    target.viewOptimizationSettings = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_optimize_notifications, "field 'viewOptimizationSettings'", ConstraintLayout.class);
    target.viewPhoneNotificationSettings = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_phone_notification_settings, "field 'viewPhoneNotificationSettings'", ConstraintLayout.class);
    target.languageSettingsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_settings_layout, "field 'languageSettingsLayout'", ConstraintLayout.class);
    target.arrowImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'arrowImage'", ImageView.class);
    target.selectedLanguage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_language, "field 'selectedLanguage'", TextView.class);
    target.poweredByText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
    target.applicationVersion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.application_version, "field 'applicationVersion'", TextView.class);
    target.languageIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_icon, "field 'languageIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentSettings target = this.target;
    // A second call finds target null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field bound in the constructor. A field added to one list must also be added to
    // the other.
    target.securitySettingsTextView = null;
    target.securitySettingsLayout = null;
    target.enableFingerprintUnlockTextView = null;
    target.enableFingerprintLoginTextView = null;
    target.enableFingerprintLoginSwitch = null;
    target.enableFingerprintUnlockSwitch = null;
    target.muteGroupContactNotificationsCheckBox = null;
    target.autoDownloadOnWifiCheckBox = null;
    target.autoDownloadOnMobileDataCheckBox = null;
    target.viewOptimizationSettings = null;
    target.viewPhoneNotificationSettings = null;
    target.languageSettingsLayout = null;
    target.arrowImage = null;
    target.selectedLanguage = null;
    target.poweredByText = null;
    target.applicationVersion = null;
    target.languageIcon = null;
  }
}
