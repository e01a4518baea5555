/*
 * Lists remote directories in a RecyclerView and lets the user import one into a group. The
 * constructor loads the directories already imported into that group from the local repository,
 * and binding marks those rows with an icon and a click that only shows a toast. Other rows get an
 * ImportClickListener, whose dialog leads through ImportConfirmListener to startImport. That call
 * enqueues the server request and, in its callback, saves a ModelMediaDirectory row and finishes
 * the hosting Activity with a result code. The directory list lives in a static field, so
 * constructing another adapter replaces the list every instance reads.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import api.ApiClient;
import api.DirectoryApi;
import api.ResultCallback;
import colorgen.ColorProvider;
import navigation.AppContainer;
import lettericon.LetterIconBuilder;
import app.util3.UiUtils;
import app.util.Checks;

public class ImportDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context; // The context is the current state of the Application/Object
    Preferences preferences;
    int cellHeight;
    private String groupId;
    /**
     * Static, so it is shared by every instance: getItemCount and binding in all adapters read
     * whatever list the latest constructor assigned.
     */
    public static List<DirectoryResult> directories = new ArrayList<>();
    /**
     * Loaded once in the constructor, so a directory imported after construction is not marked
     * until a new adapter is built.
     */
    private List<ModelMediaDirectory> importedDirectories;
    ColorProvider colorProvider = ColorProvider.DEFAULT;

    public ImportDirectoryAdapter(Context context, List<DirectoryResult> directories,
                                  String groupId) {
        this.context = context;
        ImportDirectoryAdapter.directories = directories;
        preferences = ApplicationFile.getInstance().getPreferences();
        // Getting the height of the member cell
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
        this.groupId = groupId;
        // groupId must be a UUID string, because UUID.fromString throws IllegalArgumentException
        // otherwise, so the adapter cannot be created with a malformed id.
        UUID gId = UUID.fromString(groupId);
        importedDirectories = AppContainer.INSTANCE.get().getMediaDirectoryRepository().findAllByGroupId(gId);
    }

    private void storeDirectory(ModelMediaDirectory directory) {
        // A failed insert is only printed, so the import callback still sets the result and
        // finishes the Activity.
        try {
            AppContainer.INSTANCE.get().getDatabaseHelper().getMediaDirectoriesDao().create(directory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void startImport(String directoryId, String groupId, String directoryName) {
        new Preferences(ApplicationFile.getInstance());
        DirectoryApi apiService = ApiClient.getInstance().createService(DirectoryApi.class);
        // The callback receives the server's SPResult. It shows the result message, stores a local
        // record flagged as imported for this group, then sets the result code and closes the
        // Activity, which requires context to be an Activity.
        ApiClient.enqueueWithExecutor(apiService.importDirectory(directoryId, groupId), context.getString(R.string.importing_directory), new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                UiUtils.showLongToast(result.getMessage());
                ModelMediaDirectory directory = new ModelMediaDirectory();
                directory.setGroupId(UUID.fromString(groupId));
                directory.setDirectoryId(directoryId);
                directory.setImported(true);
                directory.setName(directoryName);
                storeDirectory(directory);
                ((Activity) context).setResult(20001);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        Log.d("on BindViewHolder", "loading cell");
        final DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) holder;
        final DirectoryResult directory = directories.get(pos);
        directoryViewHolder.nameTextView.setText(directory.getName());
        int colorId = colorProvider.pickColor(directory.getName());
        // The avatar letter is the first character of the name, upper-cased, so names must be
        // non-empty. For example, "photos" gives "P" in the colour picked for that name.
        LetterIconBuilder icon = LetterIconBuilder.builder().create(directory.getName().substring(0, 1).toUpperCase(), colorId);
        directoryViewHolder.avatarView.setImageDrawable(icon);
        // Every row first gets the import listener, and the loop below replaces it for rows
        // already imported.
        directoryViewHolder.rootView.setOnClickListener(new ImportClickListener(this, directory));
        // Ids are compared ignoring case. With imported ids [a1, B2] and a row id b2, the first
        // pass hides the icon. The second pass matches, shows the icon, swaps in the toast
        // listener and stops, so the icon ends visible only when a match is found.
        if (Checks.hasItems(importedDirectories))
            for (ModelMediaDirectory importedDirectory : importedDirectories) {
                if (importedDirectory.getDirectoryId().equalsIgnoreCase(directory.getDirectoryId())) {
                    directoryViewHolder.importedIcon.setVisibility(View.VISIBLE);
                    directoryViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.showLongToast(context.getString(R.string.directory_already_imported_to_this_group));
                        }
                    });
                    break;
                } else
                    directoryViewHolder.importedIcon.setVisibility(View.GONE);
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()));
        View view = inflater.inflate(R.layout.import_directory_adapter, parent, false);

        DirectoryViewHolder holder = new DirectoryViewHolder(view, this);
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);

        return holder;
    }

    /**
     * Package-level accessors that let ImportConfirmListener reach the private groupId and
     * startImport.
     */
    static String getGroupId(ImportDirectoryAdapter adapter) {
        return adapter.groupId;
    }

    static void importDirectory(ImportDirectoryAdapter adapter, String directoryId, String groupId, String directoryName) {
        adapter.startImport(directoryId, groupId, directoryName);
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    private class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public int position;
        TextView nameTextView;
        ImageView avatarView;
        ImageView importedIcon;
        RelativeLayout rowLayout;

        public DirectoryViewHolder(View itemView, ImportDirectoryAdapter importDirectoryAdapter) {
            super(itemView);
            this.rootView = itemView;
            this.nameTextView = itemView.findViewById(R.id.userNameTextView);
            this.rowLayout = itemView.findViewById(R.id.memberRowLayout);
            this.importedIcon = itemView.findViewById(R.id.imported);
            this.avatarView = itemView.findViewById(R.id.associateImgVw);
        }

    }

}
