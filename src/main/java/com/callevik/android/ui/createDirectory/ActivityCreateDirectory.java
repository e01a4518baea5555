/*
 * Shows a form for creating a media directory in one group, with a name field, an importable
 * switch and an image picker. onCreate reads the group id from the launching intent and wires the
 * submit button and the switch. A name that passes validateName leads to submitDirectory, which
 * sends a directory built from the name, url, importable flag and group id, stores the server's
 * copy locally and finishes with a result code. A contact picked from a spinner dialog is added to
 * the group on the server, saved locally and announced on the default event bus.
 */
package com.callevik.android.ui.createDirectory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import events.GroupMemberAddedEvent;
import app.dialogs.SpinnerDialogFragment;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import api.ApiClient;
import api.DirectoryApi;
import api.GroupService;
import api.ResultCallback;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class ActivityCreateDirectory extends BaseCreateDirectoryActivity {
    Switch accessSwitch;
    /**
     * Mirrors the access switch; it is reset to false in onCreate and read by buildDirectory.
     */
    boolean importable;
    public EditText editName;
    public Button submitButton;
    ImageView imageView;
    FloatingActionButton imagePickerButton;
    public ModelGroup group;
    /**
     * Absolute path of the last picked image, with fileName holding the part after its last slash;
     * both are set only in onImagePicked.
     */
    String filePath;
    String directoryUrl;
    String fileName;
    Context context;
    /**
     * Taken from the launching intent's groupId extra; used as the single group of a new directory
     * and parsed as a UUID for the local copy.
     */
    private String groupId;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Rejects a missing or empty name and one longer than 20 characters, showing a toast for each;
     * a 20-character name passes, a 21-character one fails.
     */
    private boolean validateName() {
        if (editName.getText() == null || editName.getText().toString().equals("")) {
            UiUtils.showShortToast(getString(R.string.please_enter_media_name));
            return false;
        } else if (editName.getText().toString().length() > 20) {
            UiUtils.showShortToast(getString(R.string.directory_editname_should_contain_less_than_20_characters));
            return false;
        }
        return true;
    }

    private ModelMediaDirectory buildDirectory() {
        ModelMediaDirectory directory = new ModelMediaDirectory();
        directory.setName(editName.getText().toString());
        directory.setUrl(directoryUrl);
        directory.setImportable(importable);
        // The directory is sent with a one-element groups array holding groupId.
        directory.setGroups(new String[] {groupId});
        return directory;
    }

    private void finishWithResult(int i) {
        setResult(i);
        finish();
    }

    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog) {
        dialog.dismiss();
        // The parent is the dialog's ListView, and its adapter's item at the tapped position is
        // cast to ModelContact.
        ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
        GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
        Call<SPResult> addUserCall = groupService.addUserToGroup(group.getGroupId(), contact.getUserId());
        ApiClient.enqueueWithExecutor(addUserCall, R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(),result.getMessage(),Toast.LENGTH_SHORT).show();
                // Converts the server response into a member, tags it with this group's id, saves
                // it through the inherited session manager and then posts GroupMemberAddedEvent
                // for subscribers of the default event bus.
                ModelGroupMember member = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                member.setGroupId(group.getGroupId());
                sessionManager.getGroupMemberDao().saveMember(member);
                GroupMemberAddedEvent event = new GroupMemberAddedEvent();
                eventBus.post(event);
            }
        });
    }

    public void submitDirectory() {
        new Preferences(ApplicationFile.getInstance());

        DirectoryApi directoryApi = ApiClient.getInstance().createService(DirectoryApi.class);
        // The request body comes from buildDirectory, so the name, importable flag and groupId are
        // read at the moment of submission.
        Call<SPResult> addDirectoryCall = directoryApi.createDirectory(buildDirectory());

        ApiClient.enqueueWithExecutor(addDirectoryCall, getString(R.string.adding_directory), new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    UiUtils.showShortToast(getString(R.string.directory_successfully_created));
                    // The response is written back to JSON text and read as ModelMediaDirectory,
                    // then given the group id as a UUID before being stored through the
                    // repository's DAO.
                    String responseJson = objectMapper.writeValueAsString(result.getResponse());
                    ModelMediaDirectory directory = objectMapper.readValue(responseJson, ModelMediaDirectory.class);
                    directory.setGroupId(UUID.fromString(groupId));
                    sessionManager.getMediaDirectoryRepository().getDao().create(directory);
                    finishWithResult(20001);
                }  catch (IOException e) {
                    UiUtils.showShortToast(getString(R.string.invalid_response));
                    e.printStackTrace();
                }
                catch (SQLException throwables) {
                    throwables.printStackTrace();
                    finishWithResult(20001);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here without calling super or EasyImage.
        if (resultCode != RESULT_OK) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage decides which picker result this is; only onImagePicked acts, and the other
        // three callbacks ignore their events.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new EasyImage.EasyImageCallback() {

            @Override
            public void onImagesPicked(ArrayList list, int requestCode) {

            }

            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int requestCode) {

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int requestCode) {

            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int requestCode) {
                filePath = imageFile.getAbsolutePath();
                // The file name is the text after the last slash: /a/b/photo.jpg gives photo.jpg,
                // while a path with no slash gives lastIndexOf -1, so substring starts at 0 and
                // keeps the whole path.
                fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                MediaImageLoader.displayImageWithDefaults(filePath,imageView,null,ActivityCreateDirectory.this,true);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_media);

        // A missing extra leaves groupId null, and UUID.fromString in the success handler would
        // then throw.
        groupId = getIntent().getStringExtra("groupId");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_directory);

        editName = (EditText) findViewById(R.id.edMediaName);
        submitButton = (Button) findViewById(R.id.submitButton);
        imageView = (ImageView) findViewById(R.id.image_view);
        imagePickerButton = (FloatingActionButton) findViewById(R.id.imagePickerFloatingButton);
        accessSwitch = (Switch) findViewById(R.id.switchAccess);

        context = this;

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateName()) {
                    submitDirectory();
                }
            }
        });

        // The flag starts false whatever the switch shows, and only later toggles change it.
        importable = false;

        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    importable = true;
                } else {
                    importable = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public String getScreenName() {
        return "ActivityCreateDirectory";
    }
}
