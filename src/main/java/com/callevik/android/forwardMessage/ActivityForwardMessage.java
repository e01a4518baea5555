/*
 * Lets the user pick groups, colleagues or group members as recipients, depending on a mode string
 * in the launching intent, and hands the picks back as an activity result. readExtras decodes the
 * intent: the mode, preselected contact ids, and the chat or form being forwarded. initToolbar
 * then builds one tab and ContactsFragment per list the mode needs and wires the search view, and
 * loadData attaches the tab listener and the send button. The public groups, contacts and
 * groupMembers lists are shared state that updateSelectedText renders into the bottom bar and
 * sendResult returns. initToolbar needs mode already set, and loadData needs the views that
 * initToolbar looks up.
 */
package com.callevik.android.forwardMessage;

import navigation.AppContainer;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.Checks;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ApplicationFile;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class ActivityForwardMessage extends ForwardInjectingActivity
   implements TabLayout.OnTabSelectedListener, MaterialSearchView.OnQueryTextListener,
   MaterialSearchView.SearchViewListener {

   Toolbar toolbar;
   RelativeLayout forwardsLayout;
   TextView selectedGroupsContacts;
   ImageView forwardsButton;

   ViewPager viewPager;

   TabLayout tabLayout;

   public MaterialSearchView searchView;

   /**
    * Only the fragments for the current mode are created; the others stay null.
    */
   public ContactsFragment groupsFragment, colleaguesFragment, groupMembersFragment;
   private ForwardModePagerAdapter pagerAdapter;
   /**
    * Ids of contacts preselected by the caller; replaced wholesale when the intent carries
    * SELECTED_IDS.
    */
   public HashSet<String> selectedIds = new HashSet<>();
   public List<ModelGroup> groups = new ArrayList();
   public List<ModelContact> contacts = new ArrayList();
   public List<ModelGroupMember> groupMembers = new ArrayList();
   private ModelChat chat;
   public String mode, requestCode, groupId;
   public ModelFormAnswerSummary formAnswerSummary;
   /**
    * Read from the intent with a default of 10; this class only stores it.
    */
   public int maxSelection;
   boolean addContactSupport;

   /**
    * Launches the screen without requesting a result. The summary travels as a JSON string; if
    * serialization fails, the error is printed, the extra is left out and the activity still
    * starts.
    */
   public static void start(Activity activity, String mode,
      ModelFormAnswerSummary formAnswerSummary) {
      Intent intent = new Intent(activity, ActivityForwardMessage.class);
      intent.putExtra("MODE", mode);
      try {
         intent.putExtra("FORM_ANSWER_SUMMARY",
            ApplicationFile.getInstance().getObjectMapper()
               .writeValueAsString(formAnswerSummary));
      } catch (JsonProcessingException e) {
         e.printStackTrace();
      }
      activity.startActivity(intent);
   }

   /**
    * Returns the three selection lists as Serializable extras, plus CHAT_ID when readExtras loaded
    * a chat, then closes the screen. The casts hold for the ArrayList values assigned in this
    * class.
    */
   private void sendResult() {
      Intent intent = new Intent();
      intent.putExtra("GROUPS", (Serializable) groups);
      intent.putExtra("contacts", (Serializable) contacts);
      intent.putExtra("groupMembers", (Serializable) groupMembers);
      if (chat != null) {
         intent.putExtra("CHAT_ID", chat.getChatId().toString());
      }
      setResult(RESULT_OK, intent);
      finish();
   }

   @Override
   protected void readExtras(Bundle savedInstanceState) {
      mode = getIntent().getStringExtra("MODE");
      requestCode = getIntent().getStringExtra("REQUEST_CODE");
      // Falls back to 10 when the caller sets no value under this key.
      maxSelection = getIntent().getIntExtra("int MAX_SELECTION", 10);
      addContactSupport = getIntent().getBooleanExtra("ADD_CONTACT_SUPPORT", false);
      // Each preselected id is parsed as a UUID and matched against ModelContact.USER_ID. The
      // first matching row is kept, ids with no row are dropped, and a database error skips only
      // that id. For example, ids {a, b} where only a exists locally yield contacts holding a's
      // contact, while selectedIds still holds both.
      if (Checks.isNotNull(getIntent().getStringArrayListExtra("SELECTED_IDS"))) {
         selectedIds = new HashSet<>(getIntent().getStringArrayListExtra("SELECTED_IDS"));
         contacts = new ArrayList<>();
         for (String contactId : selectedIds) {
            try {
               List<ModelContact> listContacts = AppContainer.getInstance().getDatabaseHelper()
                  .getDaoContact().queryForEq(ModelContact.USER_ID, UUID.fromString(contactId));
               ModelContact contact = listContacts.isEmpty() ? null : listContacts.get(0);
               if (Checks.isNotNull(contact)) {
                  contacts.add(contact);
               }
            } catch (SQLException e) {
               e.printStackTrace();
            }
         }
      }
      // Only the two chat modes load a chat, so chat stays null and sendResult omits CHAT_ID in
      // every other mode. Both chat modes expect a CHAT_ID extra holding a UUID string.
      if (mode.equals("MODE_FORWARD_CHAT")) {
         String chatId = getIntent().getStringExtra("CHAT_ID");
         chat = AppContainer.getInstance().getChatDao().findByChatId(UUID.fromString(chatId));
         System.out.println("model chat:" + chat.getText());
      } else if (mode.equals("SELECT_ASSIGNEE")) {
         // This group id later scopes the group-members tab built in initToolbar.
         groupId = getIntent().getStringExtra("groupId");
         String chatId = getIntent().getStringExtra("CHAT_ID");
         chat = AppContainer.getInstance().getChatDao().findByChatId(UUID.fromString(chatId));
      } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
         // Rebuilds the summary from the JSON that start wrote; on a parse error the error is
         // printed and the field stays null.
         String formAnswerSummary = getIntent().getStringExtra("FORM_ANSWER_SUMMARY");
         try {
            this.formAnswerSummary = ApplicationFile.getInstance().getObjectMapper()
               .readValue(formAnswerSummary, ModelFormAnswerSummary.class);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Installs the toolbar as the action bar with an up arrow and the select title. The null check
    * skips this setup when no action bar results.
    */
   @Override
   protected void initViews() {
      toolbar = (Toolbar) findViewById(R.id.toolbar_forwardMessage);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(
            true);
         getSupportActionBar().setDisplayShowHomeEnabled(
            true);
         getSupportActionBar().setTitle(R.string.select);
      }
   }

   /**
    * Looks up the remaining views, routes the search callbacks to this activity and builds the
    * tabs for the current mode. Every mode except SELECT_ASSIGNEE adds one tab and hides the tab
    * bar. SELECT_ASSIGNEE adds group members first, then colleagues. A mode matching none of the
    * branches adds no tabs, so the adapter receives a count of 0.
    */
   @Override
   protected void initToolbar() {
      forwardsLayout = (RelativeLayout) findViewById(R.id.activity_forward_message_forwards_layout);
      selectedGroupsContacts = (TextView) findViewById(R.id.activity_forward_message_selectedGroupsContacts);
      forwardsButton = (ImageView) findViewById(R.id.activity_forward_message_forwards);
      tabLayout = (TabLayout) findViewById(R.id.tabLayout_forwardMessage);
      viewPager = (ViewPager) findViewById(R.id.pager_forwardMessage);
      searchView = (MaterialSearchView) findViewById(R.id.search_view);
      searchView.setCursorDrawable(R.drawable.cursor_white);
      searchView.setOnSearchViewListener(this);
      searchView.setOnQueryTextListener(this);
      if (mode.equals("MODE_FORWARD_CHAT")) {
         tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_group)));
         groupsFragment = ContactsFragment.newInstance("GROUPS", addContactSupport);
         tabLayout.setVisibility(View.GONE);
      } else if (mode.equals("SELECT_ASSIGNEE")) {
         tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.group_members)));
         groupMembersFragment = ContactsFragment.newGroupMembersInstance("groupMembers", groupId);
         tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_colleagues)));
         colleaguesFragment = ContactsFragment.newInstance("colleagues", addContactSupport);
      } else if (mode.equals("MODE_SELECT_FRIEND_COLLEAGUE")) {
         tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_colleagues)));
         // Passes the contacts resolved from SELECTED_IDS in readExtras into the colleagues
         // fragment.
         colleaguesFragment = ContactsFragment.newInstanceWithContacts("colleagues", addContactSupport,
            (ArrayList) contacts);
         tabLayout.setVisibility(View.GONE);
      } else if (mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
         tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_group)));
         groupsFragment = ContactsFragment.newInstance("GROUPS", addContactSupport);
         tabLayout.setVisibility(View.GONE);
      }
      // Created after the tabs, so the count it receives matches the mode: 2 for SELECT_ASSIGNEE,
      // otherwise 1, or 0 for an unmatched mode.
      pagerAdapter = new ForwardModePagerAdapter(getSupportFragmentManager(),
         tabLayout.getTabCount(), this);
      tabLayout.setupWithViewPager(viewPager);
      viewPager.setAdapter(pagerAdapter);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_forward_message;
   }

   @Override
   protected void initListeners() {

   }

   /**
    * The tab listener and the send button are attached here; the button ends the screen through
    * sendResult.
    */
   @Override
   protected void loadData() {
      tabLayout.addOnTabSelectedListener(this);
      forwardsButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            sendResult();
         }
      });
   }

   /**
    * Runs the search against the fragment on the current page. A fragment whose groupAdapter is
    * still null ignores the query. Otherwise loadItems is called first; a fragment of type
    * colleagues then searches through its own searchColleagues, and any other type searches
    * through the adapter. Returning false leaves the search view's default submit handling in
    * place.
    */
   @Override
   public boolean onQueryTextSubmit(String query) {
      ContactsFragment contactsFragment = (ContactsFragment) pagerAdapter
         .getItem(viewPager.getCurrentItem());
      if (contactsFragment.groupAdapter != null) {
         contactsFragment.groupAdapter.loadItems();
         if (contactsFragment.type.equals("colleagues")) {
            contactsFragment.searchColleagues(query,
               "FROMACTIVITYFORWARDMESSAGE");
         } else {
            contactsFragment.groupAdapter.searchItems(query,
               "FROMACTIVITYFORWARDMESSAGE");
         }
      }
      return false;
   }

   /**
    * Same lookup and dispatch as onQueryTextSubmit, run on each text change so the results follow
    * the typed text.
    */
   @Override
   public boolean onQueryTextChange(String newText) {
      ContactsFragment contactsFragment = (ContactsFragment) pagerAdapter
         .getItem(viewPager.getCurrentItem());
      if (contactsFragment.groupAdapter != null) {
         contactsFragment.groupAdapter.loadItems();
         if (contactsFragment.type.equals("colleagues")) {
            contactsFragment.searchColleagues(newText,
               "FROMACTIVITYFORWARDMESSAGE");
         } else {
            contactsFragment.groupAdapter.searchItems(newText,
               "FROMACTIVITYFORWARDMESSAGE");
         }
      }
      return false;
   }

   /**
    * Rebuilds the bottom bar text from scratch: groups, then contacts, then group members, each
    * name followed by a comma. A group A and a contact B give "A,B,". The bar is hidden while all
    * three lists are empty and shown otherwise.
    */
   public void updateSelectedText() {
      selectedGroupsContacts.setText(null);
      if (!groups.isEmpty()) {
         for (ModelGroup group : groups) {
            selectedGroupsContacts.append(group.getLocalisedName() + ",");
         }
      }
      if (!contacts.isEmpty()) {
         for (ModelContact contact : contacts) {
            selectedGroupsContacts.append(contact.getName() + ",");
         }
      }
      if (!groupMembers.isEmpty()) {
         for (ModelGroupMember groupMember : groupMembers) {
            selectedGroupsContacts.append(groupMember.getUserName() + ",");
         }
      }
      if (groups.isEmpty() && contacts.isEmpty() && groupMembers.isEmpty()) {
         forwardsLayout.setVisibility(View.GONE);
      } else {
         forwardsLayout.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.forward_screen_menu, menu);
      MenuItem item = menu.findItem(R.id.search);
      Drawable drawable = item.getIcon();
      if (drawable != null) {
         // Mutating first limits the color filter to this menu's copy of the icon instead of every
         // user of the shared drawable.
         drawable.mutate();
         drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
      }
      // Binding the item lets tapping it open the search view.
      searchView.setMenuItem(item);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Up closes the screen with no result set, so the caller receives RESULT_CANCELED.
      if (item.getItemId() == android.R.id.home) {
         finish();
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public String getScreenName() {
      return "ActivityForwardMessage";
   }

   @Override
   public void onTabSelected(TabLayout.Tab tab) {
      // Keeps the pager on the tab the user picked.
      viewPager.setCurrentItem(tab.getPosition());
   }

   @Override
   public void onTabReselected(TabLayout.Tab tab) {

   }

   @Override
   public void onTabUnselected(TabLayout.Tab tab) {

   }

   @Override
   public void onSearchViewShown() {

   }

   @Override
   public void onSearchViewClosed() {

   }
}
