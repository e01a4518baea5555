package com.callevik.android.ui.forceUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.callevik.android.R;

import app.util3.UiUtils;

/**
 * Shown when the server answers 426: this app version may no longer be used. ApiClient has already
 * cleared the stored preferences; the only way on is to update the app from the store.
 */
public class ForceUpdateActivity extends BaseForceUpdateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing();
            }
        });
    }

    /**
     * Opens this app's store listing; tells the user when no store app can open it.
     */
    private void openStoreListing() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            UiUtils.showShortToastResource(R.string.force_update_no_store);
        }
    }

    /**
     * Back leaves the app: no other screen may be used before updating.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public String getScreenName() {
        return "ForceUpdateActivity";
    }
}
