/*
 * Shows a vertical list of navigation-node tiles, driven by NodeTileAdapter, with a breadcrumb row
 * of node names above it. newInstance packs the favourites flag, an optional parent node id and
 * the navigation nodes into arguments; onCreateView reads them back, builds the views and the
 * adapter, registers on the default EventBus and sends a node-open analytics event. Breadcrumb
 * taps trim the row back to the tapped entry and point the adapter at that node, and
 * NavigationHolder or UuidHolderFour events reload the nodes while the view exists.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.AnalyticsEvent;
import app.events.NavigationHolder;
import app.events.UuidHolderFour;
import app.util.Checks;
import app.util3.UiUtils;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NewsFeedModel;
import com.callevik.android.widgets.EmptyRecyclerView;

import ui.contract.MessageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TileFragment extends com.callevik.android.ui.UsersAndGroupList.HiltTileFragmentBase implements MessageView, NodeTileAdapter.NodeTileListener {

    public EmptyRecyclerView recyclerView;
    public LinearLayout containerView;
    public NodeTileAdapter adapter;
    public ArrayList<NewsFeedModel> newsFeedModels;
    public boolean favPage;
    /**
     * Null means the top level; it is reset to null in onCreateView and onBreadcrumbClicked and
     * then set from the arguments or a breadcrumb tag.
     */
    public String parentNodeId;
    public LinearLayout noResourcesLayout;
    private TextView noResourceText;
    private ImageView noResourceImage;
    public HorizontalScrollView breadcrumb;

    public Button backStackButton;

    /**
     * parentNodeId is stored only when non-null, so a missing key and a null id read back the
     * same; navigationNodes goes in as a Serializable and may be null.
     */
    public static TileFragment newInstance(boolean isFavourite, String parentNodeId, ArrayList<NavigationNode> navigationNodes) {
        TileFragment fragment = new TileFragment();
        Bundle args = new Bundle();
        args.putBoolean("favPage", isFavourite);
        if (parentNodeId != null)
            args.putString("parentNodeId", parentNodeId);
        args.putSerializable("navigationNodes", navigationNodes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tile, container, false);

        recyclerView = (EmptyRecyclerView) view
                .findViewById(com.callevik.android.R.id.adaniTilesGridView);
        backStackButton = (Button) view.findViewById(com.callevik.android.R.id.backStackButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        // Sets how many rows are prefetched when this list is nested inside another scrolling
        // RecyclerView.
        layoutManager.setInitialPrefetchItemCount(10);
        // A pool size of zero keeps no tile-type views in the shared recycled pool, so a tile view
        // that reaches the pool is dropped and new ones are created.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(NodeTileAdapter.VIEW_TYPE_TILE, 0);
        recyclerView.setLayoutManager(layoutManager);
        newsFeedModels = new ArrayList<>();

        noResourceText = (TextView) view.findViewById(com.callevik.android.R.id.noResourcePlaceHolderText);
        noResourceImage = (ImageView) view.findViewById(com.callevik.android.R.id.imageViewNoResource);

        breadcrumb = (HorizontalScrollView) view.findViewById(com.callevik.android.R.id.horizontalScrollView);
        containerView = (LinearLayout) view.findViewById(com.callevik.android.R.id.containerView);

        noResourcesLayout = (LinearLayout) view.findViewById(com.callevik.android.R.id.linearNoResources);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if(Checks.isNotNull(activity)){
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }

        favPage = getArguments().getBoolean("favPage", false);

        parentNodeId = null;
        ArrayList<NavigationNode> navigationNodes = (ArrayList<NavigationNode>) getArguments().getSerializable("navigationNodes");

        Bundle bundle = getArguments();
        Context unwrappedContext = UiUtils.unwrapContext(getContext());
        // Both the arguments and an unwrapped context are needed; without a context the favourites
        // placeholder and parentNodeId stay at their defaults.
        if (Checks.isNotNull(bundle) && Checks.isNotNull(unwrappedContext)) {
            if (favPage) {
                // On the favourites page the no-resource placeholder shows the favourites image
                // and empty text instead.
                Drawable drawable = unwrappedContext.getResources().getDrawable(R.drawable.ic_no_favourite);
                noResourceImage.setImageDrawable(drawable);
                noResourceText.setText(R.string.text_empty_fav);
            }

            if (bundle.getString("parentNodeId", null) != null) {
                parentNodeId = bundle.getString("parentNodeId", null);
            }
        }

        if (parentNodeId != null) {
            breadcrumb.setVisibility(View.VISIBLE);
        } else
            breadcrumb.setVisibility(View.GONE);

        if (favPage) {
            breadcrumb.setVisibility(View.GONE);
        }

        if (navigationNodes != null) {
            breadcrumb.setVisibility(View.VISIBLE);
        } else breadcrumb.setVisibility(View.GONE);


        // The first breadcrumb is Home with a null tag; onBreadcrumbClicked treats a tag-less view
        // at index 0 as the root.
        final TextView breadcrumbTxt = (TextView) View.inflate(UiUtils.unwrapContext(getContext()), com.callevik.android.R.layout.bread_crumb_layout, null);
        breadcrumbTxt.setText(com.callevik.android.R.string.text_home);
        breadcrumbTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.callevik.android.R.drawable.ic_breadcrm, 0);
        breadcrumbTxt.setTag(null);
        breadcrumbTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBreadcrumbClicked(breadcrumbTxt, null);
            }
        });

        containerView.addView(breadcrumbTxt);

        // Consumes clicks on the container without acting on them.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The adapter gets the resolved parentNodeId and navigationNodes, plus a flag that is true
        // when no navigation nodes were passed.
        adapter = new NodeTileAdapter(TileFragment.this, objectMapper, preferences,
                parentNodeId, true, "", "", false, navigationNodes, (Checks.isNull(navigationNodes)),
                vhComponent);
        recyclerView.setAdapter(adapter);
        // Registered per view and matched by the unregister in onDestroyView, so events only reach
        // the fragment while its view exists.
        de.greenrobot.event.EventBus.getDefault().register(this);

        setupViews();
        breadcrumb.setVisibility(View.GONE);
        sendNodeOpenEvent();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void showEmptyState(int headerTextRes, int enptyTextRes, int tagImageRes) {
        recyclerView.showEmptyViewWithSubtext(headerTextRes, enptyTextRes, tagImageRes);
    }

    /**
     * Runs on the main thread through EventBus; any NavigationHolder event reloads the tiles,
     * whatever it carries.
     */
    public void onEventMainThread(NavigationHolder event) {
        adapter.reloadNodes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When hosted by ActivityAssociatedUserAndGroupList and that activity's current fragment
        // is a TileFragment, this adapter becomes the activity's tileAdapter on each resume.
        if (getActivity() instanceof ActivityAssociatedUserAndGroupList) {
            if (((ActivityAssociatedUserAndGroupList) getActivity()).currentFragment instanceof TileFragment) {
                ((ActivityAssociatedUserAndGroupList) getActivity()).tileAdapter = adapter;
            }
        }

    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        // Controls the no-resource layout, separate from the empty view that showEmptyState drives
        // inside the recycler view.
        noResourcesLayout.setVisibility(visibility);
    }

    @Override
    public void onFormAnswered(ModelForm form, ModelFormAnswer answer) {

    }

    public void onEventMainThread(UuidHolderFour uuid) {
        adapter.reloadNodes();
    }

    @Override
    public void setSubtitle(final String nodeTypeId) {

    }

    private void setupViews() {

    }

    /**
     * Builds properties for the logged-in user and tracks a NODE_OPEN event through ihComponent.
     */
    private void sendNodeOpenEvent() {
        EventProperty.EventPropertyBuilder properties = new EventProperty.EventPropertyBuilder();
        // If reading the user id throws, for instance when it is null, the event still goes out
        // with name and email but no id.
        try {
            String id_ = preferences.getLoggedInUserId().toString();
            properties.setId(id_);
        } catch (Exception e) {

        }

        properties.setName(preferences.getLoggedInUserName()).setEmail(preferences.getLoggedInUserEmail());
        HashMap<String, Object> params = properties.getParams();
        ihComponent.track(new AnalyticsEvent(Event.NODE_OPEN, params));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showMessage(String message) {
        adapter.showMessage(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Trims the breadcrumb row after the tapped entry and reloads the tiles for that node. Index 0
     * with a null tag is Home, and tapping it deletes every later entry; otherwise the first later
     * entry whose tag equals navigationNode's id marks the cut. Example: entries Home, a, b, c and
     * a tap on b give startIndex 3 and deleteCount 1, leaving Home, a, b. Entries after index 0
     * must carry tags, and navigationNode may be null only when Home is tapped.
     */
    public void onBreadcrumbClicked(View view, NavigationNode navigationNode) {
        boolean shouldDelete = false;
        int startIndex = 0;
        int deleteCount = 0;
        // parentNodeId follows the tapped view's tag, so tapping Home resets it to null.
        parentNodeId = null;
        TextView textView = (TextView) view;
        if (textView.getTag() != null) {
            parentNodeId = textView.getTag().toString();
        }
        for (int x = 0; x < containerView.getChildCount(); x++) {
            final TextView txt = (TextView) containerView.getChildAt(x);
            if (x == 0 && txt.getTag() == null) {
                startIndex = x + 1;
                if (textView == txt) {
                    shouldDelete = true;
                }
            } else {
                // Once the cut is found every following entry is counted; the matching entry
                // itself is kept because the count check runs before the match sets shouldDelete.
                if (shouldDelete) {
                    deleteCount++;
                }
                if (!shouldDelete) {
                    if (txt.getTag().toString().equals(navigationNode.getNodeId().toString())) {
                        startIndex = x + 1;
                        shouldDelete = true;
                    }
                }
            }
        }

        // Removing at the same index repeatedly works because each removal shifts later entries
        // down; with Home tapped in Home, a, b, c it removes index 1 three times.
        for (int x = 1; x <= deleteCount; x++) {
            containerView.removeViewAt(startIndex);
        }
        // The adapter's group becomes the tapped node's id, or null for Home, before the nodes are
        // reloaded.
        if (navigationNode != null) {
            ((NodeTileAdapter) recyclerView.getAdapter()).setGroupId(navigationNode.getNodeId().toString());
        } else {
            ((NodeTileAdapter) recyclerView.getAdapter()).setGroupId(null);
        }
        ((NodeTileAdapter) recyclerView.getAdapter()).reloadNodes();

    }

    @Override
    public ArrayList<NewsFeedModel> getNewsFeedItems() {
        return newsFeedModels;
    }
}
