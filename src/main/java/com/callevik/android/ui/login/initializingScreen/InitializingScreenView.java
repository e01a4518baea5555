package com.callevik.android.ui.login.initializingScreen;

import login.LoginView;

/**
 * View of the initializing screen shown after login.
 */
public interface InitializingScreenView extends LoginView {

    /**
     * Called once the user's data is stored and fetched; opens the next screen.
     */
    void navigateAfterInit();
}
