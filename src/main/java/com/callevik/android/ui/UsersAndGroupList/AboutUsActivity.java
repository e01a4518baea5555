/*
 * Shows the about screen: onCreate sets the layout, a toolbar with an up arrow, and a title and
 * application-name visibility chosen by the build flavor. The three open methods each hand a web
 * address and a toolbar title to ActivityNavigator, which opens the web view screen; their View
 * parameter fits them to layout click handlers.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import flavor.AppFlavor;

public class AboutUsActivity extends com.callevik.android.ui.UsersAndGroupList.AboutUsActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.callevik.android.R.layout.activity_about_us);
        TextView applicationName = (TextView) findViewById(com.callevik.android.R.id.application_text_view);
        setSupportActionBar((Toolbar) findViewById(com.callevik.android.R.id.activity_about_us_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Flavor checks run in order, so a build for which isAboutUsFlavor is true takes the first
        // branch even if isApplicationFlavor is also true; only the application flavor shows the
        // name text.
        if (AppFlavor.isAboutUsFlavor()) {
            getSupportActionBar().setTitle(com.callevik.android.R.string.about_us);
            applicationName.setVisibility(View.GONE);
        } else if (AppFlavor.isApplicationFlavor()) {
            getSupportActionBar().setTitle(com.callevik.android.R.string.about);
            applicationName.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle(com.callevik.android.R.string.about_callevik);
            applicationName.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "AboutUsActivity";
    }

    /**
     * The View parameter gives this method the signature an XML onClick handler needs; the view
     * itself is not read.
     */
    public void openApplicationActivity(View view) {
        new com.callevik.android.types.ActivityNavigator().openAboutUsWebView(this,
                "https://vendor.example/aboutpolicemanapp", "Application");
    }

    public void openPrivacyPolicyActivity(View view) {
        new com.callevik.android.types.ActivityNavigator().openAboutUsWebView(this
                , "https://vendor.example/privacy",
                getString(com.callevik.android.R.string.privacy_policy));
    }

    public void openTermsOfUseActivity(View view) {
        new com.callevik.android.types.ActivityNavigator().openAboutUsWebView(this
                , "https://vendor.example/terms",
                getString(com.callevik.android.R.string.terms_of_use));

    }
}
