/*
 * Shows the settings screen. It loads the action_bar_back layout, installs its toolbar as the
 * support action bar with the Settings title, and places a new FragmentSettings into the
 * relative_layout container.
 */
package com.callevik.android;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.di.component.activity.ActivityComponent;

public class ActivitySettings extends BaseActivity {

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectSettings(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.action_bar_back);
        //because R.layout.action_bar_back layout contains the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar activityActionBar = getSupportActionBar();
        activityActionBar.setTitle(R.string.Settings);
        // The fragment transaction below passes the container id and a new FragmentSettings to s,
        // then calls j on the result.
        activityActionBar.setDisplayShowHomeEnabled(true);

        //inserting fragmentSettings
        getSupportFragmentManager()
                .beginTransaction()
                .s(R.id.relative_layout, new FragmentSettings())
                .j();
    }
}
