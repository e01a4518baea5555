/*
 * Shows a group's form submissions in the chat screen and supplies the search query that pages
 * through them. onCreate copies group state into the injected ChatFormPresenter and installs it as
 * the list presenter; onCreateView then stores a group-scoped search on that presenter, sets up
 * the add-submission action row and refreshes the unseen-chats badge. Incoming Form chats,
 * compared without case, go to the superclass handlers, while other chats only refresh the badge.
 * As a SearchView2, getFullSearchQuery rebuilds the same group query with an extra bound for form
 * answers created before the first listed chat.
 */
package com.callevik.android.ui.chat.viewholders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.events.ChatHolder;
import app.events.ChatHolderThree;
import app.events.ChatHolderTwo;
import app.events.ChatWrapper;
import app.util.Checks;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.reports.ResourceReference;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.Order;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchQueryDto;
import com.callevik.android.ui.search.SearchView2;

import java.util.ArrayList;
import java.util.HashMap;

public class FormChatListFragment extends HiltInjectedChatListFragment implements SearchView2 {
	/**
	 * Set by FormChatPresenterInjector; onCreate reads it, so it must be injected before then.
	 */
	ChatFormPresenter<ChatListView> presenter;
	/**
	 * Extra conditions appended after the group condition, only when Checks.hasItems reports
	 * items.
	 */
	ArrayList<SearchQuery> extraQueries;

	/**
	 * Builds the FORM_ANSWER condition that matches GROUP_ID equal to the current group's id; the
	 * group must already be set.
	 */
	private SearchQuery buildGroupQuery(boolean shouldFilterOutNotifications) {
		SearchQuery query = new SearchQuery();
		query.setOperator(SearchQuery.EQUALS);
		query.setKey(SearchQuery.GROUP_ID);
		query.setValue(getCurrentGroup().getGroupId().toString());
		query.setType(SearchQuery.FORM_ANSWER);
		return query;
	}

	/**
	 * Gives the presenter the base search: group condition plus extras, newest first, with no
	 * created-on bound.
	 */
	private void applyFormSearch() {
		FullSearchQueryDto sq = new FullSearchQueryDto();
		ArrayList<SearchQuery> sub_queries = buildQueryList();
		sq.setOrder(buildOrderList());
		sq.setSearchQueries(buildQueryDtoList(sub_queries));

		presenter.searchQuery = sq;
	}

	/**
	 * The group condition is always added first, so index 0 of the list holds it.
	 */
	private ArrayList<SearchQuery> buildQueryList() {
		ArrayList<SearchQuery> sub_queries = new ArrayList<>();
		sub_queries.add(buildGroupQuery(false));
		if (Checks.hasItems(extraQueries)) {
			sub_queries.addAll(extraQueries);
		}
		return sub_queries;
	}

	/**
	 * Wraps all sub-conditions in one FORM_ANSWER query joined with AND, with from set to null.
	 */
	private SearchQuery buildFormQuery(boolean shouldFilterOutNotifications, ArrayList<SearchQuery> sub_queries) {
		SearchQuery query = new SearchQuery();
		query.setFrom(null);
		query.setType(SearchQuery.FORM_ANSWER);
		query.setOperator(SearchQuery.AND);
		query.setSearchQueries(sub_queries);
		return query;
	}


	/**
	 * Single sort key, CREATED_ON descending, so the newest submissions come first.
	 */
	private ArrayList<Order> buildOrderList() {
		ArrayList<Order> order = new ArrayList<>();
		Order o1 = new Order();
		o1.setKey(SearchQuery.CREATED_ON);
		o1.setDirection("DESC");
		order.add(o1);

		return order;
	}

	/**
	 * Scopes the search to the current group by id.
	 */
	private ResourceReference buildResourceReference() {
		ResourceReference rr = new ResourceReference();
		rr.setGroupId(getCurrentGroup().getGroupId());
		return rr;
	}

	/**
	 * Always a one-element list holding the single AND query.
	 */
	private ArrayList<SearchQueryDto> buildQueryDtoList(ArrayList<SearchQuery> sub_queries) {
		ArrayList<SearchQueryDto> order = new ArrayList<>();
		order.add(buildQueryDto(sub_queries));

		return order;
	}

	private SearchQueryDto buildQueryDto(ArrayList<SearchQuery> sub_queries) {
		SearchQueryDto sd = new SearchQueryDto();
		sd.setSearchQuery(buildFormQuery(false, sub_queries));
		sd.setResourceReference(buildResourceReference());

		return sd;
	}

	/**
	 * Built fresh on each call: for a list whose first chat has server timestamp 5000, the result
	 * is AND(group = id, extras, CREATED_ON < 5000), sorted by CREATED_ON descending.
	 */
	@Override
	public FullSearchQueryDto getFullSearchQuery() {
		FullSearchQueryDto sq = new FullSearchQueryDto();
		ArrayList<SearchQuery> sub_queries = buildQueryList();
		sub_queries.add(buildCreatedOnQuery());
		sq.setOrder(buildOrderList());
		sq.setSearchQueries(buildQueryDtoList(sub_queries));

		return sq;
	}

	@Override
	public String getSearchSeparator() {
		return "FORMS";
	}

	@Override
	public HashMap getFilters() {
		// Returns null, so callers get no filter map from this view.
		return null;
	}

	/**
	 * Uses the server timestamp of the first loaded chat as the upper bound, or the current time
	 * in milliseconds when the list has no chats, so an empty list asks for everything created
	 * before now.
	 */
	private SearchQuery buildCreatedOnQuery() {
		SearchQuery query = new SearchQuery();
		query.setOperator(SearchQuery.LESS_THAN);
		query.setType(SearchQuery.FORM_ANSWER);
		query.setKey(SearchQuery.CREATED_ON);
		if (Checks.hasItems(getChats()))
			query.setValue(getChats().get(0).getServerTimestamp().toString());
		else
			query.setValue(Long.valueOf(System.currentTimeMillis()).toString());

		return query;
	}

	@Override
	public void onChatEventB(ChatWrapper chatWrapper) {
		// The reverse of ChatMessageListFragment: Form chats go to the list, every other chat only
		// refreshes the unseen-chats badge, and events with no chat are ignored.
		if (chatWrapper.getChat() != null) {
			// check if chat is form
			if (chatWrapper.getChat().getType().equalsIgnoreCase("Form")) {
				super.onChatEventB(chatWrapper);
			} else {
				updateCountVisibility();
			}
		}
	}

	@Override
	public void onChatEventF(ChatHolderTwo chatHolder) {
		// Same split as onChatEventB, for this event kind.
		if (chatHolder.getChat() != null) {
			// check if chat is form
			if (chatHolder.getChat().getType().equalsIgnoreCase("Form")) {
				super.onChatEventF(chatHolder);

			} else {
				updateCountVisibility();
			}
		}
	}

	@Override
	public void onChatEventG(ChatHolderThree chatHolder) {
		// Same split as onChatEventB, for this event kind.
		if (chatHolder.getChat() != null) {
			// check if chat is form
			if (chatHolder.getChat().getType().equalsIgnoreCase("Form")) {
				super.onChatEventG(chatHolder);

			} else {
				updateCountVisibility();
			}
		}
	}

	@Override
	public void onChatEventA(ChatHolder chatHolder) {
		if (chatHolder.getChat() != null) {
			// check if chat is form
			if (chatHolder.getChat().getType().equalsIgnoreCase("FORM")) {
				super.onChatEventA(chatHolder);
			} else {
				updateCountVisibility();
			}
		}
	}

	/**
	 * Shows the chat count badge only when the count is positive
	 */
	public void updateCountVisibility() {
		// Counts unseen messages for the group field set in onCreate; a count of 0 hides the badge
		// with GONE.
		int count = dataManager.getChatDao().countUnseenMessages(group);
		if (count > 0) {
			countTextViewChats.setVisibility(View.VISIBLE);
		} else {
			countTextViewChats.setVisibility(View.GONE);
		}
	}

	/**
	 * Group whose forms are listed; read by the query builders and the badge count.
	 */
	ModelGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The group must be stored here before onCreateView, whose applyFormSearch reads its id.
		setGroup(getGroup());

		// Copies shared list state from the superclass presenter into the injected form presenter
		// before installing it below.
		presenter.isGroupChat = getChatListPresenter().isGroupChat;
		presenter.listGroup = getChatListPresenter().group;
		presenter.unreadCount = getChatListPresenter().unreadCount;
		presenter.listGroup = getChatListPresenter().group;
		presenter.groupMember = getChatListPresenter().groupMember;

		// Superclass code that uses chatListPresenter now works with the form presenter and the
		// searchQuery set on it in onCreateView.
		this.chatListPresenter = presenter;

	}

	private void setGroup(ModelGroup group) {
		this.group = group;
	}

	private ModelGroup getCurrentGroup() {
		return this.group;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		applyFormSearch();

		// Relabels the action row as the add-submission button, with 14sp text and the form
		// background.
		TextView tvActionText = actionOptionLayout.findViewById(R.id.actionTextView);
		tvActionText.setText(getString(R.string.add_new_submission));
		tvActionText.setTextSize(14);
		actionOptionLayout.setBackgroundResource((R.drawable.background_form));
		// Visibilities are the reverse of ChatMessageListFragment: action row shown, new-chat row
		// hidden.
		mBottomViewLinearLayout.setVisibility(View.VISIBLE);
		this.chatFragment.setVisibility(View.VISIBLE);
		this.formFragment.setVisibility(View.GONE);
		startNewChatLinearLayout.setVisibility(View.GONE);
		actionOptionLayout.setVisibility(View.VISIBLE);
		// The badge here counts unseen chat messages, not forms; the cast that follows requires an
		// ActivityChatScreen host.
		updateCountVisibility();
		((ActivityChatScreen) requireActivity()).refreshChatInfo();
		return v;

	}

	@Override
	public void showEmptyState(int emptyStateText, int emptyStateDrawable, int emptyStateEmoji) {
		// Ignores the arguments and shows the no-submission text and image, passing 0 as the
		// subtext resource.
		getRecyclerView().showEmptyViewWithSubtext(R.string.looks_like_there_is_no_form_submission,
				R.drawable.ic_empty_chat_image, 0);
	}

	@Override
	public void showTypingIndicator() {
		// Same as ChatMessageListFragment: marks all chats seen only while a pending chat id
		// exists.
		if (ChatListFragment.pendingChatId != null) {
			presenter.markAllChatsSeen();
		}

	}
}
