/*
 * Hosts ChooseLanguageFragment and passes the intent's fromAppSettings flag, false when absent,
 * into the fragment's arguments. The fragment is added to the back stack, but back presses finish
 * the activity directly.
 */
package com.callevik.android;

import android.os.Bundle;

import com.callevik.android.di.component.activity.ActivityComponent;

public class ChooseLanguageActivity extends BaseActivity {

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        boolean fromAppSettings = getIntent().getBooleanExtra("fromAppSettings", false);

        ChooseLanguageFragment chooseLanguageFragment = new ChooseLanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromAppSettings", fromAppSettings);
        chooseLanguageFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, chooseLanguageFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
