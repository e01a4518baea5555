/*
 * Hosts a tabbed picker of contacts, groups or group members, one page per open mode, and returns
 * the chosen members to the launching activity. The static start methods pack open modes,
 * preselected members, the selection limit and optional group or search data into the intent. They
 * launch for a result with request code 919, or 921 for plain selection. onCreate reads these back
 * in readArguments before building the pager adapter from them. Each page is a ForwardFragment
 * found by its pager tag, and the forward button, the title updater and onAction all walk these
 * pages to gather selections.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Checks;
import app.util3.UiUtils;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;
import com.callevik.android.models.SearchContactPOJO;

import java.util.ArrayList;

public class ForwardActivity extends ForwardActivityBase implements ForwardView, ForwardActionListener {

   @BindView(R.id.forward_view_pager)
   ViewPager forwardViewPager;
   @BindView(R.id.tab_layout)
   TabLayout tabLayout;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.forward_button)
   Button forwardButton;

   /**
    * Raw lists filled from the intent. The open modes set the pages in order; selectedMembers
    * starts as the caller's preselection and onAction may replace it.
    */
   private ArrayList openModeList, selectedMembers;
   /**
    * Defaults to 5 when absent; onAction treats a value of 1 as single-pick.
    */
   private int maxSelection;
   private boolean selectMode, dontOpenChatScreen;
   private SearchContactPOJO searchContact;
   private String groupId;
   /**
    * Set in onCreate and used later to find each page's fragment by tag.
    */
   private FragmentManager fragmentManager;
   private ForwardTabPagerAdapter pagerAdapter;

   ForwardPresenter<Object> presenter;

   /**
    * The context may be wrapped; it is unwrapped and must resolve to an Activity, because the
    * launch goes through startActivityForResult with request code 919.
    */
   static public void start(Context context, ArrayList openModes,
      ArrayList selectedMembers, int maxSelection, boolean selectMode) {
      Intent intent = new Intent(context, ForwardActivity.class);
      intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModes);
      intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
      intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
      intent.putExtra("SELECT_MODE", selectMode);
      ((Activity) UiUtils.unwrapContext(context))
         .startActivityForResult(intent, 919);
   }

   /**
    * Same as start, plus a SearchContactPOJO that readArguments reads back as a Serializable
    * extra.
    */
   static public void startWithSearchContact(Context context, ArrayList openModes,
      ArrayList selectedMembers, int maxSelection, boolean selectMode,
      SearchContactPOJO searchContactPOJO) {
      Intent intent = new Intent(context, ForwardActivity.class);
      intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModes);
      intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
      intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
      intent.putExtra("SELECT_MODE", selectMode);
      intent.putExtra("SEARCH_CONTACT_POJO", searchContactPOJO);
      ((Activity) UiUtils.unwrapContext(context))
         .startActivityForResult(intent, 919);
   }

   /**
    * Same as start, plus the group id and the flag that onCreate forwards to the pager adapter.
    */
   static public void startWithGroup(Context context, ArrayList openModes,
      ArrayList selectedMembers, String groupId, int maxSelection, boolean selectMode,
      boolean dontOpenChatScreen) {
      Intent intent = new Intent(context, ForwardActivity.class);
      intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModes);
      intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
      intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedMembers);
      intent.putExtra("SELECT_MODE", selectMode);
      intent.putExtra("GROUP_ID", groupId);
      intent.putExtra("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
      ((Activity) UiUtils.unwrapContext(context))
         .startActivityForResult(intent, 919);
   }

   /**
    * Same extras as start, but launched with request code 921, which lets the caller tell this
    * result apart from the 919 launches.
    */
   static public void startForSelection(Context context, ArrayList openModes,
      ArrayList selectedIds, int maxSelection, boolean selectMode) {
      Intent intent = new Intent(context, ForwardActivity.class);
      intent.putParcelableArrayListExtra("OPEN_MODE_LIST", openModes);
      intent.putExtra("MAX_SELECTION_LIMIT", maxSelection);
      intent.putExtra("SELECTED_FORWARDED_MEMBERS", selectedIds);
      intent.putExtra("SELECT_MODE", selectMode);
      ((Activity) UiUtils.unwrapContext(context)).startActivityForResult(intent,
         921);
   }

   /**
    * Binding comes first because every later step touches the bound views. readArguments must run
    * before updateTabVisibility and the adapter, which read the values it stores.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_forward);
      ButterKnife.bind(this);
      readArguments();
      setupToolbar();
      updateTabVisibility();
      fragmentManager = getSupportFragmentManager();
      pagerAdapter = new ForwardTabPagerAdapter(this, fragmentManager,
         getOpenModeList(), getGroupId(), getSelectedMembers(), this.isSelectMode(),
         dontOpenChatScreen, getSearchContact());
      forwardViewPager.setAdapter(pagerAdapter);
      // Linked after the adapter is set so the tabs are populated from its pages.
      tabLayout.setupWithViewPager(forwardViewPager);
      setupForwardButton();
   }

   /**
    * Gathers getMembersToForward from each page in position order. A page whose fragment is not
    * created yet, or that has nothing selected, adds nothing. With 2 members picked on page 0 and
    * 1 on page 1, the result holds 3 entries, with page 0's first. An empty total shows a toast
    * and keeps the screen open.
    */
   private void setupForwardButton() {
      forwardButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ArrayList selectedContacts = new ArrayList<>();
            for (int i = 0; i < openModeList.size(); i++) {
               // Each page's fragment is found under the tag "android:switcher:<pager
               // id>:<position>"; a null lookup means that page has no fragment yet.
               ForwardFragment fragment = (ForwardFragment) fragmentManager
                  .findFragmentByTag("android:switcher:" + forwardViewPager.getId() + ":" + i);
               if (fragment != null && Checks.hasItems(fragment.getMembersToForward())) {
                  selectedContacts.addAll(fragment.getMembersToForward());
               }
            }
            if (Checks.isEmptyList(selectedContacts)) {
               showToastRes(R.string.please_select_atleast_1_recipient);
            } else {
               Intent intent = new Intent();
               intent.putExtra("SELECTED_MEMBERS", selectedContacts);
               intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
               setResult(RESULT_OK, intent);
               finish();
            }
         }
      });
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();

      finish();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.forward_activity_menu, menu);

      menu.findItem(R.id.search);

      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Up is routed through onBackPressed so it acts like back; this path sets no result, so the
      // caller receives RESULT_CANCELED.
      if (item.getItemId()
         == android.R.id.home) {
         this.onBackPressed();
      }
      return super.onOptionsItemSelected(item);
   }

   /**
    * Extras missing from the intent leave openModeList, selectedMembers, searchContact and groupId
    * null; both flags default to false and the limit to 5.
    */
   private void readArguments() {
      this.setOpenModes(getIntent().getParcelableArrayListExtra("OPEN_MODE_LIST"));
      this.setSelectMode(getIntent().getBooleanExtra("SELECT_MODE", false));
      this.setSelectedMembers(
         getIntent().getParcelableArrayListExtra("SELECTED_FORWARDED_MEMBERS"));
      this.setMaxSelection(getIntent().getIntExtra("MAX_SELECTION_LIMIT", 5));
      this.setDontOpenChatScreen(getIntent().getBooleanExtra("DONT_OPEN_CHAT_SCREEN", false));
      this.setSearchContact((SearchContactPOJO) getIntent().getSerializableExtra("SEARCH_CONTACT_POJO"));
      this.setGroupId(getIntent().getStringExtra("GROUP_ID"));
   }

   /**
    * Update tab visibility
    */
   private void updateTabVisibility() {
      // Select mode hides both the forward button and the tabs, so this screen's own button offers
      // no forward action in that mode.
      if (Checks.isTrue(isSelectMode())) {
         forwardButton.setVisibility(View.GONE);
         tabLayout.setVisibility(View.GONE);
      }

      // A single open mode needs no tab bar; the hasItems check keeps a null list from reaching
      // size().
      if (Checks.hasItems(getOpenModeList()) && getOpenModeList().size() == 1) {
         tabLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Setup toolbar
    */
   private void setupToolbar() {
      setSupportActionBar(toolbar);
      // Assumes setSupportActionBar produced an action bar; a null here would throw.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.forward_activity_title);
   }

   @Override
   public String getScreenName() {
      return "ForwardActivity";
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Dismisses any open keyboard when the screen loses focus.
      hideKeyboard();
   }

   /**
    * Recomputes the title from the current page selections each time a selection changes.
    */
   @Override
   public void onSelectionChanged() {
      updateTitle();
   }

   /**
    * Update title of the Activity
    */
   private void updateTitle() {
      // Each page with a selection adds its count: 3 contacts on page 0 and 2 groups on page 1
      // give "3 <contacts> <and> 2 <groups>". The joining word is inserted before every count
      // after the first. An empty title restores the default title.
      String title = "";
      for (int i = 0; i < openModeList.size(); i++) {
         ForwardFragment fragment = ((ForwardFragment) fragmentManager
            .findFragmentByTag("android:switcher:" + forwardViewPager.getId() + ":" + i));
         if (fragment != null && Checks.hasItems(fragment.getMembersToForward())) {
            if (Checks.isNotEmpty(title)) {
               title += " " + getString(R.string.and) + " ";
            }
            switch (fragment.getOpenMode()) {
               case "MODEL_CONTACT":
                  // A count of exactly 1 picks the singular string; any other count uses the
                  // plural with the number in front.
                  if (fragment.getMembersToForward().size() == 1) {
                     title += "1 " + getString(R.string.contact);
                  } else {
                     title += fragment.getMembersToForward().size() + " " + getString(
                        R.string.contacts);
                  }
                  break;
               case "MODEL_GROUP":
                  if (fragment.getMembersToForward().size() == 1) {
                     title += " 1 " + getString(R.string.group);
                  } else {
                     title += fragment.getMembersToForward().size() + " " + getString(
                        R.string.groups);
                  }
                  break;
               case "MODEL_ASSIGNEE_GROUP_MEMBER":
                  if (fragment.getMembersToForward().size() == 1) {
                     title += " 1 " + getString(R.string.group_member);
                  } else {
                     title += fragment.getMembersToForward().size() + " " + getString(
                        R.string.group_members);
                  }
                  break;
            }
         }
      }

      if (Checks.isNotEmpty(title)) {
         getSupportActionBar().setTitle(title);
      } else {
         getSupportActionBar().setTitle(R.string.forward_activity_title);
      }
   }

   /**
    * Each created page overwrites selectedMembers in turn, so when several pages exist the last
    * one found decides the result. With pages 0 and 1 both present, page 1's list is returned. A
    * limit of 1 takes the page's addedMembers, and any other limit takes its selectedMembers. If
    * no page is found, the caller's original preselection is returned unchanged.
    */
   @Override
   public void onAction() {

      for (int i = 0; i < openModeList.size(); i++) {
         ForwardFragment fragment = ((ForwardFragment) fragmentManager
            .findFragmentByTag("android:switcher:" + forwardViewPager.getId() + ":" + i));
         if (fragment == null) {
            continue;
         }
         if (maxSelection == 1) {
            setSelectedMembers((ArrayList) fragment.addedMembers);
         } else {
            setSelectedMembers((ArrayList) fragment.selectedMembers);
         }
      }

      Intent intent = new Intent();
      intent.putExtra("SELECTED_MEMBERS", getSelectedMembers());
      intent.putExtra("OPEN_MODE_LIST", getOpenModeList());
      setResult(RESULT_OK, intent);
      finish();
   }

   public boolean isSelectMode() {
      return selectMode;
   }

   public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
      this.dontOpenChatScreen = dontOpenChatScreen;
   }

   public ArrayList getOpenModeList() {
      return openModeList;
   }

   public String getGroupId() {
      return groupId;
   }

   public SearchContactPOJO getSearchContact() {
      return searchContact;
   }

   public ArrayList getSelectedMembers() {
      return selectedMembers;
   }

   public void setOpenModes(ArrayList openModes) {
      this.openModeList = openModes;
   }

   public void setGroupId(String groupId) {
      this.groupId = groupId;
   }

   public void setMaxSelection(int maxSelection) {
      this.maxSelection = maxSelection;
   }

   public void setSearchContact(SearchContactPOJO searchPOJO) {
      this.searchContact = searchPOJO;
   }

   /**
    * onAction uses this to swap in a page's list; the reference is stored as given, with no copy.
    */
   public void setSelectedMembers(ArrayList selectedMembers) {
      this.selectedMembers = selectedMembers;
   }

   public void setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
   }
}
