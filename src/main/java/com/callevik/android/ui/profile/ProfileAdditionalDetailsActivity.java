/*
 * Shows one schema property's additional details in read-only mode by hosting a
 * ProfileAdditionalDetailsFragment. Callers launch it through start, which packs the property into
 * the intent. onCreate reads the property back, records it under a composite key, and passes the
 * fragment only that key and the render mode.
 */
package com.callevik.android.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;

public class ProfileAdditionalDetailsActivity extends ProfileAdditionalDetailsActivityBase {
    /**
     * onCreate calls methods on the property without a null check, so this screen must be launched
     * with a property passed here.
     */
    public static void start(Activity activity, ModelSchemaProperty modelSchemaProperty) {
        Intent intent = new Intent(activity, ProfileAdditionalDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY", modelSchemaProperty);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @BindView(R.id.toolbar) Toolbar toolbar;

    private ModelSchemaProperty modelSchemaProperty;

    ProfileAdditionalDetailsFragment fragment;

    @Override
    public String getScreenName() {
        return "ProfileAdditionalDetailsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_additional_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.additional_details);
        Bundle extras = getIntent().getExtras();
        if (Checks.isNotNull(extras)) {
            // The key must match the one written in start.
            modelSchemaProperty = (ModelSchemaProperty) extras.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY");
        }
        if (fragment == null) {
            fragment = ProfileAdditionalDetailsFragment.newInstance();
            Bundle arguments = new Bundle();
            String renderMode = "READ";
            fragment.setRenderMode(renderMode);
            // The same key is written onto the property, put in the fragment arguments and used to
            // save the property, so these three must stay in step.
            modelSchemaProperty.setFieldCompositeKey("");
            arguments.putString("modelSchemaPropertyFieldCompositeKey", modelSchemaProperty.getFieldCompositeKey());
            ApplicationFile.getInstance().saveSchemaProperty("", modelSchemaProperty);
            arguments.putString("renderMode", renderMode);
            fragment.setArguments(arguments);
        }
        // The fragment entry goes onto the back stack, but onBackPressed finishes the activity, so
        // a back press leaves the screen instead of popping it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
