/*
 * Shows one photo on a black screen. The delete button appears only when both directory and group
 * ids are present and the logged-in user's member record in that group has role SUPERADMIN.
 * Deleting asks for confirmation, sends the server request, then removes the local media record
 * and returns RESULT_OK. The photo comes from a local file when one exists at the path, otherwise
 * from ImageLoader.
 */
package com.callevik.android.ui.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;
import api.DirectoryApi;
import api.ResultCallback;

import app.util3.MediaImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhotoViewActivity extends FragmentActivity {

    /**
     * Copied from the intent extras in onCreate. groupId must parse as a UUID whenever both
     * groupId and directoryId are present.
     */
    private String imageUri;
    private String directoryId;
    private String groupId;
    private String mediaId;
    private int currentIndex;

    private ImageButton deleteButton;

    /**
     * The yes button starts the server delete; the no button only dismisses, so nothing changes.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_media)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Preferences preferences = new Preferences(ApplicationFile.getInstance());
                        final DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);

                        // Local removal and finishing happen in this callback, so the screen stays
                        // open until the request reports back.
                        ApiClient.enqueueWithExecutor(directoryApi.deleteDirectoryMedia(groupId, directoryId, mediaId), "Deleting Media", new ResultCallback() {
                            @Override
                            public void execute(SPResult result) {
                                try {
                                    // Drops the local record by id so the repository no longer
                                    // holds the item deleted on the server.
                                    AppContainer.Companion.getInstance().getMediaRepository().deleteMedia(mediaId);
                                    Bundle returnBundle = new Bundle();
                                    returnBundle.putBoolean("mediaDeleted", true);
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtras(returnBundle);
                                    // RESULT_OK with "mediaDeleted" set to true is the only result
                                    // this screen ever sets.
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_view);

        Toolbar toolbar = findViewById(R.id.toolbar);

        //set toolbar colour
        toolbar.setBackgroundColor(Color.BLACK);

        RelativeLayout layout = findViewById(R.id.layout_photo_view_activity);
        layout.setBackgroundColor(Color.BLACK);

        // getExtras() must be non-null. Missing strings come back null and a missing currentIndex
        // as 0. imageUri must be present, since new File below rejects null.
        imageUri = getIntent().getExtras().getString("imageUri");
        directoryId = getIntent().getExtras().getString("directoryId");
        groupId = getIntent().getExtras().getString("groupId");
        mediaId = getIntent().getExtras().getString("mediaId");
        currentIndex = getIntent().getExtras().getInt("currentIndex");

        // The delete button sits inside the toolbar layout, so it is looked up there.
        deleteButton = (ImageButton) toolbar.findViewById(R.id.deleteBtn);

        loadMediaFromDirectory();

        // UUID.fromString throws IllegalArgumentException when groupId is not in UUID form.
        if (directoryId != null && groupId != null) {
            final ModelGroup group = AppContainer.Companion.getInstance().getGroupRepository().getGroup(UUID.fromString(groupId));

            Preferences preferences = new Preferences(ApplicationFile.getInstance());
            final ModelGroupMember superAdmin = AppContainer.Companion.getInstance().getGroupMemberDao().getMember(group, preferences.getLoggedInUserId());

            // The role check is an exact, case-sensitive match. A user with no member record in
            // the group sees no button.
            if (superAdmin != null && superAdmin.getRole().equals("SUPERADMIN")) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden. A GONE view takes no clicks, so only
        // a shown button reaches confirmDelete.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });

        // imageUri is tried as a local path first. If no file exists there, it is treated as a URI
        // for ImageLoader.
        File f = new File(imageUri);

        if (f.exists()) {
            MediaImageLoader.displayLocalFileIfExists(imageUri, null, PhotoViewActivity.this, false);
        } else {
            ImageLoader.getInstance().loadImageSync(imageUri, null, buildImageOptions());
        }
    }


    private void loadMediaFromDirectory() {
        ArrayList<ModelMedia> mediaList = (ArrayList<ModelMedia>) AppContainer.Companion.getInstance().getMediaRepository().findByDirectoryId(directoryId);
        for (ModelMedia media : mediaList) {
        }
    }


    /**
     * Turns on memory and disk caching, exact scaling and a 300 ms fade-in. The logged-in user's
     * token goes under "auth" in the extra handed to the image downloader.
     */
    private DisplayImageOptions buildImageOptions() {
        Preferences preferences = new Preferences(ApplicationFile.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("auth", preferences.getLoggedInUserToken());
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .extraForDownloader(headers)
                .build();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Selecting home just finishes, which leaves the result at its default
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
