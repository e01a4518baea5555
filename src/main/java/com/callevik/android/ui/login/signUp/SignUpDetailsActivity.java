/*
 * Hosts the sign-up details fragment and handles back navigation and sign-up completion. On a
 * fresh start, onCreate adds the fragment as the first back stack entry. Back presses pop the
 * stack and clear the stored sign-up data when returning to or leaving the first step. A
 * completion event arrives over the event bus only while the activity is resumed; it clears the
 * data, marks sign-up complete and opens the next screen.
 */
package com.callevik.android.ui.login.signUp;

import android.os.Bundle;

import app.events.SignUpCompleteEvent;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

import de.greenrobot.event.EventBusException;

public class SignUpDetailsActivity extends SignUpDetailsActivityBase {

  @Override
  public void onBackPressed() {
    int backCount = getSupportFragmentManager().getBackStackEntryCount();
    // With one entry left, only the initial details fragment is on the stack. Back therefore opens
    // the register screen and finishes this activity instead of popping that fragment.
    if (backCount == 1) {
      preferences.setSignUpData("");
      new ActivityNavigator().openRegisterScreen(this, false, null, false, false);
      this.finish();
    } else {
      // Popping from two entries returns to the details fragment, so the stored sign-up data is
      // discarded as well.
      if (backCount ==2) {
        preferences.setSignUpData("");
      }
        getSupportFragmentManager().popBackStack();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up_details);
    // Skipped on recreation because the fragment manager restores the fragment and its back stack
    // entry itself.
    if (savedInstanceState == null) {
      SignUpDetailsFragment signUpDetailsFragment = new SignUpDetailsFragment();
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, signUpDetailsFragment).addToBackStack(null).commit();
    }
  }

  public void onEventMainThread(SignUpCompleteEvent event){
    // The data is cleared before navigating, so a later visit does not start from the finished
    // sign-up's stored data.
    preferences.setSignUpData("");
    preferences.setSignUpCompleted(true);
    new ActivityNavigator().openExpiryDetailsAndFinish(this,false,true,false );
  }

  @Override protected void onPause() {
    super.onPause();
    // Unregistering here, together with registering in onResume, means completion events reach
    // this activity only while it is in the foreground.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // A failure to register is only printed, so onResume still completes; completion events are
    // then not delivered to this instance.
    try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (EventBusException e) { e.printStackTrace(); }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public String getScreenName() {
    return "SignUpDetailsActivity";
  }
}
