/*
 * Binds a group's tags into layout_group_tag rows of a RecyclerView. Each row shows the tag name,
 * a manage button and a share button. The manage button opens the tag's group detail screen
 * through ActivityNavigator, using the adapter's group. The share button sends a plain-text
 * message naming the tag and a download link. Fresh anonymous listeners are set on every bind, so
 * a recycled holder always acts on the tag it currently shows.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import app.util3.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance of RecyclerView.Adapter class that binds group tags to the views present in the
 * layout layout_group_tag.
 */
public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Preferences preferences;
    int cellHeight;
    private Context context; // The context is the current state of the Application/Object
    private List<String> tags;
    private ModelGroup group;

    public TagListAdapter(Context con, ModelGroup group, List<String> tags) {
        this.context = con;
        this.group = group;
        this.tags = tags;
        preferences = ApplicationFile.getInstance().getPreferences();
        // Getting the height of the group member cell
        cellHeight = (int) con.getResources().getDimension(R.dimen.group_member_cell_height);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final TagViewHolder tagViewHolder = (TagViewHolder) holder;
        // Captured as final so the manage listener opens the tag bound at this position.
        final String tag = tags.get(pos);
        tagViewHolder.tagNameView.setText(tag);
        tagViewHolder.manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagClick(v, tag);
            }
        });

        tagViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share payload is a map with contentType text/plain and content holding the
                // formatted share_tag_message. The tag text is read from the view at click time,
                // which equals the bound tag after this bind.
                HashMap<String, String> contentMap = new HashMap<>();
                contentMap.put("contentType", "text/plain");
                String downloadUrl = "https://app.example/download";
                String message = ApplicationFile.getInstance().getResources().getString(R.string.share_tag_message, tagViewHolder.tagNameView.getText().toString(), downloadUrl);
                contentMap.put("content", message);
                new ActivityNavigator().shareText(context, contentMap);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called in AdapterGroup tag");
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext()));
        View v = inflater.inflate(R.layout.layout_group_tag, parent, false);

        TagViewHolder tagViewHolder = new TagViewHolder(v, this);
        // cellHeight is re-read from the same dimension resource for each new holder.
        cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);

        return tagViewHolder;

    }

    /**
     * The click goes through openTagMenu; the clicked view is passed along, but only the tag and
     * the group are used.
     */
    private void onTagClick(View v, String tag) {
        openTagMenu(v, tag);
    }

    private void openTagMenu(View v, String tag) {
        new ActivityNavigator().openTagGroupDetail(context, tag, group);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

}
