/*
 * Shows a node's title as a tile and can later open the assigned-task list for that node's group.
 * The tile shows the title with its view-more row, and clicks on the title area go to the adapter.
 * bindNode looks up the group and the logged-in user's membership in it through the adapter's
 * repository and builds a fixed in-progress/pending status. showAssignedTasks passes those three
 * values to a new AssignedTaskListFragment, so bindNode must run first. The fragment goes in
 * through the adapter's fragment manager: it replaces an existing list fragment, or it is added to
 * the primary frame when no fragments exist.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.CollectionUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.StatusModel;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;

import logging.Logger;

import java.util.UUID;

public class AssignedTaskTileViewHolder extends TileViewHolder {

    /**
     * Random for each holder and used as the tag of every fragment this holder adds or replaces,
     * so lists opened from different holders do not share a tag.
     */
    private final UUID fragmentTag = UUID.randomUUID();
    private final TextView viewMoreTextView;
    private final ImageView viewMoreImageView;
    private final RelativeLayout titleAndOptionsLayout;
    private final ObjectMapper objectMapper;
    private final Preferences preferences;
    /**
     * These three are null until bindNode runs and are overwritten on each rebind;
     * showAssignedTasks hands them to the list fragment.
     */
    private ModelGroupMember modelGroupMember;
    private ModelGroup modelGroup;
    private StatusModel statusModel;

    public AssignedTaskTileViewHolder(View view, NodeTileAdapter adapter, ObjectMapper objectMapper, Preferences preferences) {
        super(view, adapter);

        this.viewMoreTextView = view.findViewById(R.id.textView_view_more);
        this.viewMoreImageView = view.findViewById(R.id.imageView_view_more);
        this.titleAndOptionsLayout = view.findViewById(R.id.titleAndOptionsView);
        this.objectMapper = objectMapper;
        this.preferences = preferences;
    }

    @Override
    public void bindNode(final NavigationNode node, int position) {
        // The title is styled with the node's tile-name configuration only when both the layout
        // config and its name configuration exist; otherwise buildStyledText gets null.
        if (this.tileTextView != null) {
            TextConfiguration tileNameTextConfig = null;
            if (Checks.isNotNull(node.getTileLayoutConfig())
                    && Checks.isNotNull(node.getTileLayoutConfig().getTileNameConfiguration())) {
                tileNameTextConfig = node.getTileLayoutConfig().getTileNameConfiguration();
            }
            this.tileTextView.setText(FormFieldUtils.buildStyledText(this.tileTextView, node.getLocalisedTitle(), tileNameTextConfig));
        }
        // The view-more row is shown for every node here, label or not, unlike the horizontal
        // holder, which hides it for labels.
        this.viewMoreTextView.setVisibility(View.VISIBLE);
        this.viewMoreImageView.setVisibility(View.VISIBLE);

        if (this.titleAndOptionsLayout != null) {
            // A new listener is set on each bind and replaces the previous node's, so a recycled
            // holder forwards clicks for the node it now shows; label nodes ignore clicks.
            this.titleAndOptionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Checks.not(node.isLabelType())) {
                        adapter.onNodeClicked(node);
                    }
                }
            });
        }

        // Precondition: the node's group id must be a UUID string, since UUID.fromString throws
        // IllegalArgumentException for a malformed value and NullPointerException for null.
        UUID groupId = UUID.fromString(node.getGroupId());
        modelGroup = adapter.getRepository().getGroupRepository().getGroup(groupId);
        // The member is looked up for the user id held in the application-wide preferences, not in
        // the preferences passed to this holder.
        modelGroupMember = adapter.getRepository().getGroupMemberDao().getMemberOf(groupId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        // The status is the same on every bind: the key stays an untranslated literal, while the
        // label and sub-text come from string resources.
        statusModel = new StatusModel("In Progress/Pending", adapter.activity.getString(R.string.in_progress_pending), 0);
        statusModel.setSubText(adapter.activity.getString(R.string.tasks_that_are_still_to_be_completed));
    }

    public void showAssignedTasks() {
        // With fragments present, a replace is attempted once for each AssignedTaskListFragment
        // among them, and nothing is shown if none is one; with no fragments the list is added to
        // the primary frame instead.
        if (CollectionUtils.isNotEmpty(adapter.getFragmentManager().getFragments())) {
            for (final Fragment fragment : adapter.getFragmentManager().getFragments()) {
                if (fragment instanceof AssignedTaskListFragment) {
                    Logger.log("Frag already loaded");
                    try {
                        // commitAllowingStateLoss commits even after the activity has saved its
                        // state, and the change may then be lost if that state is restored.
                        adapter.getFragmentManager().beginTransaction()
                                .replace(R.id.frameLayoutPrimary, AssignedTaskListFragment.newInstance(this.modelGroup, this.modelGroup.getGroupId(), this.modelGroupMember, this.statusModel, true), fragmentTag.toString())
                                .commitAllowingStateLoss();
                    } catch (IllegalArgumentException i) {
                        // If the replace throws IllegalArgumentException, the fallback targets the
                        // id of the view group holding the found fragment's view, and only when
                        // that view and its parent exist; otherwise nothing further happens.
                        i.printStackTrace();
                        if (Checks.isNotNull(fragment.getView()) && Checks.isNotNull(fragment.getView().getParent())) {
                            adapter.getFragmentManager().beginTransaction()
                                    .replace(((ViewGroup) fragment.getView().getParent()).getId(), AssignedTaskListFragment.newInstance(this.modelGroup, this.modelGroup.getGroupId(), this.modelGroupMember, this.statusModel, true), fragmentTag.toString())
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }
        } else {
            // modelGroup must be non-null here, because its group id is read while the fragment is
            // being built.
            adapter.getFragmentManager().beginTransaction()
                    .add(R.id.frameLayoutPrimary, AssignedTaskListFragment.newInstance(this.modelGroup, this.modelGroup.getGroupId(), this.modelGroupMember, this.statusModel, true), fragmentTag.toString())
                    .commitAllowingStateLoss();
        }

    }
}
