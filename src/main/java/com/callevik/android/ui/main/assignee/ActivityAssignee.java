/*
 * Lets the user pick assignees for a form action, with one tab per assignee group listed in the
 * action. onCreate shows assignees cached in the local database at once, then requests each group
 * from the server and replaces that tab's list when the reply arrives. Search filters only the
 * current tab. On send, the selection either becomes a queued chat carrying the action, or in bulk
 * mode a payload handed to BulkActionHolder.
 */
package com.callevik.android.ui.main.assignee;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange;
import com.callevik.android.ui.chat.bulkaction.FormAnswerIdentifier;
import com.callevik.android.ui.form.setting.BulkActionHolder;
import com.callevik.android.SlidingTabLayout;
import com.callevik.android.ui.tag.TagMemberScrollView;

import api.ApiClient;
import api.CompanyApi;
import api.FormApi;
import api.ResultCallback;
import api.StringCallback;

import app.util3.ChatUtilities;
import app.util.Checks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActivityAssignee extends InjectableAssigneeActivity implements MaterialSearchView.SearchViewListener, MaterialSearchView.OnQueryTextListener{

	FragmentManager fragmentManager;
	AssigneePagerAdapter pagerAdapter;
	/**
	 * Holds one unfiltered list per tab, index-aligned with tabTitles, assigneeGroupIds and
	 * tabLoaded.
	 */
	ArrayList<ArrayList<AssigneeList>> assigneeListsByTab;
	/**
	 * Has the same shape as assigneeListsByTab; the pager reads only this copy, so a search
	 * changes what is shown without losing data.
	 */
	ArrayList<ArrayList<AssigneeList>> filteredAssigneeListsByTab;
	/**
	 * Per tab, true until that tab's server fetch completes; each page fragment receives its
	 * value.
	 */
	ArrayList<Boolean> tabLoaded;
	UUID groupId, companyId;
	ArrayList<String> tabTitles;
	ViewPager viewPager;
	MaterialSearchView searchView;
	MenuItem searchMenuItem;
	FormApi assigneeApi;
	Action action;
	LinearLayout scrollLayout;
	ImageView sendButton;

	/**
	 * The same list object is handed to every page fragment; the send button checks it and submits
	 * its contents.
	 */
	ArrayList<AssigneeList> assignees;
	ArrayList<UUID> assigneeGroupIds;
	Toolbar toolbar;
	private SlidingTabLayout tabLayout;
	/**
	 * Stays empty unless the action asks for a remark and the dialog returns one.
	 */
	String remarks = "";

	UUID formId, answerId;
	ModelChat chat;

	ArrayList<FormAnswerIdentifier> formAnswerIdentifiers;

	boolean bulkAction;

	/**
	 * Needs the actionObject and modelChat extras, plus companyId, groupId, answerId and formId as
	 * UUID strings; a missing or malformed id makes UUID.fromString throw. formAnswerIdentifiers
	 * stays null when absent, and bulkAction defaults to false.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		action = (Action) bundle.get("actionObject");
		chat = (ModelChat) bundle.get("modelChat");

		if(bundle.getSerializable("formAnswerIdentifiers") !=null){
			formAnswerIdentifiers = (ArrayList) bundle.getSerializable("formAnswerIdentifiers");
		}
		companyId = UUID.fromString(intent.getStringExtra("companyId"));
		groupId = UUID.fromString(intent.getStringExtra("groupId"));
		answerId = UUID.fromString(intent.getStringExtra("answerId"));
		formId = UUID.fromString(intent.getStringExtra("formId"));

		bulkAction = intent.getBooleanExtra("bulkAction",false);

	}

	/**
	 * Turns each selected assignee into a payload entry with its name, its user id and the fixed
	 * mode USERMASTER; an empty input gives an empty list.
	 */
	private ArrayList<AssigneePojo> toAssigneePojos(ArrayList<AssigneeList>assignees ){

		ArrayList<AssigneePojo> assingeepojoList = new ArrayList<>();

		for(AssigneeList assignee: assignees){

			AssigneePojo assineepojo = new AssigneePojo();
			assineepojo.setName(assignee.getName());
			assineepojo.setAssignee(assignee.getUserId());
			assineepojo.setMode("USERMASTER");
			assingeepojoList.add(assineepojo);
		}

		return assingeepojoList;
	}

	/**
	 * The answer comes from the passed map in bulk mode; otherwise it is the stored form answer
	 * for answerId, which must exist in the repository.
	 */
	private ActionValue buildActionValue(Action action,String remark,UUID answerId, Map answer){

		ActionValue actionValue = new ActionValue();
		actionValue.setValue(action.getValue());
		actionValue.setActionType(action.getActionType());
		actionValue.setRemark(remark);

		if(bulkAction){
			actionValue.setAnswer(answer);

		}else{

			actionValue.setAnswer(databaseHelper.getFormAnswerRepository().findByAnswerId(answerId).getAnswer());
		}


		return actionValue;
	}


	/**
	 * Each entry of the action's assignee list is a map with id and title. The three lists are
	 * built in one loop over it, so tab index i refers to the same group in all of them.
	 */
	private void initAssigneeLists() {
		assigneeGroupIds = new ArrayList<>();
		tabTitles = new ArrayList<>();
		tabLoaded = new ArrayList<>();
		for (HashMap assignees : (List<HashMap>) (List) action.getAssigneeList()) {

			assigneeGroupIds.add(UUID.fromString((String) assignees.get("id")));
			tabTitles.add((String) assignees.get("title"));
			tabLoaded.add(true);
		}
	}


	private void setupTabs() {
		tabLayout.setDistributeEvenly(false);
		tabLayout.setSelected(true);
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.white);
			}
		});
		ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}
		};
		tabLayout.setOnPageChangeListener(pageChangeListener);
		tabLayout.setViewPager(viewPager);
	}

	/**
	 * A null type takes the master-user request, which needs the group id to parse as a UUID. A
	 * type such as Employee still matches, because the comparison ignores case.
	 */
	private void fetchAssignees(HashMap hashMap, int position) {
		ArrayList<AssigneeList> assigneeListCache = new ArrayList<>();
		String id = (String) hashMap.get("id");
		String hashType = (String) hashMap.get("type");
		// Employee, colleague and company groups load all company employees; other groups load master users
		ApiClient.enqueueWithExecutor(hashType != null &&
				( hashType.equalsIgnoreCase("EMPLOYEE".toLowerCase()) ||
						hashType.equalsIgnoreCase("COLLEAGUES".toLowerCase()) ||  hashType.equalsIgnoreCase("company")
				)
				? ApiClient.getInstance().createService(CompanyApi.class).getAllCompanyEmployees(companyId)
				: assigneeApi.getCompanyMasterUsers(companyId, UUID.fromString(id)), "", new ResultCallback() {
			@Override
			public void execute(SPResult result) {
				// The response is read as a list of raw entries. Each entry is converted, saved by
				// user id, and kept for display even if the save throws.
				ArrayList assigneeList = (ArrayList) result.getResponse();
				for (Object employee : assigneeList) {
					AssigneeList assignee = ApplicationFile.getInstance().getObjectMapper().convertValue(employee, AssigneeList.class); // maps the raw response entry onto AssigneeList
					try {
						databaseHelper.getAssigneeRepository().createOrUpdate(assignee);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					assigneeListCache.add(assignee);
				}
				// Marks the tab as loaded and replaces its list. It then rebuilds the whole
				// filtered copy, which also drops any search filter active on the other tabs.
				tabLoaded.set(position, false);
				assigneeListsByTab.set(position, assigneeListCache);
				filteredAssigneeListsByTab.clear();
				filteredAssigneeListsByTab.addAll(assigneeListsByTab);
				// Because getItemPosition returns -2, this rebuilds every page from the new lists.
				viewPager.getAdapter().notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fills one list per group id from the local table so tabs show cached data before the server
	 * answers. A null or empty result becomes an empty list, which keeps the indexes aligned with
	 * tabTitles.
	 */
	private void loadCachedAssignees() {
		assigneeListsByTab.clear();
		for (UUID id : assigneeGroupIds) {
			ArrayList<AssigneeList> cachedAssigneeList = (ArrayList<AssigneeList>) databaseHelper.getAssigneeRepository().getAssigneesByMasterId(id);
			if (Checks.hasItems(cachedAssigneeList)) {
				assigneeListsByTab.add(cachedAssigneeList);
			} else {
				assigneeListsByTab.add(new ArrayList<AssigneeList>());
			}
		}
		filteredAssigneeListsByTab.clear();
		filteredAssigneeListsByTab.addAll(assigneeListsByTab);
	}

	private void loadAssigneeGroups() {
		int position = 0;
		// Starts one request per group; position is the tab index its callback writes to, so
		// replies may arrive in any order.
		for (HashMap collectionObject : (List<HashMap>) (List) action.getAssigneeList()) {
			fetchAssignees(collectionObject, position);
			position++;
		}
	}

	/**
	 * Replaces whatever the strip held with a fresh view of the given list.
	 */
	public void showSelectedAssignees(ArrayList<AssigneeList> assignees) {
		TagMemberScrollView assignDynamicView = new TagMemberScrollView(this);
		assignDynamicView.setAssigneeScrollView(assignees);
		scrollLayout.removeAllViews();
		scrollLayout.addView(assignDynamicView);
	}


	@Override
	public void onSearchViewClosed() {

	}

	@Override
	public void onSearchViewShown() {

	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		setContentView(R.layout.activity_assignee);


		scrollLayout = (LinearLayout) findViewById(R.id.scrollAssigneeLinearLayout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		viewPager = (ViewPager) findViewById(R.id.assignee_view_pager);
		sendButton = (ImageView) findViewById(R.id.sendButton);
		tabLayout = (SlidingTabLayout) findViewById(R.id.transaction_sliding_tabs);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.assignee_selection);

		assigneeListsByTab = new ArrayList<>();
		filteredAssigneeListsByTab = new ArrayList<>();
		assignees = new ArrayList<>();
		fragmentManager = getSupportFragmentManager();
		assigneeApi = ApiClient.getInstance().createService(FormApi.class);

		searchView.setCursorDrawable(R.drawable.cursor_white);
		searchView.setOnQueryTextListener(this);

		// Order matters: the intent supplies the action, the action defines the tabs, and the
		// cached lists must exist before the adapter asks for pages.
		readIntentExtras();
		initAssigneeLists();
		loadCachedAssignees();

		pagerAdapter = new AssigneePagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		setupTabs();
		// The requests start after the adapter is set, because their callbacks notify the pager's
		// adapter.
		loadAssigneeGroups();

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Checks.hasItems(assignees)) {

					// When the action requires a remark, submission waits for the dialog's result;
					// otherwise it runs at once with remarks unchanged.
					if(action.getRemark()){

						InputDialogFragment.show(new StringCallback() {
							@Override
							public void onResult(String remark) {
								remarks = remark;

								submitFromButton(ActivityAssignee.this);
							}

						},ActivityAssignee.this, "Assign" , "Enter Remarks");

					}else{
						submitFromButton(ActivityAssignee.this);
					}

				} else {
					showToast(getString(R.string.text_please_select_assignee));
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
	public boolean onQueryTextChange(String s) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		// Filters only the current tab with a case-insensitive substring match on name; for the
		// query "an", both Anna and Ryan match.
		ArrayList<AssigneeList> filteredAssigneeList = new ArrayList<>();
		for (AssigneeList assignee : assigneeListsByTab.get(viewPager.getCurrentItem())) {
			if (assignee.getName().toLowerCase().contains(s.toLowerCase())) {
				filteredAssigneeList.add(assignee);
			}
		}
		filteredAssigneeListsByTab.set(viewPager.getCurrentItem(), filteredAssigneeList);
		viewPager.getAdapter().notifyDataSetChanged();

		return false;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menuList) {
		getMenuInflater().inflate(R.menu.loaction_search_menu, menuList);
		searchMenuItem = menuList.findItem(R.id.action_search);
		searchView.setMenuItem(searchMenuItem);
		searchMenuItem.setVisible(true);
		searchMenuItem.setEnabled(true);
		return true;
	}


	/**
	 * After submitting, it returns the chat id as a string under chatId with RESULT_OK and closes
	 * the screen.
	 */
	private void returnResult(){

		submitAssignees(action, remarks, answerId, assignees);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("chatId",String.valueOf(chat.getChatId()));
		setResult(RESULT_OK, returnIntent);
		finish();

	}
	/**
	 * In bulk mode the stored answer for answerId is tagged under _$answerId with the first form
	 * answer identifier, so formAnswerIdentifiers needs at least one entry. The payload is then
	 * parked in BulkActionHolder for the company. Otherwise the chat gets the action, value and
	 * assignees, is marked QUEUED, saved, and passed to sendChat.
	 */
	private void submitAssignees(Action action,String remark, UUID answerId, ArrayList<AssigneeList> assigneeList){

		if(bulkAction){

			Map answerMap = databaseHelper.getFormAnswerRepository().findByAnswerId(answerId).getAnswer();

			answerMap.put("_$answerId",formAnswerIdentifiers.get(0).getFormAnswerId());
			AssigneesActionPojo payload = new AssigneesActionPojo();
			payload.setActionValue(buildActionValue(action, remark,null, answerMap));
			payload.setAssignees(toAssigneePojos(assigneeList));

			BulkActionAssigneeChange bulkActionPojo = new BulkActionAssigneeChange(formAnswerIdentifiers, payload);
			BulkActionHolder.getInstance().setSelection(bulkActionPojo,companyId);
			finish();
		}
		else{
			chat.setActionValue(buildActionValue(action, remark,answerId, null));
			chat.setAction(action);
			chat.setSelectedAssigneeList(toAssigneePojos(assigneeList));
			chat.setStatus("QUEUED");
			databaseHelper.getChatDao().saveChat(chat);


			ChatUtilities.sendChat(chat, false);

		}
	}

	/**
	 * Static entry point that the send button's listeners use to reach returnResult.
	 */
	static void submitFromButton(ActivityAssignee activity){
		activity.returnResult();
	}

	@Override
	public String getScreenName() {
		return "ActivityAssignee";
	}

	class AssigneePagerAdapter extends FragmentStatePagerAdapter {

		public AssigneePagerAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its tab's load flag, its filtered list and the shared selection list.
			if (filteredAssigneeListsByTab.size() > 0 && filteredAssigneeListsByTab.size() - 1 >= position)
				return new AssigneeListFragment(ActivityAssignee.this, tabLoaded.get(position), filteredAssigneeListsByTab.get(position), assignees);
			else return null;
		}

		@Override
		public int getCount() {
			// The tab count comes from tabTitles, so it is known before any list loads.
			return tabTitles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		// Always recreate pages when the data set changes
		@Override
		public int getItemPosition(Object object) {
			// -2 equals PagerAdapter.POSITION_NONE.
			return -2;
		}
	}
}
