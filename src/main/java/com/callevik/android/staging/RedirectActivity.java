/*
 * Deprecated activity that, when started with intent extras and with app preferences available,
 * stores the companyIdPref extra as the current company ID and hands its own intent to
 * ActivityNavigator for redirection. Without extras it only shows its layout.
 */
package com.callevik.android.staging;

import android.app.Activity;
import android.os.Bundle;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;

@Deprecated
public class RedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect);

        if (getIntent() != null &&
                getIntent().getExtras() != null &&
                ApplicationFile.getInstance().getPreferences() != null) {
            // getString yields null when the key is absent, and that null is passed to
            // setCompanyId unchanged.
            String companyId = getIntent().getExtras().getString("companyIdPref");
            ApplicationFile.getInstance().getPreferences().setCompanyId(companyId);
            new ActivityNavigator().redirectIntent(this, getIntent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
