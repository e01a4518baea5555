/*
 * Shows navigation nodes as tiles in a RecyclerView and routes taps on them to the right screen.
 * The constructor builds per-flavor icon and color tables, works out tile widths from the width
 * type, and then calls reloadNodes to fill displayedNodes. reloadNodes takes those nodes either
 * from the list passed in (copied from sourceNodes) or from repository queries by group, root or
 * all. getItemViewType picks a layout for each node from its type and the nestedMode and
 * fullScreen flags, and onCreateViewHolder inflates that layout. showMessage reloads and then
 * narrows displayedNodes to titles that match a search string, and applyDiffResult swaps in new
 * data with animated updates.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.models.StatusModel;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.viewholders.AssignedTaskTileViewHolder;
import com.callevik.android.viewholders.DescriptionTileViewHolder;
import com.callevik.android.viewholders.HorizontalTileViewHolder;
import com.callevik.android.viewholders.NavigationTileViewHolder;
import com.callevik.android.viewholders.QuickFilterViewHolder;
import com.callevik.android.viewholders.TileViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.util.Checks;
import ui.contract.MessageView;
import navigation.AppContainer;
import flavor.AppFlavor;
import chat.host.FormAnswerListener;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

public class NodeTileAdapter extends RecyclerView.Adapter<TileViewHolder> implements MessageView {

    /**
     * Taken from listener.getActivity() in the constructor and used to start every screen this
     * adapter opens.
     */
    public Activity activity;

    /**
     * Host callbacks for toasts, empty states, subtitles, fragment managers and form answers, and
     * the activity that the constructor copies into activity.
     */
    public NodeTileListener listener;

    /**
     * When true, grouped nodes become list or parent rows and the grid readiness call in
     * onBindViewHolder is skipped.
     */
    public boolean nestedMode;
    /**
     * Set only by the constructor, for widthType "FULL_SCREEN", which switches grouped nodes to
     * the form list layout.
     */
    public boolean fullScreen;

    public static int VIEW_TYPE_LIST = 1;
    public static int VIEW_TYPE_GRID = 2;
    /**
     * The grid tile type under the name the tile screens use when they keep it out of the shared
     * view pool.
     */
    public static int VIEW_TYPE_TILE = VIEW_TYPE_GRID;
    public static int VIEW_TYPE_REPORT_SUMMARY = 3;
    /**
     * Shares the value 3 with VIEW_TYPE_REPORT_SUMMARY, so onCreateViewHolder reaches the report
     * summary branch first, and news nodes get the same summary layout and
     * NavigationTileViewHolder.
     */
    public static int VIEW_TYPE_NEWS_SUMMARY = 3;
    public static int VIEW_TYPE_PARENT = 4;
    public static int VIEW_TYPE_PENDING_TASK = 5;
    public static int VIEW_TYPE_FORM_LIST = 6;

    public static int VIEW_TYPE_QUICK_FILTER = 7;
    /**
     * Used by reloadNodes only for static lists without a group id, to choose root nodes over all
     * nodes.
     */
    private final boolean fromRoot;

    /**
     * Implemented by the hosting screen. The adapter forwards UI work it cannot do itself, such as
     * showing the empty state and passing on answers from the chat actions sheet.
     */
    public interface NodeTileListener {
        void showToast(String message);

        androidx.fragment.app.FragmentManager getFragmentManager();

        androidx.fragment.app.FragmentManager provideFragmentManager();

        void showEmptyState(int textId, int iconRes, int infoTextId);

        void setEmptyViewVisibility(int visibility);

        void setSubtitle(String subtitle);

        void onFormAnswered(ModelForm modelForm, ModelFormAnswer modelFormAnswer);

        Activity getActivity();

        ArrayList<NewsFeedModel> getNewsFeedItems();
    }

    /**
     * The order of checks matters. A node that is a report is handled before any other type test,
     * so report tiles never fall into the grouped branch.
     */
    @Override
    public int getItemViewType(int position) {

        NavigationNode node = displayedNodes.get(position);

        // A report with a summary always gets the summary layout. Without one it follows
        // nestedMode, ignoring fullScreen.
        if (node.isReportType()) {
            if (node.getReportSummary() != null) {
                return VIEW_TYPE_REPORT_SUMMARY;
            }

            if (nestedMode) {
                return VIEW_TYPE_LIST;
            } else {
                return VIEW_TYPE_GRID;
            }

        } else if (node.isLabelType()) {
            return VIEW_TYPE_PARENT;
        } else if (node.isQuickFilterNodeType()) {
            return VIEW_TYPE_QUICK_FILTER;
        } else if (node.isPendingTaskType()) {
            return VIEW_TYPE_PENDING_TASK;
        } else if (node.isGroupType() || node.isNodeType() || node.isSchedulerType() || node.isAssignedTaskType() || node.isLearningCenterType() || node.isFormSubmissionType() || node.isFailedSubmissionsType()) {

            if (nestedMode) {
                if (node.hasChilds()) {
                    return VIEW_TYPE_PARENT;
                } else {
                    return VIEW_TYPE_LIST;
                }
            } else if (fullScreen) {
                return VIEW_TYPE_FORM_LIST;
            } else {
                return VIEW_TYPE_GRID;
            }

        } else if (node.isNewsType()) {
            return VIEW_TYPE_NEWS_SUMMARY;

        } else {
            // Any type not matched above falls back to the plain list layout.
            return VIEW_TYPE_LIST;
        }
    }

    /**
     * A null list hides the empty view, and only a non-null empty list shows it.
     */
    public void updateEmptyView() {

        if (displayedNodes != null && displayedNodes.size() == 0) {
            listener.setEmptyViewVisibility(View.VISIBLE);
        } else {
            listener.setEmptyViewVisibility(View.GONE);
        }
    }

    /**
     * Takes the node type's entry in colorsByType if there is one. Otherwise it cycles the default
     * palette by position modulo 10, so position 23 uses defaultColors[3].
     */
    public Pair<Integer, Integer> getTileColors(NavigationNode node, int position) {

        int position2 = position % 10;

        if (colorsByType != null && colorsByType.containsKey(node.getNodeType())) {

            return colorsByType.get(node.getNodeType());

        } else {

            return defaultColors[position2];
        }
    }

    /**
     * Unknown or null icon types resolve to the default node drawable.
     */
    public int getIconResource(String iconType) {

        if (iconsByType != null && iconsByType.containsKey(iconType)) {

            return iconsByType.get(iconType);

        } else {

            return R.drawable.ic_default_node;
        }
    }

    /**
     * Uses the per-type text color when the type has one, otherwise the primary text color. The
     * position argument does not affect the result.
     */
    public int getTextColor(NavigationNode node, int position) {

        if (textColorsByType != null && textColorsByType.containsKey(node.getNodeType())) {

            return textColorsByType.get(node.getNodeType());

        } else {

            return R.color.colorTextPrimary;
        }
    }

    /**
     * Nodes without an id do nothing. For the rest, the branches are tried in order: pending task,
     * no children, children that are form submissions, then any other children.
     */
    public void onNodeClicked(NavigationNode node) {

        if (Checks.isNotNull(node) && Checks.isNotNull(node.getNodeId())) {

            // A pending task opens the chat status screen for its group. The status passes as a
            // JSON string of a StatusModel for in-progress or pending tasks.
            if (node.isPendingTaskType()) {

                Intent intent = new Intent(listener.getActivity(), ChatStatusActivity.class);

                intent.putExtra("groupId", node.getGroupId());

                String taskStatus = null;

                try {

                    StatusModel model = new StatusModel("In Progress/Pending", activity.getString(R.string.in_progress_pending), 0);
                    model.setSubText(activity.getString(R.string.tasks_that_are_still_to_be_completed));

                    // If Jackson fails to write the model, the stack trace is printed and the
                    // "taskStatus" extra is put as null, but the screen still opens.
                    ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

                    taskStatus = objectMapper.writeValueAsString(model);

                } catch (JsonProcessingException e) {

                    e.printStackTrace();
                }

                intent.putExtra("taskStatus", taskStatus);

                activity.startActivity(intent);

            } else if (node.getChildren() == null) {

                TileActivity.startForParentNode(activity, node.getNodeId().toString());

            } else if (Checks.hasItems(node.getChildren()) &&
                    node.getChildren().get(0).isFormSubmissionType()) {

                // When the node does not ask for a view-more action for forms, a tap on it does
                // nothing.
                if (node.isShowViewMoreForForms()) {

                    // If the first child has a group id, the chat actions sheet opens for that
                    // group instead of a list. The activity must be a BaseScreenActivity for the
                    // cast, and the group id must parse as a UUID.
                    if (Checks.isNotNull(node.getChildren().get(0).getGroupId())) {

                        ChatActionsBottomSheet.show(repository, (BaseScreenActivity) activity, UUID.fromString(node.getChildren().get(0).getGroupId()), new FormAnswerListener() {
                            @Override
                            public void onFormAnswered(ModelForm form, ModelFormAnswer answer) {

                                // Answers from the sheet are passed straight to the host listener.
                                listener.onFormAnswered(form, answer);
                            }
                        });

                    } else {
                        TileActivity.startWithNodeList(activity, node.getLocalisedTitle(), node.getChildren());
                    }
                }

            } else {

                TileActivity.startWithNodeList(activity, node.getLocalisedTitle(), node.getChildren());
            }
        }
    }

    /**
     * Binding passes the node and its adapter position, which the holder can use for getTileColors
     * cycling.
     */
    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {

        holder.bindNode(displayedNodes.get(position), position);

        // Only the plain grid mode, meaning neither nested nor full screen, marks the holder as
        // ready after binding.
        if (!nestedMode && !fullScreen) {

            holder.markReady();
        }
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        TileViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_GRID) {

            // Inflates with the unwrapped context of the parent rather than the parent's context
            // as is, and attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_grid_view, parent, false);
            viewHolder = new DescriptionTileViewHolder(view, this);

        } else if (viewType == VIEW_TYPE_FORM_LIST) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_form_list_view, parent, false);
            viewHolder = new DescriptionTileViewHolder(view, this);

        } else if (viewType == VIEW_TYPE_LIST) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_list_view, parent, false);
            viewHolder = new DescriptionTileViewHolder(view, this);

        } else if (viewType == VIEW_TYPE_REPORT_SUMMARY) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_summary_view, parent, false);
            viewHolder = new NavigationTileViewHolder(view, this);

        } else if (viewType == VIEW_TYPE_NEWS_SUMMARY) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_summary_view, parent, false);
            viewHolder = new NavigationTileViewHolder(view, this);

        } else if (viewType == VIEW_TYPE_PARENT) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.parent_node_tile_view, parent, false);
            viewHolder = new HorizontalTileViewHolder(view, this, objectMapper, preferences);

        } else if (viewType == VIEW_TYPE_PENDING_TASK) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.pending_task_node_tile_view, parent, false);
            viewHolder = new AssignedTaskTileViewHolder(view, this, objectMapper, preferences);

        } else if (viewType == VIEW_TYPE_QUICK_FILTER) {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.quick_filter_node_tile_view, parent, false);
            viewHolder = new QuickFilterViewHolder(view, this);

        } else {

            View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.node_tile_list_view, parent, false);
            viewHolder = new DescriptionTileViewHolder(view, this);
        }

        return viewHolder;
    }

    /**
     * When an assigned task holder is recycled, its showAssignedTasks is called before the holder
     * is reused.
     */
    @Override
    public void onViewRecycled(@NonNull TileViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof AssignedTaskTileViewHolder) {

            AssignedTaskTileViewHolder assignedTaskTileViewHolder = (AssignedTaskTileViewHolder) holder;
            assignedTaskTileViewHolder.showAssignedTasks();
        }
    }

    private final boolean ready;
    /**
     * False means the adapter shows a copy of the nodes passed in. True means reloadNodes queries
     * the repository each time.
     */
    private final boolean useStaticList;

    /**
     * Rebuilds displayedNodes from scratch and then redraws every row. Because it starts from the
     * source again, it also undoes any search filter that showMessage applied.
     */
    public void reloadNodes() {

        if (!useStaticList) {

            // A new list is made so that later filtering or clearing of displayedNodes leaves
            // sourceNodes untouched.
            displayedNodes = new ArrayList<NavigationNode>(sourceNodes);

        } else if (groupId != null) {

            if (!nestedMode) {
                displayedNodes = (ArrayList<NavigationNode>) repository.getNavigationNodeRepository().getNodesByGroup(UUID.fromString(groupId), 4L);
            } else {
                displayedNodes = (ArrayList<NavigationNode>) repository.getNavigationNodeRepository().getNestedNodesByGroup(UUID.fromString(groupId));
            }

        } else {

            // Static list without a group falls back to root nodes or to every node, depending on
            // fromRoot.
            if (fromRoot) {

                displayedNodes = (ArrayList<NavigationNode>) repository.getNavigationNodeRepository().findRootNodes();

            } else {

                displayedNodes = (ArrayList<NavigationNode>) repository.getNavigationNodeRepository().getAllNodes();
            }
        }

        // This flavor hides FEED nodes (and nodes without a type)
        if(CollectionUtils.isNotEmpty(displayedNodes) && AppFlavor.isFeedOnlyFlavor()) {

            ArrayList<NavigationNode> finalNodes = new ArrayList<>();

            // Keeps a node only when its type is set and is not "FEED" in any letter case. For
            // example, types "GROUP", "feed" and null leave only the "GROUP" node.
            for(NavigationNode displayedNode : displayedNodes) {

                if(displayedNode.getNodeType()!=null && Checks.not(displayedNode.getNodeType().equalsIgnoreCase("FEED"))) {
                    finalNodes.add(displayedNode);
                }
            }

            // The filtered nodes are copied back into the same list object rather than replacing
            // the reference.
            displayedNodes.clear();
            displayedNodes.addAll(finalNodes);
        }

        // The empty view is only updated for repository-backed lists. Adapters built on a
        // passed-in list leave it to the caller.
        if (useStaticList) {
            updateEmptyView();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Changed by setGroupId, but it only affects the next reloadNodes call.
     */
    private String groupId;
    private final HashMap<String,Integer> iconsByType;
    private final HashMap<String, Pair<Integer, Integer>> colorsByType;
    private final HashMap<String, Integer> textColorsByType;
    private ArrayList<NavigationNode> sourceNodes;
    private ArrayList<NavigationNode> displayedNodes;
    /**
     * Eleven fallback tile color pairs. getTileColors reads them through position % 10.
     */
    Pair<Integer, Integer> defaultColors[];
    ObjectMapper objectMapper;
    Preferences preferences;
    AppContainer repository;

    /**
     * The final call to reloadNodes fills displayedNodes and notifies, so the adapter is populated
     * on return. The listener must already return an activity, because the width maths and later
     * screen starts use it.
     */
    public NodeTileAdapter(NodeTileListener listener, ObjectMapper objectMapper, Preferences preferences, String groupId, boolean nestedMode, String widthType, String widthInPercent, boolean fromRoot, ArrayList<NavigationNode> nodes, boolean useStaticList, AppContainer repository) {

        this.ready = true;
        this.activity = listener.getActivity();
        this.listener = listener;
        this.groupId = groupId;
        this.useStaticList = useStaticList;

        // Each pair appears to be two shades for one tile, used when no per-type entry in
        // colorsByType matches.
        defaultColors = new Pair[11];

        if (AppFlavor.isAbmFlavor()) {

            defaultColors[0] = new Pair<>(R.color.q, R.color.q);
            defaultColors[1] = new Pair<>(R.color.w, R.color.w);
            defaultColors[2] = new Pair<>(R.color.e, R.color.e);
            defaultColors[3] = new Pair<>(R.color.r, R.color.r);
            defaultColors[4] = new Pair<>(R.color.t, R.color.t);
            defaultColors[5] = new Pair<>(R.color.y, R.color.y);
            defaultColors[6] = new Pair<>(R.color.u, R.color.u);
            defaultColors[7] = new Pair<>(R.color.i, R.color.i);
            defaultColors[8] = new Pair<>(R.color.p, R.color.p);
            defaultColors[9] = new Pair<>(R.color.a, R.color.a);
            defaultColors[10] = new Pair<>(R.color.s, R.color.s);

        } else {

            defaultColors[0] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
            defaultColors[1] = new Pair<>(R.color.LightPurple500Alpha85, R.color.LightPurple500Alpha60);
            defaultColors[2] = new Pair<>(R.color.Pink500Alpha95, R.color.Pink500Alpha65);
            defaultColors[3] = new Pair<>(R.color.LightGREEN500Alpha30, R.color.LightGREEN500Alpha15);
            defaultColors[4] = new Pair<>(R.color.Cyan500Alpha95, R.color.Cyan500Alpha65);

            defaultColors[5] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
            defaultColors[6] = new Pair<>(R.color.LightPurple500Alpha85, R.color.LightPurple500Alpha60);
            defaultColors[7] = new Pair<>(R.color.Pink500Alpha95, R.color.Pink500Alpha65);
            defaultColors[8] = new Pair<>(R.color.LightGREEN500Alpha30, R.color.LightGREEN500Alpha15);
            defaultColors[9] = new Pair<>(R.color.Cyan500Alpha95, R.color.Cyan500Alpha65);
            defaultColors[10] = new Pair<>(R.color.Orange600Alpha85, R.color.Orange600Alpha60);
        }

        // In static mode, sourceNodes stays unset and displayedNodes gets its value from
        // reloadNodes at the end of the constructor.
        if (!useStaticList) {

            this.sourceNodes = nodes;
            this.displayedNodes = new ArrayList<NavigationNode>(nodes);

        } else {

            this.displayedNodes = this.displayedNodes;
        }

        this.nestedMode = nestedMode;
        this.fromRoot = fromRoot;
        this.objectMapper = objectMapper;
        this.preferences = preferences;
        this.repository = repository;

        // Tile width in pixels is a fraction of the screen minus margins. On a 1080 px wide screen
        // where 10 dp is 30 px, ONE_THIRD gives 360 - 60 = 300, HALF_SCREEN gives 540 - 60 = 480,
        // and FULL_SCREEN gives 1080 - 30 = 1050.
        if (Checks.isNotEmpty(widthType)) {

            if (widthType.equals("ONE_THIRD")) {

                this.tileWidth = (UiUtils.getScreenWidth(activity) / 3) - (UiUtils.dpToPixels(10, activity) * 2);

            } else if (widthType.equals("HALF_SCREEN")) {

                this.tileWidth = (UiUtils.getScreenWidth(activity) / 2) - (UiUtils.dpToPixels(10, activity) * 2);

            } else if (widthType.equals("FULL_SCREEN")) {

                this.fullScreen = true;

                this.tileWidth = (UiUtils.getScreenWidth(activity)) - (UiUtils.dpToPixels(10, activity));
            }

            // A percentage scales the computed width. With "50" and a 300 px tile this gives 150.
            // An unknown width type leaves tileWidth at 0, so the result is 0. Text that is not a
            // number makes Float.parseFloat throw NumberFormatException.
            if (Checks.isNotEmpty(widthInPercent)) {

                float percentWidth = Float.parseFloat(widthInPercent);

                this.tileWidthPercent = (int) ((percentWidth / 100) * this.tileWidth);
            }
        }

        // Keys are node type strings as returned by getNodeType. getIconResource falls back to the
        // default drawable for any key not listed.
        iconsByType = new HashMap<>();

        iconsByType.put("FORM_SUBMISSION", R.drawable.ic_form_node_new);
        iconsByType.put("REPORT",  R.drawable.ic_report_node);
        iconsByType.put("PENDING_TASKS", R.drawable.ic_pending_task_node);
        iconsByType.put("FEED", R.drawable.ic_feed_node);
        iconsByType.put("DEFAULT", R.drawable.ic_default_node);
        iconsByType.put("FAILED_SUBMISSIONS", R.drawable.ic_failed_submissions);
        iconsByType.put("LEARNING_CENTER", R.drawable.ic_scheduler_node);
        iconsByType.put("GROUP", R.drawable.ic_view_submissions);
        iconsByType.put("GROUP_CONVERSATIONS", R.drawable.ic_conversation);
        iconsByType.put("LEARNING_CENTER", R.drawable.ic_learning_center_new);
        iconsByType.put("SCHEDULER", R.drawable.ic_scheduler_node);

        // A put for a key already in the map replaces its value, so each flavor's entries override
        // the base icons for those types.
        if (AppFlavor.isAbmFlavor()) {

            iconsByType.put("GROUP", R.drawable.ic_timeline_abm_new);
            iconsByType.put("GROUP_CONVERSATIONS", R.drawable.ic_abm_conversations);
            iconsByType.put("LEARNING_CENTER", R.drawable.ic_learning_center_abm_new);
            iconsByType.put("SCHEDULER", R.drawable.ic_scheduler_node_abm_new);
        } else if (AppFlavor.isPurpleFlavor()) {

            iconsByType.put("GROUP", R.drawable.ic_view_submissions);
            iconsByType.put("GROUP_CONVERSATIONS", R.drawable.ic_conversation);
            iconsByType.put("LEARNING_CENTER", R.drawable.ic_timeline_new);
            iconsByType.put("SCHEDULER", R.drawable.ic_timeline_new);
        }

        // Both maps are keyed by node type. A type missing from colorsByType gets the
        // position-cycled default colors, and one missing from textColorsByType gets the primary
        // text color.
        colorsByType = new HashMap<>();
        textColorsByType = new HashMap<>();

        // Failed submissions get the same colors in every flavor. The flavor blocks below never
        // touch this key.
        colorsByType.put("FAILED_SUBMISSIONS", new Pair<>(R.color.Orange500Alpha30, R.color.Orange500Alpha15));
        textColorsByType.put("FAILED_SUBMISSIONS", R.color.failed_submissions_color);

        if (AppFlavor.isAbmFlavor()) {

            colorsByType.put("GROUP", new Pair<>(R.color.abm_timeline_tile_background_dark, R.color.abm_timeline_tile_background_light));
            textColorsByType.put("GROUP", R.color.abm_timeline_tile_text_color);

            colorsByType.put("GROUP_CONVERSATIONS", new Pair<>(R.color.abm_conversations_background_light, R.color.abm_conversations_background_dark));
            textColorsByType.put("GROUP_CONVERSATIONS", R.color.abm_conversations_text_color);

            colorsByType.put("PENDING_TASKS", new Pair<>(R.color.w, R.color.w));
            textColorsByType.put("PENDING_TASKS", R.color.w);

            colorsByType.put("LEARNING_CENTER", new Pair<>(R.color.abm_learning_center_tile_background_dark, R.color.abm_learning_center_tile_background_light));
            colorsByType.put("FEED", new Pair<>(R.color.e, R.color.e));
            textColorsByType.put("FEED", R.color.e);


            textColorsByType.put("FORM_SUBMISSION", R.color.white);
            textColorsByType.put("LEARNING_CENTER", R.color.abm_learning_center_tile_text_color);

            colorsByType.put("NODE", new Pair<>(R.color.r, R.color.r));
            textColorsByType.put("NODE", R.color.r);

            colorsByType.put("SCHEDULER", new Pair<>(R.color.abm_scheduler_tile_background_dark, R.color.abm_scheduler_tile_background_light));
            textColorsByType.put("SCHEDULER", R.color.abm_scheduler_tile_text_color);

            colorsByType.put("DEFAULT", new Pair<>(R.color.u, R.color.u));
            textColorsByType.put("DEFAULT", R.color.u);

        } else if(AppFlavor.isPurpleFlavor()){

            textColorsByType.put("FORM_SUBMISSION", R.color.white);

            colorsByType.put("GROUP", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("GROUP", R.color.Purple500);

            colorsByType.put("GROUP_CONVERSATIONS", new Pair<>(R.color.Green600, R.color.white));
            textColorsByType.put("GROUP_CONVERSATIONS", R.color.Green500);

            colorsByType.put("PENDING_TASKS", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("PENDING_TASKS", R.color.Purple500);

            colorsByType.put("LEARNING_CENTER", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("LEARNING_CENTER", R.color.Purple500);

            colorsByType.put("FEED", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("FEED", R.color.Purple500);

            colorsByType.put("NODE", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("NODE", R.color.Purple500);

            colorsByType.put("SCHEDULER", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("SCHEDULER", R.color.Purple500);

            colorsByType.put("DEFAULT", new Pair<>(R.color.Purple600, R.color.white));
            textColorsByType.put("DEFAULT", R.color.Purple500);
        } else {

            colorsByType.put("GROUP", new Pair<>(R.color.LightPurple500Alpha30, R.color.LightPurple500Alpha30));
            textColorsByType.put("GROUP", R.color.Wine500);

            colorsByType.put("GROUP_CONVERSATIONS", new Pair<>(R.color.LightGREEN500Alpha15, R.color.LightGREEN500Alpha15));
            textColorsByType.put("GROUP_CONVERSATIONS", R.color.Green500);

            colorsByType.put("LEARNING_CENTER", new Pair<>(R.color.Pink500Alpha30, R.color.Pink500Alpha10));
            textColorsByType.put("LEARNING_CENTER", R.color.colorTertiaryDark);

            colorsByType.put("SCHEDULER", new Pair<>(R.color.Cyan500Alpha30, R.color.Cyan500Alpha10));
            textColorsByType.put("SCHEDULER", R.color.Cyan600);

            colorsByType.put("PENDING_TASKS", new Pair<>(R.color.Yellow500Alpha30, R.color.Yellow500Alpha15));
            textColorsByType.put("FORM_SUBMISSION", R.color.white);

            colorsByType.put("FEED", new Pair<>(R.color.white, R.color.white));

            colorsByType.put("NODE", new Pair<>(R.color.white, R.color.white));

            colorsByType.put("DEFAULT", new Pair<>(R.color.white, R.color.white));
            textColorsByType.put("DEFAULT", R.color.colorTextPrimary);
        }

        reloadNodes();
    }

    /**
     * Both lists must hold the new nodes before the diff is dispatched, because the dispatched
     * updates trigger rebinding from displayedNodes. The same nodes go into sourceNodes so that a
     * later reloadNodes in non-static mode keeps them.
     */
    public void applyDiffResult(ArrayList<NavigationNode> nodes, DiffUtil.DiffResult result) {

        displayedNodes.clear();
        displayedNodes.addAll(nodes);

        sourceNodes.clear();
        sourceNodes.addAll(nodes);

        result.dispatchUpdatesTo(this);
    }


    /**
     * Opens the report page in the HTML view screen. The URL is the company base URL followed by
     * "/report?rId=" and the node id, and the node title is passed as the screen title.
     */
    public void openReport(NavigationNode node) {

        Intent htmlViewIntent = new Intent(activity, HTMLViewActivity.class);
        Bundle extras = new Bundle();

        StringBuilder url = new StringBuilder();

        url.append(preferences.getModelCompanyConfig().getBaseUrl())
                .append("/report?")
                .append("rId")
                .append("=")
                .append(node.getNodeId().toString());

        extras.putString("HTML_URL", url.toString());

        extras.putString("title", node.getTitle());
        htmlViewIntent.putExtras(extras);
        activity.startActivity(htmlViewIntent);
    }

    /**
     * Titles go to the host as a toast, not to a view.
     */
    public void showTitle(String title) {

        listener.showToast(title);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows nothing before displayedNodes is
        // set.
        return displayedNodes != null && !displayedNodes.isEmpty() ? displayedNodes.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AppContainer getRepository() {
        return repository;
    }

    /**
     * Both widths stay 0 unless the constructor recognised the width type. Holders read them
     * through the getters below.
     */
    int tileWidthPercent = 0;
    int tileWidth = 0;


    public int getTileWidthPercent() {
        return tileWidthPercent;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change what the adapter
     * shows.
     */
    public ArrayList<NavigationNode> getDisplayedNodes() {
        return displayedNodes;
    }

    public androidx.fragment.app.FragmentManager getFragmentManager() {
        return listener.getFragmentManager();
    }

    /**
     * Works as a search on tile titles. It always reloads first, so each query starts from the
     * full node set, and a null or empty query just restores it.
     */
    @Override
    public void showMessage(String string) {

        reloadNodes();

        if (Checks.isNullOrEmpty(string)) {
            return;
        }

        // Label nodes are dropped, and the other nodes are kept when their localised title
        // contains the query in any letter case. For example, "rep" matches "Monthly Report".
        // Nodes with no localised title never match.
        if (CollectionUtils.isNotEmpty(displayedNodes)) {

            ArrayList<NavigationNode> finalNodes = new ArrayList<NavigationNode>();

            for (NavigationNode node : displayedNodes) {
                if (!node.isLabelType()) {
                    if (node.getLocalisedTitle() != null) {
                        if (node.getLocalisedTitle().toLowerCase().contains(string.toLowerCase())) {
                            finalNodes.add(node);
                        }
                    }
                }
            }

            // If nothing matches, the list is cleared and the host shows a "no result found" empty
            // state instead.
            if (finalNodes.size() > 0) {

                displayedNodes.clear();
                displayedNodes.addAll(finalNodes);

                this.notifyDataSetChanged();

            } else {

                displayedNodes.clear();

                this.notifyDataSetChanged();

                listener.showEmptyState(R.string.sorry_no_result_found, R.drawable.ic_no_result_found, R.string.empty_string);
            }

        }
    }

    /**
     * Passes the group type straight to the host listener as the screen subtitle.
     */
    public void setSubtitle(String groupType) {

        listener.setSubtitle(groupType);
    }

    /**
     * Takes effect only on the next reloadNodes call, and only for static lists, because only that
     * path reads groupId.
     */
    public void setGroupId(String string) {

        this.groupId = string;
    }

}
