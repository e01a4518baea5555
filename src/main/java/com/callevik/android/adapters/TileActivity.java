/*
 * Shows one level of a navigation node tree as a screen with a toolbar and one fragment container.
 * It is started either with a parent node id, whose node and children are looked up through the
 * repository, or with a ready list of nodes and a title. On the parent-id path it shows a
 * HomeNodeFragment when every typed child is of type "NODE", and a TileFragment otherwise. On the
 * list path it shows a TileFragment. When a child screen returns with request code 2004, it shows
 * a coloured snackbar for a submitted or drafted form.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.R;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;
import app.util3.CollectionUtils;
import app.util3.UiUtils;
import app.util.Checks;

public class TileActivity extends BaseHiltActivity {

    /**
     * Returns true only when the node list is non-empty and every non-null entry with a non-null
     * type has type "NODE"; null and untyped entries are skipped. A null parentId checks the root
     * nodes; otherwise it checks the children of that id, which must parse as a UUID. For example,
     * types [NODE, NODE] give true, [NODE, other] give false, and an empty list gives false.
     */
    public static boolean hasOnlyNodeChildren(AppContainer databaseHelper, String parentId) {
        List<NavigationNode> navigationNodes = null;
        if (parentId == null) {
            navigationNodes = databaseHelper.getNavigationNodeRepository().findRootNodes();
        } else {
            navigationNodes = databaseHelper.getNavigationNodeRepository().findChildren(UUID.fromString(parentId));
        }
        boolean hasOnlyNodes = true;
        if (CollectionUtils.isNotEmpty(navigationNodes)) {
            for (NavigationNode navigationNode : navigationNodes) {
                if (navigationNode != null && navigationNode.getNodeType() != null && !navigationNode.getNodeType().equals("NODE")) {
                    hasOnlyNodes = false;
                    break;
                }
            }
        } else {
            hasOnlyNodes = false;
        }
        return hasOnlyNodes;
    }

    /**
     * Applies the same test to a list already in hand. It is true only for a non-empty list whose
     * typed entries all have type "NODE", so a null or empty list gives false.
     */
    public static boolean hasNoNodeChildren(ArrayList<NavigationNode> navigationNodes) {
        boolean hasNoNodes = true;
        if (CollectionUtils.isNotEmpty(navigationNodes)) {
            for (NavigationNode navigationNode : navigationNodes) {
                if (Checks.isNotNull(navigationNode) && Checks.isNotNull(navigationNode.getNodeType()) && Checks.not(navigationNode.getNodeType().equals("NODE"))) {
                    hasNoNodes = false;
                    break;
                }
            }
        } else {
            hasNoNodes = false;
        }
        return hasNoNodes;
    }

    /**
     * Only the parent id is passed; onCreate looks up the node and its children itself.
     */
    public static void startForParentNode(Activity activity, String parentID) {
        Intent intent = new Intent(activity, TileActivity.class);
        intent.putExtra("parentNodeId", parentID);
        activity.startActivity(intent);
    }

    /**
     * The list travels as a Serializable extra, so its NavigationNode entries must be
     * serializable. onCreate reads it back under the same key.
     */
    public static void startWithNodeList(Activity activity, String parentName, ArrayList<NavigationNode> navigationNodeList) {
        Intent intent = new Intent(activity, TileActivity.class);
        intent.putExtra("navigationNodeList", navigationNodeList);
        intent.putExtra("nodeTitle", parentName);
        activity.startActivity(intent);
    }

    /**
     * Yellow snackbar for a drafted form, with an OK action that dismisses it before its long
     * timeout.
     */
    private void showDraftedSnackbar() {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG);
        final View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.Yellow600));
        snackbar.setAction(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        // R.id.snackbar_text is the Material snackbar's message view; it is looked up to turn the
        // message white.
        TextView snackTv = view.findViewById(R.id.snackbar_text);
        snackTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        UiUtils.setDpMargins(view, this, 10, 10, 10, 10);
        snackbar.show();
    }

    /**
     * Green snackbar for a submitted form; unlike the drafted one it has no action and closes on
     * its own timeout.
     */
    private void showSubmittedSnackbar() {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG);
        final View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.Green500));
        TextView snackTv = view.findViewById(R.id.snackbar_text);
        snackTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        UiUtils.setDpMargins(view, this, 10, 10, 10, 10);
        snackbar.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2004 that carry data are handled. Each flag defaults to
        // false, and both show calls run if both flags are set.
        if (requestCode == 2004) {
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
        // getExtras must be non-null, which both start methods ensure. Any extra a starter did not
        // set reads as null here.
        String parentNodeId = getIntent().getExtras().getString("parentNodeId");
        String parentName = getIntent().getExtras().getString("nodeTitle");
        // The unchecked cast relies on startWithNodeList having stored an ArrayList of
        // NavigationNode.
        ArrayList<NavigationNode> navigationNodeList = (ArrayList<NavigationNode>) getIntent().getExtras().getSerializable("navigationNodeList");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A parent id takes precedence over a node list. When neither a parent id nor a non-empty
        // list was given, no fragment is added.
        if (parentNodeId != null) {
            NavigationNode parent = sessionManager.getNavigationNodeRepository().findByNodeId(UUID.fromString(parentNodeId));
            // An unknown id returns early, leaving the toolbar untitled and the container empty.
            if (parent == null) {
                return;
            }
            getSupportActionBar().setTitle(parent.getLocalisedTitle());
            // sessionManager supplies both the repository used for the parent lookup and the
            // container passed to the child check.
            boolean hasOnlyNodes = hasOnlyNodeChildren(sessionManager, parentNodeId);
            if (hasOnlyNodes) {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentNodes, HomeNodeFragment.newInstance(parentNodeId));
                transaction.commit();
            } else {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // navigationNodeList is null here when the activity came from startForParentNode,
                // which sets only the parent id.
                transaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false, parentNodeId, navigationNodeList));
                transaction.commit();
            }
        } else if (Checks.hasItems(navigationNodeList)) {
            getSupportActionBar().setTitle(parentName);
            boolean hasNoNodes = hasNoNodeChildren(navigationNodeList);
            if (hasNoNodes) {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // parentNodeId is null on this path, so only the list and title describe the
                // level.
                transaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false, parentNodeId, navigationNodeList));
                transaction.commit();
            } else {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentNodes, TileFragment.newInstance(false, parentNodeId, navigationNodeList));
                transaction.commit();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "TileActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this activity with finish.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
