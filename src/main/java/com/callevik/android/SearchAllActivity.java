/*
 * Runs a search screen for one group, whose ModelGroup arrives as JSON in the "bundleModelGroup"
 * intent extra. The screen switches between an "All data" chooser and a chats or submissions
 * result view by showing and hiding layouts, and searchType records which view is current.
 * Choosing chats or submissions removes every fragment, adds a fresh AllDataFragment and swaps in
 * the matching filter bar. Later filter changes and results arriving under request code 222 are
 * forwarded to that fragment. Back leaves a result view for the chooser and finishes from the
 * chooser.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.data.AppDataManager;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.helpers.ErrorReporter;
import api.ItemClickListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.form.helper.FlexChatHelper;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SubmissionSearchResultFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SearchAllActivity extends BaseActivity implements SearchCallback, ChatTabsView, SearchResultsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.typeTextView)
    TextView typeTextView;


    @BindView(R.id.filters_flexLayout)
    FlexboxLayout filtersFlexLayout;

    @BindView(R.id.chat_Layout)
    LinearLayout chatLayout;

    @BindView(R.id.submission_Layout)
    LinearLayout submissionLayout;

    @BindView(R.id.suggestionTextView)
    TextView suggestionTextView;

    @BindView(R.id.layouts_flexbox)
    FlexboxLayout layoutsFlexbox;


    @BindView(R.id.type_relative_layout)
    RelativeLayout typeRelativeLayout;


    @BindView(R.id.frame_layout_fragment_container)
    FrameLayout frameLayout;

    @BindView(R.id.comments_fragment_container)
    FrameLayout commentsLayout;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Null until resetToChats or resetToSubmissions runs. applyFilters, applyUuidFilter and
     * onActivityResult dereference it, so one of those two must have run first.
     */
    AllDataFragment allDataFragment;
    SubmissionSearchResultFragment submissionSearchFragment;
    ChatSearchResultFragment chatSearchFragment;
    /**
     * Stays null when the intent JSON cannot be parsed; the reset and filter methods call
     * group.getGroupId() without a check.
     */
    public ModelGroup group;
    List<ModelForm> formList;
    SubmissionFilterView submissionFilterView;
    String searchText;
    boolean isSearchActive = false;
    /**
     * Holds "All data", "Chats" or "Submissions"; showSearchResults titles the toolbar from it.
     */
    String searchType = "";
    /**
     * Filled in onCreate with "Submissions" (only when the group has visible forms) followed by
     * "Chats". It is returned as both the tab titles and the search terms, and listed by the type
     * dialog.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    AppDataManager appDataManager = new AppDataManager();


    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }


    private void setupClickListeners() {
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToChats();
            }
        });

        submissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToSubmissions();
            }
        });
    }


    @Override
    public ArrayList<String> getTabTitles() {
        return tabTitles;
    }


    /**
     * Each fragment is removed in its own commit that tolerates state loss, so this can run after
     * the state is saved. A new AllDataFragment then replaces the container's content under an
     * empty tag. showSubmissionFilters must run before showSearchResults, because it sets the
     * searchType the title is read from.
     */
    @Override
    public void resetToSubmissions() {
        for (Fragment frags : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(frags).commitAllowingStateLoss();
        }
        allDataFragment = AllDataFragment.newInstance(group, group.getGroupId(), null);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, allDataFragment, "").commitAllowingStateLoss();
        showSubmissionFilters();
        showSearchResults();
    }


    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    // not implemented
    @Override
    public ChatTabPagerAdapter getTabAdapter() {
        return null;
    }


    @Override
    public void setTabsEnabled(boolean isSearchable) {

    }


    @Override
    public AppDataManager getDataSource() {
        return appDataManager;
    }


    /**
     * Switches to the result view before handing the map to the fragment.
     */
    @Override
    public void applyFilters(HashMap filtersMap) {
        showSearchResults();
        allDataFragment.setFilters(filtersMap);
    }


    @Override
    public void resetToChats() {

        for (Fragment frags : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(frags).commitAllowingStateLoss();
        }

        allDataFragment = AllDataFragment.newInstance(group, group.getGroupId(), null);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, allDataFragment, "").commitAllowingStateLoss();
        showChatFilters();
        showSearchResults();
    }


    /**
     * The chat filter bar hands its filters here; they are applied like any other.
     */
    @Override
    public void setFilters(HashMap filters) {
        applyFilters(filters);
    }

    @Override
    public ArrayList<String> getSearchTerms() {
        return tabTitles;
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Sends the UUIDs to the current AllDataFragment to load their answers.
     */
    public void applyUuidFilter(ArrayList<UUID> uuidArrayList) {
        allDataFragment.loadAnswers(uuidArrayList);
    }


    /**
     * Replaces whatever filter bar is shown with a new FlexChatHelper for the group; this activity
     * is passed to it twice.
     */
    public void showChatFilters() {
        searchType = "Chats";
        filtersFlexLayout.removeAllViews();
        FlexChatHelper flexChatHelper = new FlexChatHelper(SearchAllActivity.this, this, group.getGroupId());
        filtersFlexLayout.addView(flexChatHelper);
    }


    /**
     * The new SubmissionFilterView is kept in a field so onActivityResult can update it instead of
     * creating another.
     */
    public void showSubmissionFilters() {
        searchType = "Submissions";
        filtersFlexLayout.removeAllViews();
        submissionFilterView = new SubmissionFilterView(SearchAllActivity.this, this, group.getGroupId(), searchText);
        filtersFlexLayout.addView(submissionFilterView);
    }


    /**
     * Clears the fragment's chat list only when the fragment, its presenter and the list all
     * exist. It then shows the filter bar and fragment container, and hides the chooser,
     * suggestions, comments, pager and tabs.
     */
    public void showSearchResults() {
        if (searchType.equals("Chats")) {
            toolbar.setTitle("Chats");
        } else {
            toolbar.setTitle("Submissions");
        }
        if (allDataFragment != null && allDataFragment.presenter != null && allDataFragment.getChats() != null) {
            allDataFragment.getChats().clear();
        }
        filtersFlexLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.VISIBLE);
        typeRelativeLayout.setVisibility(View.GONE);
        suggestionTextView.setVisibility(View.GONE);
        layoutsFlexbox.setVisibility(View.GONE);
        commentsLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the type row, suggestion text and layout chooser, and hides every result-related
     * container.
     */
    public void showAllDataView() {
        toolbar.setTitle("Search");
        searchType = "All data";
        typeTextView.setText("All data");
        typeRelativeLayout.setVisibility(View.VISIBLE);
        suggestionTextView.setVisibility(View.VISIBLE);
        layoutsFlexbox.setVisibility(View.VISIBLE);
        filtersFlexLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        commentsLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The layout chooser is hidden only in a result view, so its visibility tells which view
        // is current: GONE returns to the chooser, otherwise the activity finishes.
        if (layoutsFlexbox.getVisibility() == View.GONE) {
            showAllDataView();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        try {
            group = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroup"), ModelGroup.class);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Forms are listed only for a parsed group with an id; otherwise formList stays null and
        // no submission tab, title or row is used.
        if ((group != null) && (group.getGroupId() != null)) {
            formList = appDataManager.getFormRepository().listVisibleByGroup(group.getGroupId());
        }

        if (ValidationUtils.isNotEmpty(formList)) {
            tabTitles.add("Submissions");
        }
        tabTitles.add("Chats");
        SearchPagerAdapter searchPagerAdapter;
        frameLayout.setVisibility(View.GONE);
        commentsLayout.setVisibility(View.GONE);
        // The "Chats" tab is always added first, and "Submissions" is added second only when forms
        // exist.
        mTabLayout.addTab(mTabLayout.newTab().setText("Chats"));
        searchType = "All data";
        if (ValidationUtils.isNotEmpty(formList)) {
            mTabLayout.addTab(mTabLayout.newTab().setText("Submissions"));
        }
        chatSearchFragment = new ChatSearchResultFragment();
        if (ValidationUtils.isNotEmpty(formList)) {
            submissionLayout.setVisibility(View.VISIBLE);
            submissionSearchFragment = new SubmissionSearchResultFragment();

            // The adapter receives the tab count and the fragments matching the tabs: two
            // fragments with an offscreen limit of 3 when forms exist, one with a limit of 2
            // otherwise.
            searchPagerAdapter = new SearchPagerAdapter
                    (getSupportFragmentManager(), mTabLayout.getTabCount(), group, chatSearchFragment, submissionSearchFragment);
            mViewPager.setOffscreenPageLimit(3);
        } else {
            submissionLayout.setVisibility(View.GONE);
            searchPagerAdapter = new SearchPagerAdapter
                    (getSupportFragmentManager(), mTabLayout.getTabCount(), group, chatSearchFragment);
            mViewPager.setOffscreenPageLimit(2);
        }

        // The pager and tabs are attached to each other but left hidden; the tab listener below
        // moves the pager to the selected position.
        mViewPager.setAdapter(searchPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);


        setupClickListeners();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        typeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a list dialog of tabTitles with "No tag" passed as its second argument.
                SpinnerDialogFragment.showListWithCallback(tabTitles, "No tag", "", false, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long l, SpinnerDialogFragment
                            selectionDialogFragment, Object object) {
                    }
                });

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both the request code and the result code are 222 is the result applied. The
        // extras supply UUIDS, Search operations, formId and the removeFilter flag. formId is
        // parsed with UUID.fromString, which throws IllegalArgumentException for a malformed id.
        if (requestCode == 222 && resultCode == 222) {
            Bundle bundle = data.getExtras();
            ArrayList<UUID> uuidArrayList = (ArrayList<UUID>) bundle.get("UUIDS");
            ArrayList searchRequestArrayList = (ArrayList) bundle.get("Search");
            allDataFragment.formId = (String) bundle.get("formId");
            ModelForm modelform = appDataManager.getFormRepository().findForm(UUID.fromString(allDataFragment.formId));
            boolean isRemoveSearchFilterCall = bundle.getBoolean("removeFilter");
            // The search operations are stored on the fragment's presenter before the filter bar
            // and result view are refreshed.
            allDataFragment.presenter.searchOperations = searchRequestArrayList;
            if (submissionFilterView != null) {
                submissionFilterView.updateFilters(modelform, searchRequestArrayList, isRemoveSearchFilterCall);
            } else {
                // Creating the filter view here also sets searchType to "Submissions", so
                // showSearchResults titles the toolbar "Submissions".
                showSubmissionFilters();
                submissionFilterView.updateFilters(modelform, searchRequestArrayList, isRemoveSearchFilterCall);
            }

            showSearchResults();
            // The UUID filter is applied only when the list has items.
            if (ValidationUtils.isNotEmpty(uuidArrayList)) {
                applyUuidFilter(uuidArrayList);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like Back; every item reports the event as handled by
        // returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
