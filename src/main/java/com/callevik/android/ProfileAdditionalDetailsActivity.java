/*
 * Shows one profile schema property in a read-only details fragment below a toolbar with an up
 * button. launch puts the property into the intent extras under a fixed key, and onCreate reads it
 * back from there. onCreate then hands the property to the fragment through ApplicationFile plus a
 * composite-key argument, and places the fragment in the container. A back press or the toolbar's
 * home item finishes the activity.
 */
package com.callevik.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.utils.validation.ValidationUtils;

/**
 * Custom Profile Page used in the application
 * Additional Details Activity Page
 */
public class ProfileAdditionalDetailsActivity extends BaseActivity {

    @BindView
    Toolbar toolbar;

    ProfileDetailsFragment fragment;
    private ModelSchemaProperty schemaProperty;

    public static void launch(Activity activity, ModelSchemaProperty schemaProperty) {
        Intent intent = new Intent(activity, ProfileAdditionalDetailsActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads. The property is stored as a Serializable, so
        // ModelSchemaProperty has to be serializable.
        bundle.putSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY", schemaProperty);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the fragment back-stack entry added in onCreate is not popped
        // first. A single back press closes the screen.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_additional_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.additional_details);

        Bundle bundle = getIntent().getExtras();
        if (ValidationUtils.isValid(bundle)) {
            schemaProperty = (ModelSchemaProperty) bundle.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY");
        }

        // fragment is null on every new activity instance, so this branch builds and configures a
        // fresh fragment each time the activity is created.
        if (fragment == null) {
            fragment = ProfileDetailsFragment.newInstance();
            Bundle bundle1 = new Bundle();
            fragment.setRenderMode("read_only");
            // The same composite key is written into the fragment arguments and passed to
            // saveSchemaProperty below, which stores the property there.
            schemaProperty.setFieldCompositeKey("");

            bundle1.putString("modelSchemaPropertyFieldCompositeKey", schemaProperty.getFieldCompositeKey());
            ApplicationFile.getInstance().saveSchemaProperty("", schemaProperty);
            bundle1.putString("renderMode", "read_only");

            fragment.setArguments(bundle1);
        }

        // replace followed by addToBackStack runs on every onCreate. Because onBackPressed
        // finishes the activity, that back-stack entry is never popped by a back press.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home (up) item is handled, and it goes through onBackPressed. Every item,
        // handled or not, still reaches the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
