/*
 * Blocks the user with a non-cancelable dialog while the presenter migrates the local database,
 * then clears the migrated flag, closes the dialog and finishes. The presenter drives the screen
 * through MigrationView: showProgress and hideProgress toggle the dialog's progress bar, and
 * onMigrationDone ends the screen.
 */
package com.callevik.android.ui.migration;

import static app.util.Checks.isNotNull;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.callevik.android.R;

public class MigrationActivity extends MigrationBaseActivity implements MigrationView  {

    MigrationPresenter<MigrationView> presenter;
    private ProgressBar progressBar;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
        ButterKnife.bind(this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_migration_dailog);
        // The bar belongs to the dialog's layout, so showProgress and hideProgress act on the
        // dialog, not on the activity's own layout.
        progressBar = dialog.findViewById(R.id.progress_bar);
        dialog.setCancelable(false);
        dialog.show();
        // runs every migration step from the stored database version up to version 85
        presenter.runMigrations(preferences.getDbOldVersion(), 85);
    }

    @Override
    public void onMigrationDone() {
        if (isNotNull(preferences)) {
            preferences.setMigrated(false);
        }
        // Dismisses only a showing dialog, so a repeated call, or a call after the dialog has
        // closed, leaves it alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return MigrationActivity.class.getSimpleName();
    }


}
