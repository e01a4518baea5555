/*
 * Screen shown while the login session is set up after credentials are accepted. It reads the
 * login result and a biometric flag from its arguments, binds the branding views, and starts the
 * presenter's fetch as its view is created. On success the presenter calls navigateAfterInit,
 * which chooses the next step: the welcome route once, an offer to enable fingerprint sign-in, or
 * a return to the associated list.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.biometric.BiometricAuthHelper;

import app.util.Checks;

import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;


public class InitializingScreenFragment extends InitializingScreenFragmentBase implements InitializingScreenView
{

	/**
	 * Assigned by InitializingScreenFragmentInjector during injection at attach, so it is set
	 * before onCreateView uses it.
	 */
	InitializingScreenPresenter<InitializingScreenView> presenter;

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


	private AddPasswordResult loginProcessData;
	/**
	 * Set from the arguments; when false, navigateAfterInit skips the fingerprint offer entirely.
	 */
	private boolean shouldCheckBiometricSettings;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments both fields keep their defaults: loginProcessData stays null and no
		// biometric check is made.
		Bundle bundle = getArguments();
		if(bundle != null) {
			// These keys must match the ones the opening code puts into the arguments bundle, or
			// the values silently stay at their defaults.
			this.loginProcessData = (AddPasswordResult) bundle.
					getSerializable("bundleLoginProcessData");
			this.shouldCheckBiometricSettings = bundle.getBoolean("checkBiometricSettings", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_initializing_screen, container, false);

		// Binding must run before the branding calls below, which read the bound views.
		ButterKnife.bind(this, view);


		ChatTextUtils.bindHomeLogo(companyLogo, companyImageLayout, companyImageText, companyName, UiUtils.unwrapContext(getContext()));
		ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);


		// The fetch starts in onCreateView, so it runs again whenever the view is recreated.
		presenter.fetchContacts(loginProcessData);
		return view;
	}

	/**
	 * Left empty because this screen shows no attempt counter.
	 */
	@Override
	public void showAttemptsLeft(int remainingAttempts) {}

	@Override
	public void navigateAfterInit() {
		// The flag is cleared before navigating, so the welcome route is taken once until
		// something sets it again.
		if(preferences.shouldShowWelcome()) {
			preferences.setShouldShowWelcome(false);
			ActivityNavigator navigator = new ActivityNavigator();
			navigator.openAssociatedListCleared(UiUtils.unwrapContext(getContext()));
		} else {
			if(shouldCheckBiometricSettings) {
				final boolean isBiometricAvailable = BiometricAuthHelper.isAvailable(getContext());


				// Offer fingerprint sign-in only once, when biometrics are usable and credentials are stored
				if (AppUtils.isBiometricAuthEnabled()
						&& isBiometricAvailable
						&& !preferences.hasShownFingerprintPrompt()
						&& Checks.isNotEmpty(preferences.getLoggedInUserEmail())
						&& Checks.isNotEmpty(preferences.getLoggedInUserPhone())
				) {
					EnableFingerprintFragment enableFingerprintFragment = new EnableFingerprintFragment();
					// Marked as shown before the transaction, so the offer is not repeated even
					// when no fragment manager is available to show it.
					preferences.setFingerprintPromptShown(true);

					// commitAllowingStateLoss lets the replace go through even after state has
					// been saved, and the back-stack entry makes back return to this screen.
					if(Checks.isNotNull(getFragmentManager())) {
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
								.replace(R.id.fragment_container, enableFingerprintFragment)
								.addToBackStack("enableFingerprint")
								.commitAllowingStateLoss();


					}
				} else {
					ActivityNavigator navigator = new ActivityNavigator();
					navigator.returnToAssociatedList(UiUtils.unwrapContext(getContext()));
				}

			} else {
				// Without a requested biometric check, go straight back to the associated list.
				ActivityNavigator navigator = new ActivityNavigator();
				navigator.returnToAssociatedList(UiUtils.unwrapContext(getContext()));
			}
		}
	}


}
