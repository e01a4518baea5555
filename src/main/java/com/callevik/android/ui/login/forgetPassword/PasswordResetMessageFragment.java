/*
 * Shows the password-reset confirmation with company branding and decides where the user goes when
 * Continue is tapped. It reads the login result and prefill flags from its arguments and combines
 * them with the pending-login state, the stored token and the company auth config in preferences.
 * Depending on those, it opens the associated-list screen, pushes the initializing screen into the
 * host's fragment container, or finishes the host activity.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Checks;

import app.util3.ChatTextUtils;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

public class PasswordResetMessageFragment extends PasswordResetMessageFragmentBase {

    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name)
    TextView companyName;
    @BindView(R.id.continue_btn)
    TextView continueBtn;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;

    /**
     * Carried in the bundleLoginProcessData argument; its token is written to preferences and the
     * result is passed on to the initializing screen. Stays null when the fragment has no
     * arguments.
     */
    private AddPasswordResult loginProcessData;
    private boolean prefillMobileNumber, prefillEmail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginProcessData = (AddPasswordResult)getArguments().getSerializable("bundleLoginProcessData");
            // Both flags default to false when the argument is absent.
            prefillMobileNumber = Boolean.parseBoolean(String.valueOf(getArguments().getBoolean("prefillMobileNumber", false)));
            prefillEmail = Boolean.parseBoolean(String.valueOf(getArguments().getBoolean("prefillEmail", false)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset_message, container, false);

        ButterKnife.bind(this, view);

        ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, getContext());
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pending login and a non-empty stored token, the pending flag is cleared,
                // the stored token is replaced by the result's token and the associated list
                // opens. With a pending login but no stored token, the initializing screen is
                // pushed instead.
                if(preferences.hasPendingLogin()) {
                    if (Checks.isNotEmpty(preferences.getStoredToken())) {
                        preferences.setPendingLogin(false);
                        preferences.setStoredToken(loginProcessData.getToken());
                        new ActivityNavigator().openAssociatedListCleared(getContext());
                    } else {
                        openInitializingScreen();
                    }
                } else {
                    // Without a pending login, a prefilled flow stores the result's token. It then
                    // pushes the initializing screen when the company allows password reset on
                    // account lock, and otherwise finishes the host activity. A flow without
                    // prefill always pushes the initializing screen.
                    if (prefillMobileNumber || prefillEmail) {
                        preferences.setStoredToken(loginProcessData.getToken());
                        if (Checks.isTrue(preferences.getModelCompanyConfig().getCompanyAuthConfig().isAllowPasswordResetOnAccountLock())) {
                            openInitializingScreen();
                        } else {
                            if (Checks.isNotNull(getActivity()))
                                getActivity().finish();
                        }
                    } else {
                        openInitializingScreen();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Passes the same login result on with checkBiometricSettings set to true, slides the new
     * screen in from the right and adds it to the back stack under the name initializingScreen.
     * The host layout must therefore have a container with the id fragment_container, and nothing
     * happens when there is no fragment manager.
     */
    private void openInitializingScreen() {
        Fragment fragment = new InitializingScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        bundle.putBoolean("checkBiometricSettings", true);
        fragment.setArguments(bundle);
        if (Checks.isNotNull(getFragmentManager())) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right).replace(R.id.fragment_container, fragment).addToBackStack("initializingScreen").commit();
        }
    }

}
