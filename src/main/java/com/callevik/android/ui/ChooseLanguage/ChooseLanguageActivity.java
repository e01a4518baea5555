/*
 * Hosts the language picker. It reads the finishActivity flag and the supportedLanguages list from
 * the launching intent, copies both into the arguments of a new ChooseLanguageFragment and places
 * that fragment in the fragment container.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.callevik.android.R;

import java.util.ArrayList;

public class ChooseLanguageActivity extends InjectableChooseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_language);

        // A missing flag defaults to false, and a missing list is passed on to the fragment
        // unchanged.
        boolean finishActivity = getIntent().getBooleanExtra("finishActivity", false);
        ArrayList<String> supportedLanguages = getIntent().getStringArrayListExtra("supportedLanguages");

        Fragment fragment = new ChooseLanguageFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("finishActivity", finishActivity);
        arguments.putStringArrayList("supportedLanguages", supportedLanguages);
        fragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public String getScreenName() {
        return "ChooseLanguageActivity";
    }
}
