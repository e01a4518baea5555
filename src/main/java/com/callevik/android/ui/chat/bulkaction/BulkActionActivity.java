package com.callevik.android.ui.chat.bulkaction;

import android.os.Bundle;

import com.callevik.android.R;

/**
 * Bulk action on many form cards: hosts FormCardSelectionFragment, which reads the "formId",
 * "groupId" and "actionValue" extras given by ActivityNavigator.openBulkAction.
 */
public class BulkActionActivity extends BulkActionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_action);
        if (savedInstanceState == null) {
            FormCardSelectionFragment fragment = new FormCardSelectionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bulk_action_container, fragment, "FormCardSelectionFragment").commit();
        }
    }

    @Override
    public String getScreenName() {
        return "BulkActionActivity";
    }
}
