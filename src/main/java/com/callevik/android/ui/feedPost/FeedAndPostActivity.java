/*
 * Hosts the feed-and-post screen for one node and one company. start packs the ids into the
 * intent. onCreate sets up the toolbar, reads the ids back as strings and, when a node id exists,
 * titles the toolbar from the node's stored title. On first creation only, it then adds a
 * FeedAndPostFragment built with those ids.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;

import app.util.Checks;

import java.util.UUID;

public class FeedAndPostActivity extends BaseFeedPostActivity {
  
  @BindView(R.id.toolbar)
  Toolbar postToolbar;
  private String nodeId,companyId;
  
  private void readIntentExtras() {
    // getExtras() must be non-null, as it is when the activity is started through start;
    // String.valueOf turns the UUID extra into its text form and a missing or null value into the
    // text "null".
    setNodeId(String.valueOf(getIntent().getExtras().get("NODE_ID")));
    setCompanyId(String.valueOf(getIntent().getExtras().get("COMPANY_ID")));
  }
  
  private void setupToolbar() {
    setSupportActionBar(postToolbar);
    // This resource title is the fallback; showTitleForNode overwrites it when a node id is
    // present.
    getSupportActionBar().setTitle(R.string.post_activity_title);
  }
  
  public static void start(final Context context, UUID nodeId, String companyId) {
    final Intent starter = new Intent(context, FeedAndPostActivity.class);
    starter.putExtra("NODE_ID", nodeId);
    starter.putExtra("COMPANY_ID", companyId);
    
    context.startActivity(starter);
  }
  
  public void showTitleForNode(UUID uuid) {
    setToolbarTitle(databaseHelper.getNavigationNodeRepository().findByNodeId(uuid).getLocalisedTitle());
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_feed_and_post);
    ButterKnife.bind(this);
    
    setupToolbar();
    readIntentExtras();
    // Both checks are needed because readIntentExtras can yield the literal text "null", and
    // UUID.fromString would throw on it.
    if (Checks.isNotNull(getNodeId()) && !"null".equals(getNodeId())) {
      showTitleForNode(UUID.fromString(getNodeId()));
    }
    
    final FragmentManager fragmentManager = getSupportFragmentManager();
    final FeedAndPostFragment fragment = FeedAndPostFragment.newInstance(getNodeId(), getCompanyId());
    // On recreation the fragment manager restores the earlier fragment itself, so adding it again
    // would stack a second copy.
    if (savedInstanceState == null) {
    fragmentManager.beginTransaction()
                   .setCustomAnimations(
                       R.anim.enter_from_right,
                       0,
                       R.anim.exit_to_right,
                       0)
                   .add(R.id.fragment_container, fragment, "").commit();
    }
    
    
  }
  
  public String getCompanyId() {
    return companyId;
  }
  
  public String getNodeId() {
    return nodeId;
  }
  
  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }
  
  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }
  
  public void setToolbarTitle(final String title) {
    postToolbar.setTitle(title);
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
  
  @Override
  public String getScreenName() {
    return "FeedAndPostActivity";
  }
}
