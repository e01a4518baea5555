/*
 * Hosts the media list of one directory in a single MediaFragment inside fragment_container.
 * onCreate binds the toolbar, sets it up as the action bar with the directory title, and adds a
 * fragment built from the intent extras unless one was restored. The toolbar menu switches the
 * fragment between its two layouts and refreshes it. Images picked through EasyImage are passed to
 * the fragment to be named. Back and Up both finish the activity.
 */
package com.callevik.android.mediaDirectory;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.R;

import app.util.Checks;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts a MediaFragment for one directory, built from the intent extras set by
 * AddDirectoryAdapter.
 */
public class MediaActivity extends MediaBaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind, which must run before setupToolbar uses it.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set in onCreate, either to the restored fragment or to a new one, and used by
     * onActivityResult to forward picked images.
     */
    private MediaFragment directoryFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful single pick does anything: its file path goes to the fragment's name
        // dialog. Errors, source selection and multi-image picks are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25,this, new EasyImage.EasyImageCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                    String fileName = imageFile.getPath();

                    // The fragment reference is still null if a result arrives before onCreate has
                    // assigned it.
                    if(directoryFragment!=null) {
                        directoryFragment.showFileNameDialog(fileName);
                    }



            }

            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int requestCode) {

            }

            @Override
            public void onImagesPicked(ArrayList imageFile, int type) {

            }
        });

    }
    /**
     * Inflates the menu into the toolbar, makes the toolbar the action bar, and shows the
     * directory title from the intent with an Up arrow.
     */
    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.media_directory_menu);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the title and Up arrow are set only when it
        // exists.
        if (Checks.isNotNull(getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar()
                    .setTitle(getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        ButterKnife.bind(this);
        setupToolbar();


        // A new fragment is created only when none was restored from savedInstanceState.
        if (savedInstanceState != null) {
            // After recreation the fragment manager already holds the fragment, so it is looked up
            // in the container instead of being rebuilt.
            directoryFragment = (MediaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        // Returning here keeps a restored activity from stacking a second fragment on top of the
        // first.
        if (directoryFragment != null) {
            return;
        }
        directoryFragment = new MediaFragment();
        Bundle arguments = new Bundle();
        // The five extras set by AddDirectoryAdapter are copied into the fragment's arguments
        // under the same keys.
        arguments.putString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        arguments.putString("BUNDLE_KEY_MEDIA_DIRECTORY_ID", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID"));
        arguments.putString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL"));
        arguments.putString("groupId", getIntent().getStringExtra("groupId"));
        arguments.putString("BUNDLE_KEY_MEDIA_DIRECTORY", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY"));
        directoryFragment.setArguments(arguments);


        // The transaction is added to the back stack, but onBackPressed finishes the activity
        // directly, so Back never pops it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                directoryFragment).addToBackStack(null).commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_directory_menu, menu);

        // Both items must exist in media_directory_menu, because getIcon is called on them without
        // a null check.
        MenuItem toggleItem = menu.findItem(R.id.toggle_list);
        MenuItem refresh = menu.findItem(R.id.refresh_button_media_fragment);
        // tint the toggle and refresh icons with the toolbar text color

        Drawable drawable = toggleItem.getIcon();
        if (drawable != null) {
            // mutate gives this menu its own drawable state, so the tint does not change other
            // users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable drawableRefresh = refresh.getIcon();

        if (drawableRefresh != null) {
            drawableRefresh.mutate();
            drawableRefresh.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.toggle_list:
                // This local variable hides the field and looks up whatever fragment is in the
                // container at the moment.
                Fragment directoryFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);


                if (Checks.isNotNull(directoryFragment) && directoryFragment instanceof MediaFragment) {
                    MediaFragment fragment = (MediaFragment) directoryFragment;
                    // The layout flag is flipped first, so the icon check and updateLayoutManager
                    // both see the new value.
                    fragment.setLinearLayout(!fragment.isLinearLayout());

                    if (fragment.isLinearLayout()) {
                        // While isLinearLayout is true, the toggle shows the grid icon; otherwise
                        // it shows the list icon.
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                    } else {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                    }


                    fragment.updateLayoutManager();

                }

                break;

            case R.id.refresh_button_media_fragment:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                // Refresh does nothing unless the container holds a MediaFragment.
                if(Checks.isNotNull(fragment) && fragment instanceof MediaFragment){
                    MediaFragment fragment_media_fragment = (MediaFragment) fragment;
                    fragment_media_fragment.refreshMedia();
                }
                break;
            default:
                break;
        }

        // Every item, including unhandled ones, is reported as consumed.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishing here skips popping the fragment back stack, which would otherwise leave an
        // empty container on screen.
        finish();
    }

    @Override
    public String getScreenName() {
        return "MediaActivity";
    }
}
