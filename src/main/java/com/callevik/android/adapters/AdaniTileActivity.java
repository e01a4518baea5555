/*
 * Shows one level of a navigation tree. It is started either with a parent node id or with a
 * ready-made list of nodes and a title. With a parent id, the node's title and children come from
 * the local node DAO. onCreate then puts a fragment in the fragmentNodes container:
 * HomeNodeFragment when every typed child has type "NODE", otherwise TileFragment. When a result
 * for request code 2004 comes back, it also shows a green snackbar for a submitted flag or a
 * yellow one for a drafted flag.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.R;
import com.callevik.android.data.AppDataManager;
import app.util3.CollectionUtils;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdaniTileActivity extends BaseActivity {
    /**
     * Used for every node lookup in onCreate.
     */
    AppDataManager groupDataManager = new AppDataManager();

    /**
     * Loads the root nodes when parentNodeId is null, otherwise the children of that id;
     * UUID.fromString throws IllegalArgumentException on a malformed id. The result is true only
     * for a non-empty list in which every non-null node with a non-null type has type "NODE". For
     * example, types NODE, null, NODE give true, while NODE plus any other type gives false.
     */
    public static boolean shouldShowTiles(AppDataManager appDataManager, String parentNodeId) {
        List<NavigationNode> navigationNodeList;
        if(parentNodeId==null){
            navigationNodeList=appDataManager.getNavigationNodeDao().findRootNodes();
        }
        else{
            navigationNodeList=appDataManager
                    .getNavigationNodeDao().findChildren(UUID.fromString(parentNodeId));
        }

        // Null entries and null types are skipped, so a non-empty list holding only such entries
        // also gives true.
        if (CollectionUtils.isNotEmpty(navigationNodeList)) {
            for (NavigationNode navigationNode : navigationNodeList) {
                if (navigationNode == null || navigationNode.getNodeType() == null) {
                    continue;
                } else if (!navigationNode.getNodeType().equals("NODE")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Applies the same rule as shouldShowTiles to a list that is passed in: an empty or null list
     * gives false, and any typed non-null node whose type is not "NODE" gives false.
     */
    public static boolean allNodesAreLeaves(ArrayList<NavigationNode> nodes) {
        if (CollectionUtils.isNotEmpty(nodes)) {
            for (NavigationNode node:nodes) {
                if ( ValidationUtils.isNotNull(node) && ValidationUtils.isNotNull(node.getNodeType()) &&
                        ValidationUtils.isFalse(node.getNodeType().equals("NODE"))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * onCreate resolves the title and the children from the DAO using this id.
     */
    public static void startWithParent(Activity activity, String parentNodeId) {
        Intent i = new Intent(activity, AdaniTileActivity.class);
        i.putExtra("parentNodeId", parentNodeId);
        activity.startActivity(i);
    }

    /**
     * The list travels as a Serializable extra. No parent id is set, so onCreate takes the list
     * branch.
     */
    public static void startWithNodes(Activity activity,String nodeTitle ,ArrayList<NavigationNode> nodeList) {
        Intent i = new Intent(activity, AdaniTileActivity.class);
        i.putExtra("navigationNodeList", nodeList);
        i.putExtra("nodeTitle",nodeTitle);
        activity.startActivity(i);
    }



    /**
     * Yellow long snackbar with an OK action that dismisses it, white text and 10dp margins on
     * every side.
     */
    private void showDraftedSnackbar() {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(AdaniTileActivity.this, R.color.Yellow600));


        snackbar.setAction(AdaniTileActivity.this.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(AdaniTileActivity.this, R.color.white));
        TextView tv = snackView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(AdaniTileActivity.this, R.color.white));
        ToastUtils.setMargins(snackView, ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this));
        snackbar.show();
    }

    /**
     * Same layout as the drafted snackbar but green and without an action button.
     */
    private void showSubmittedSnackbar() {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundColor(ContextCompat.getColor(AdaniTileActivity.this, R.color.Green500));


        TextView tv = snackView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(AdaniTileActivity.this, R.color.white));
        ToastUtils.setMargins(snackView, ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this), ToastUtils.dpToPx(10, AdaniTileActivity.this));
        snackbar.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 2004 is handled. Each flag that is set shows its own snackbar, so both can appear
        // for one result.
        switch (requestCode) {
            case 2004:
                if (data != null) {
                    boolean isSubmitted = data.getBooleanExtra("IS_SUBMITTED", false);
                    boolean isDrafted = data.getBooleanExtra("IS_DRAFTED", false);
                    if (isSubmitted) {
                        showSubmittedSnackbar();
                    }
                    if (isDrafted) {
                        showDraftedSnackbar();
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adani_tile);

        // Both start methods put extras, so getExtras() is non-null when the screen is launched
        // through them.
        String parentNodeId = getIntent().getExtras().getString("parentNodeId");
        String nodeTitle = getIntent().getExtras().getString("nodeTitle");
        ArrayList<NavigationNode> nodeList = (ArrayList<NavigationNode>) getIntent().getExtras().getSerializable("navigationNodeList");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A parent id takes precedence over a node list.
        if (parentNodeId != null) {
            final NavigationNode currentNode = groupDataManager.getNavigationNodeDao().findByNodeId(UUID.fromString(parentNodeId));

            // An unknown id returns early, leaving the container empty and the default title.
            if (currentNode == null) {
                return;
            } else {
                getSupportActionBar().setTitle(currentNode.getLocalisedTitle());
            }

            if (shouldShowTiles(groupDataManager, parentNodeId)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentNodes, HomeNodeFragment.newInstance(parentNodeId));
                // commitAllowingStateLoss commits even after state is saved, at the cost of the
                // transaction being lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // On this path nodeList is null unless the intent also carried one.
                fragmentTransaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false,parentNodeId,nodeList));
                fragmentTransaction.commitAllowingStateLoss();
            }

        } else if (ValidationUtils.isNotEmpty(nodeList)) {
            // With neither a parent id nor a non-empty list, no fragment is added.
            getSupportActionBar().setTitle(nodeTitle);

            // Both outcomes of allNodesAreLeaves put the same TileFragment with the passed list.
            if(allNodesAreLeaves(nodeList)){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false,parentNodeId,nodeList));
                fragmentTransaction.commitAllowingStateLoss();
            }else{
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false,parentNodeId,nodeList));
                fragmentTransaction.commitAllowingStateLoss();

            }

        }
    }

    @Override
    public String getScreenName() {
        return AdaniTileActivity.class.getSimpleName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes this screen rather than navigating to a parent activity.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
