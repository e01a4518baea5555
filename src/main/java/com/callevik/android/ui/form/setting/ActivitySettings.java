/*
 * Shows the settings screen. It inflates a layout that has a toolbar, makes that toolbar the
 * action bar with the settings title, and places a FragmentSettings into the relative_layout
 * container.
 */
package com.callevik.android.ui.form.setting;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.callevik.android.R;

public class ActivitySettings extends ActivitySettingsInjectingBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.action_bar_back);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.Settings);
        actionBar.setDisplayShowHomeEnabled(true);

        // replace rather than add, so a container that already holds a fragment ends up holding
        // only this one.
        getSupportFragmentManager()
            .beginTransaction()
                .replace(R.id.relative_layout, new FragmentSettings())
            .commit();
    }

    @Override
    public String getScreenName() {
        return "ActivitySettings";
    }
}
