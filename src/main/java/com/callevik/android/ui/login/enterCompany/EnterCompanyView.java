/*
 * Callbacks the presenter needs: receiving a fetched config and resolving string resources for
 * error text.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.models.ModelCompanyConfig;

import login.LoginView;

public interface EnterCompanyView extends LoginView {
    void onCompanyConfigReceived(ModelCompanyConfig modelCompanyConfig);

    String getString(int resId);
}
