/*
 * Shows a login success screen with the company logo and branding, then after two seconds moves on
 * to InitializingScreenFragment. The login data and a biometric-settings flag arrive as arguments
 * in onCreate and are kept in fields. A delayed runnable posted from onCreateView passes them
 * unchanged to the next fragment.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.Checks;
import app.util3.ChatTextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

public class LoginSuccessfulFragment extends LoginSuccessfulFragmentInjectBase {

    private AddPasswordResult loginProcessData;
    /**
     * False when no arguments were set or the key is missing.
     */
    private boolean checkBiometricSettings;

    @BindView(R.id.success_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name)
    TextView companyName;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginProcessData = (AddPasswordResult) getArguments().getSerializable("bundleLoginProcessData");
            checkBiometricSettings = getArguments().getBoolean("checkBiometricSettings", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_successful, container, false);
        ButterKnife.bind(this, v);

        // Views must be bound first, since these helpers receive the bound fields.
        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, getContext());
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);
        // A runnable is posted each time the view is created, so a recreated view schedules the
        // switch again.
        ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The password-expired flag is cleared before the fragment manager check, so it is
                // reset even when no transaction follows.
                preferences.setPasswordExpired(false);
                Fragment fragment = new InitializingScreenFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundleLoginProcessData", loginProcessData);
                bundle.putBoolean("checkBiometricSettings", checkBiometricSettings);
                fragment.setArguments(bundle);
                // getFragmentManager() returns null once the fragment is no longer attached, and
                // then the switch is skipped.
                if (Checks.isNotNull(getFragmentManager())) {
                    // Commits while allowing state loss because the delay can end after the
                    // activity has saved its state, when a plain commit would throw.
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                                    R.anim.slide_from_left, R.anim.slideout_from_right)
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack("initializingScreen")
                            .commitAllowingStateLoss();
                }
            }
        }, 2000L);
        return v;
    }
}
