/*
 * Builds one pager page per entry in the chat activity's timeline tab list and keeps the toolbar
 * menu in step with the page on screen. getItem picks a fragment by tab type and gives it a Bundle
 * of arguments. For a group chat the Bundle holds the group and chat ids and the group member as
 * JSON written by the shared ObjectMapper. For a one-to-one chat it holds the contact id instead.
 * The adapter keeps the last chat list, form and chat-only fragments it created. setPrimaryItem
 * reads the chat list's search state from that field to decide which toolbar buttons to show.
 */
package com.callevik.android.adapters;

import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.R;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.viewholders.ChatMessageListFragment;
import com.callevik.android.ui.chat.viewholders.FormChatListFragment;
import flavor.AppFlavor;
import app.util.Checks;

import java.util.ArrayList;
import java.util.UUID;

public class ChatTabPagerAdapter extends FragmentStatePagerAdapter {
	public FragmentManager fragmentManager;
	ModelGroup group;
	ModelContact contact;
	ActivityChatScreen chatScreen;
	ObjectMapper objectMapper;
	ArrayList<TimeLineTab> tabs;
	FeatureVisibilityConfiguration featureVisibility;
	ModelGroupMember groupMember;
	/**
	 * One static flag shared by every instance. The chat, form and chat-only builders set it to
	 * true just before attaching arguments, and nothing in this class sets it to false.
	 */
	public static boolean argumentsReady = true;
	UUID chatId;
	boolean openComments;
	private final boolean highlightMedia;
	private String intentText;

	/**
	 * These hold the latest fragment of each kind built by getItem, and are replaced whenever the
	 * pager asks for that tab again. setPrimaryItem and getChatListFragment read chatListFragment,
	 * so both see null until the chat tab has been built.
	 */
	ChatListFragment chatListFragment;
	FormChatListFragment formFragment;
	ChatMessageListFragment chatOnlyFragment;

	/**
	 * Only the activity's group is replaced. The adapter's own group field, which feeds the
	 * arguments of newly built fragments, keeps its constructor value. notifyDataSetChanged makes
	 * the pager re-query count and items.
	 */
	public void onGroupUpdated(ModelGroup modifiedGroup) {
		chatScreen.group = modifiedGroup;
		notifyDataSetChanged();
	}

	public ChatTabPagerAdapter(
			FragmentManager rFragmentManager, ActivityChatScreen chatScreen,
			ModelGroup modelGroup, ModelGroupMember groupMember, ModelContact modelContact, UUID chatId,
			boolean openComments, ObjectMapper objectMapper, String intentText, boolean highlightMedia) {

		super(rFragmentManager);
		this.chatScreen = chatScreen;
		fragmentManager = rFragmentManager;
		this.intentText = intentText;
		group = modelGroup;
		this.chatId = chatId;
		this.openComments = openComments;
		this.groupMember = groupMember;
		contact = modelContact;
		this.objectMapper = objectMapper;

		// This is the activity's own list, not a copy. getCount, getItem and getPageTitle follow
		// whatever the activity puts in it, but the pager only notices after notifyDataSetChanged.
		tabs = chatScreen.timeLineTabs;

		featureVisibility = chatScreen.featureVisibility;
		this.highlightMedia = highlightMedia;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this for the page now shown; position indexes the shared tab list and
		// must be in range.
		TimeLineTab tab = tabs.get(position);
		Toolbar toolbar = chatScreen.findViewById(R.id.toolbar);
		Menu menu = chatScreen.toolbar.getMenu();

		// The checks on group versus contact and on the flavor feature pick a branch, but every
		// branch hides the overflow item.
		if(Checks.isNotNull(group) && Checks.isNull(contact)) {

			if (Checks.not(AppFlavor.isFeatureEnabled())) {
				if (chatScreen.groupMember != null && chatScreen.groupMember.isSuperAdmin()) {
					menu.findItem(R.id.menu_overflow).setVisible(false);
				} else {
					menu.findItem(R.id.menu_overflow).setVisible(false);
				}
			} else {
				menu.findItem(R.id.menu_overflow).setVisible(false);
			}

		} else {
			menu.findItem(R.id.menu_overflow).setVisible(false);
		}


		// A feature configuration whose media directory flag is present and false hides the
		// overflow item too. A null configuration or null flag leaves it as set above.
		if (Checks.isNotNull(featureVisibility) && Checks.isNotNull(featureVisibility.getMediaDirectory()) && Checks.not(featureVisibility.getMediaDirectory())) {
			menu.findItem(R.id.menu_overflow).setVisible(false);
		}

		// Scheduler shows search only, and assigned tasks hides all five items. The chat tab hides
		// toggle, delete and refresh. Other tab types, such as form or chat-only, leave these
		// items as the previous page set them.
		if (tab.getTabType().equals(TimeLineTab.SCHEDULER_TAB)) {
			menu.findItem(R.id.chat_search_button).setVisible(true);
			menu.findItem(R.id.chat_filter_button).setVisible(false);
			menu.findItem(R.id.refresh_button_media_fragment).setVisible(false);
			menu.findItem(R.id.toggle_list).setVisible(false);
			menu.findItem(R.id.delete_Directory).setVisible(false);
		} else if (tab.getTabType().equals(TimeLineTab.ASSIGNED_TASK_TAB)) {
			menu.findItem(R.id.chat_search_button).setVisible(false);
			menu.findItem(R.id.chat_filter_button).setVisible(false);
			menu.findItem(R.id.refresh_button_media_fragment).setVisible(false);
			menu.findItem(R.id.toggle_list).setVisible(false);
			menu.findItem(R.id.delete_Directory).setVisible(false);
		} else if (tab.getTabType().equals(TimeLineTab.CHAT_TAB)) {
			// Search and filter are only changed in a group chat; in a contact chat they keep
			// their previous state. While the chat list reports search results, both are hidden,
			// and otherwise both are shown.
			if(group != null){

				if(chatListFragment != null && chatListFragment.hasSearchResults){
					menu.findItem(R.id.chat_search_button).setVisible(false);
					menu.findItem(R.id.chat_filter_button).setVisible(false);
				} else {
					menu.findItem(R.id.chat_search_button).setVisible(true);
					menu.findItem(R.id.chat_filter_button).setVisible(true);
				}
			}
			menu.findItem(R.id.toggle_list).setVisible(false);
			menu.findItem(R.id.delete_Directory).setVisible(false);
			menu.findItem(R.id.refresh_button_media_fragment).setVisible(false);
		}
	}

	/**
	 * A group puts ids, member JSON and the open flags in the Bundle, and a contact puts only its
	 * user id. With neither, an empty Bundle is set. If writing the member JSON throws,
	 * setArguments is skipped and the fragment is returned with no arguments.
	 */
	private MyCreatedTaskFragment createSchedulerFragment(TimeLineTab tab) {

		Bundle bundle = new Bundle();
		MyCreatedTaskFragment fragment = new MyCreatedTaskFragment();
		try {
			if (group != null) {
				bundle.putSerializable("groupId", group.getGroupId());
				bundle.putSerializable("chatId", chatId);

				bundle.putString("bundleModelGroupMember",
						getObjectMapper().writeValueAsString(groupMember));
				bundle.putBoolean("open_group_chat", true);
				bundle.putBoolean("open_comments", openComments);
			} else if (contact != null) {
				bundle.putSerializable("contactId", contact.getUserId());
				bundle.putBoolean("open_group_chat", false);
			}
			fragment.setArguments(bundle);

		} catch (JsonProcessingException jpe) {
			jpe.printStackTrace();
		}
		return fragment;
	}

	/**
	 * Same Bundle layout and failure handling as the scheduler builder, but for the assigned tasks
	 * fragment. A contact gets no chat id here either.
	 */
	private AssignedTasksFragment createAssignedTaskFragment(TimeLineTab tab) {
		Bundle bundle = new Bundle();
		AssignedTasksFragment fragment = new AssignedTasksFragment();
		try {
			if (group != null) {
				bundle.putSerializable("groupId", group.getGroupId());
				bundle.putSerializable("chatId", chatId);

				bundle.putString("bundleModelGroupMember",
						getObjectMapper().writeValueAsString(groupMember));
				bundle.putBoolean("open_group_chat", true);
				bundle.putBoolean("open_comments", openComments);
			} else if (contact != null) {
				bundle.putSerializable("contactId", contact.getUserId());
				bundle.putBoolean("open_group_chat", false);
			}
			fragment.setArguments(bundle);

		} catch (JsonProcessingException jpe) {
			jpe.printStackTrace();
		}
		return fragment;
	}

	/**
	 * The group case also carries the feature configuration as JSON and the highlight flag. The
	 * contact case carries the chat id and highlight flag too. intentText is added only when
	 * non-empty. A JSON failure skips both the intentText and setArguments.
	 */
	private FormChatListFragment createFormFragment(TimeLineTab tab) {

		Bundle bundle = new Bundle();
		formFragment = new FormChatListFragment();
		try {
			if (group != null) {
				bundle.putSerializable("groupId", group.getGroupId());

				bundle.putSerializable("chatId", chatId);
				bundle.putString("bundleModelGroupMember",
						getObjectMapper().writeValueAsString(groupMember));

				bundle.putBoolean("open_group_chat", true);
				bundle.putBoolean("open_comments", openComments);
				bundle.putString("bundleFeatureVisibilityConfiguration",
						getObjectMapper().writeValueAsString(featureVisibility));
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			} else if (contact != null) {
				bundle.putSerializable("contactId", contact.getUserId());
				bundle.putBoolean("open_group_chat", false);
				bundle.putSerializable("chatId", chatId);
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			}
			if (Checks.isNotEmpty(intentText)) {
				bundle.putString("intentText", intentText);
			}
			argumentsReady = true;
			formFragment.setArguments(bundle);

		} catch (JsonProcessingException jpe) {
			jpe.printStackTrace();
		}
		return formFragment;
	}

	/**
	 * The fragment is stored in chatListFragment before its arguments are filled. The Bundle
	 * matches the form builder key for key.
	 */
	private ChatListFragment createChatFragment(TimeLineTab tab) {

		Bundle bundle = new Bundle();
		chatListFragment = new ChatListFragment();
		try {
			if (group != null) {
				bundle.putSerializable("groupId", group.getGroupId());

				bundle.putSerializable("chatId", chatId);
				bundle.putString("bundleModelGroupMember",
						getObjectMapper().writeValueAsString(groupMember));

				bundle.putBoolean("open_group_chat", true);
				bundle.putBoolean("open_comments", openComments);
				bundle.putString("bundleFeatureVisibilityConfiguration",
						getObjectMapper().writeValueAsString(featureVisibility));
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			} else if (contact != null) {
				bundle.putSerializable("contactId", contact.getUserId());
				bundle.putBoolean("open_group_chat", false);
				bundle.putSerializable("chatId", chatId);
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			}
			if (Checks.isNotEmpty(intentText)) {
				bundle.putString("intentText", intentText);
			}
			argumentsReady = true;
			chatListFragment.setArguments(bundle);

		} catch (JsonProcessingException jpe) {
			jpe.printStackTrace();
		}

		return chatListFragment;
	}

	/**
	 * Builds the chat-only fragment with the same Bundle keys and the same failure path as the
	 * chat list builder.
	 */
	private ChatMessageListFragment createChatOnlyFragment(TimeLineTab tab) {
		Bundle bundle = new Bundle();
		chatOnlyFragment = new ChatMessageListFragment();
		try {
			if (group != null) {
				bundle.putSerializable("groupId", group.getGroupId());

				bundle.putSerializable("chatId", chatId);
				bundle.putString("bundleModelGroupMember",
						getObjectMapper().writeValueAsString(groupMember));

				bundle.putBoolean("open_group_chat", true);
				bundle.putBoolean("open_comments", openComments);
				bundle.putString("bundleFeatureVisibilityConfiguration",
						getObjectMapper().writeValueAsString(featureVisibility));
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			} else if (contact != null) {
				bundle.putSerializable("contactId", contact.getUserId());
				bundle.putBoolean("open_group_chat", false);
				bundle.putSerializable("chatId", chatId);
				bundle.putBoolean("highlightMediaChat", highlightMedia);

			}
			if (Checks.isNotEmpty(intentText)) {
				bundle.putString("intentText", intentText);
			}
			argumentsReady = true;
			chatOnlyFragment.setArguments(bundle);

		} catch (JsonProcessingException jpe) {
			jpe.printStackTrace();
		}

		return chatOnlyFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Tab types are compared with equals on getTabType, so it must not return null. An
		// unrecognised type returns the last chat list fragment, which is null if none has been
		// built yet.
		TimeLineTab tab = tabs.get(position);
		if (tab.getTabType().equals(TimeLineTab.CHAT_TAB)) {
			return chatListFragment = createChatFragment(tab);
		} else if (tab.getTabType().equals(TimeLineTab.CHAT_ONLY_TAB)) {
			return chatOnlyFragment = createChatOnlyFragment(tab);
		} else if (tab.getTabType().equals(TimeLineTab.FORM_TAB)) {
			return formFragment = createFormFragment(tab);
		} else if (tab.getTabType().equals(TimeLineTab.ASSIGNED_TASK_TAB)) {
			return createAssignedTaskFragment(tab);
		} else if (tab.getTabType().equals(TimeLineTab.SCHEDULER_TAB)) {
			return createSchedulerFragment(tab);
		}
		return chatListFragment;
	}

	public ObjectMapper getObjectMapper() {
		return this.objectMapper;
	}

	@Override
	public int getCount() {
		// The page count is the current size of the activity's shared tab list.
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return tabs.get(position).getTitle();
	}

	public ChatListFragment getChatListFragment() {
		return chatListFragment;
	}
}
