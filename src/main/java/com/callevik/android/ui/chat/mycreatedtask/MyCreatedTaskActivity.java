/*
 * Shows the tasks created in one group, with a toolbar search that filters them. launch puts the
 * group UUID into the intent. onCreate reads it back, adds a MyCreatedTaskFragment for that group
 * and asks the presenter to load the group. The presenter reports back through the
 * MyCreatedTaskView callbacks: it toggles the progress bar, sets the toolbar title to the group's
 * localised name, or shows an error snackbar. presenter must already be assigned when onCreate
 * calls loadGroup.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseScreenActivity;

import java.util.UUID;

public class MyCreatedTaskActivity extends BaseMyCreatedTaskActivity implements MyCreatedTaskView, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.material_search_view)
    MaterialSearchView materialSearchView;

    /**
     * No code in this class assigns this field. It is package-private so that
     * MyCreatedTaskInjector.setPresenter can write it.
     */
    MyCreatedTaskPresenter<MyCreatedTaskView> presenter;

    private UUID groupId;
    private MyCreatedTaskFragment fragment;
    private ModelGroup group;


    /**
     * The extra key "groupId" must match the one onCreate reads. The UUID travels as a
     * Serializable extra.
     */
    public static void launch(BaseScreenActivity baseScreenActivity, UUID groupId) {
        Intent intent = new Intent(baseScreenActivity, MyCreatedTaskActivity.class);
        intent.putExtra("groupId", groupId);
        baseScreenActivity.startActivity(intent);
    }

    /**
     * If a fragment with the tag already exists in the manager, for example one restored after
     * recreation, it is kept and the method returns without adding it again. Only a newly created
     * fragment gets the group id argument and is added to the container.
     */
    private void showFragment() {
        if (fragment == null) {
            fragment = (MyCreatedTaskFragment) getSupportFragmentManager().findFragmentByTag("MyCreatedTaskFragment");
            if (fragment != null) {
                return;
            }
            fragment = new MyCreatedTaskFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupId", groupId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(
                R.id.layout_login_container, fragment, "MyCreatedTaskFragment").commit();
    }

    /**
     * The presenter calls this once the group has been read. The title comes from the group's
     * localised name.
     */
    @Override
    public void showGroup(ModelGroup group) {
        this.group = group;
        toolbar.setTitle(group.getLocalisedName());
    }

    @Override
    public void onSearchViewClosed() {

    }

    /**
     * The snackbar is indefinite, so the error message stays on screen until it is dismissed.
     */
    @Override
    public void showError() {
        showIndefiniteSnackbarRes(R.string.some_error_occured);
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(android.view.View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_created_task);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar has to run first, otherwise getSupportActionBar returns null on this
        // line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        materialSearchView.setHint(getString(R.string.search));
        materialSearchView.setCursorDrawable(R.drawable.cursor_white);
        // Reads the UUID that launch stored. If the activity is started without extras, getExtras
        // returns null and this line throws.
        groupId = (UUID) getIntent().getExtras().getSerializable("groupId");
        // The fragment is added before the load starts. It gets the group id from its own
        // arguments and does not depend on the presenter's result.
        showFragment();
        presenter.loadGroup(groupId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.loaction_search_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        // mutate gives this icon its own drawable state. Without it, the colour filter would also
        // tint every other user of the same drawable resource.
        final Drawable searchIcon = menu.findItem(R.id.action_search).getIcon();
        if (searchIcon != null) {
            searchIcon.mutate();
            searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        // Hands the menu item to the search view, so tapping the item opens the search.
        materialSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate simply finishes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        materialSearchView.setOnSearchViewListener(this);
        materialSearchView.setOnQueryTextListener(this);
    }

    @Override
    public String getScreenName() {
        return "MyCreatedTaskActivity";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only submitted queries reach the fragment's filter. If the fragment was never set, the
        // submit is still consumed.
        if (fragment != null) {
            fragment.filterTasks(query);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true consumes every text change without filtering anything.
        return true;
    }
}
