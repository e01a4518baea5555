/*
 * Hosts a case. From the intent's form, group and answer ids it loads the local form, group,
 * member and answer, then asks the presenter to build the screen: it fetches the answer from the
 * server when it is absent, replays its parent chain when it has one, or shows the form's
 * submission list under a single case view. Each shown fragment gets a breadcrumb tab whose key
 * matches its back-stack name, so tapping a crumb, pressing back and pressing the up arrow all
 * move through one shared stack. Pressing back while the case view opened from the intent is on
 * top closes the activity.
 */
package com.callevik.android.ui.caseManagement;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.chat.ChatsLoadedCallback;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.SlidingTabLayout;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import app.formfields.DialogBuilder;
import app.util3.UiUtils;
import collections.keyed.IndexedValueListener;
import collections.keyed.KeyedValue;
import collections.keyed.KeyedValueCallback;
import ui.contract.ActionCallback;
import app.util.Checks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;

public class CaseManagementActivity extends CaseManagementBaseActivity implements CaseManagementView, CommentsFragment.BackListener, ChatListFragment.ChatListener, RelatedLinkFormSubmissionListFragment.RelatedLinkFormSubmissionListInterface, CaseViewFragment.CaseViewFragmentInterface, ChatTabsView, ReportDataDialog.ReportDataDialogListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ModelFormAnswer currentAnswer;
    private ModelGroup currentGroup;
    private ModelChat currentChat;
    /**
     * Ids last passed to loadModels, kept as the raw intent strings.
     */
    private String groupId = null, formId = null, answerId = null;
    private ModelForm currentForm = null;
    /**
     * Package-private so that CaseManagementPresenterInjector, in the same package, can assign it;
     * onCreate calls it, so it must be set by then.
     */
    CaseManagementPresenter<CaseManagementView> presenter;
    private ModelGroupMember currentGroupMember;
    /**
     * Answer id whose case view ends the activity on back. It is set from the intent and cleared
     * to an empty string when any crumb but the first is tapped, so after that back no longer
     * closes on it.
     */
    private String currentAnswerId;
    @BindView(R.id.bread_crumb_view)
    BreadCrumbView<String> breadCrumbView;
    /**
     * When non-null, loadModels replaces the loaded answer's content with the answer that the chat
     * keeps for this version.
     */
    public String versionId;


    /**
     * Each id is optional and is looked up only when non-null; a malformed id makes
     * UUID.fromString throw IllegalArgumentException. The answer id doubles as the chat id, so the
     * chat and the answer are read with the same UUID.
     */
    private void loadModels(String formId, String groupId, String answerId) {
        this.formId = formId;
        this.groupId = groupId;


        if (Objects.nonNull(groupId))
            currentGroup = databaseHelper.getGroupRepository().getGroup(UUID.fromString(groupId));
        if (Objects.nonNull(formId)) {
            currentForm = databaseHelper.getFormDao().findByFormId(UUID.fromString(formId));
            // Retries the group lookup once the form is known; both lookups use the same groupId.
            if (currentGroup == null && Objects.nonNull(currentForm) && Objects.nonNull(groupId))
                currentGroup = databaseHelper.getGroupRepository().getGroup(UUID.fromString(groupId));


        }
        this.answerId = answerId;
        if (Objects.nonNull(answerId)) {
            currentChat = databaseHelper.getChatDao().findByChatId(UUID.fromString(answerId));
            currentAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(UUID.fromString(answerId));
            // For a requested version, currentAnswer gets a fresh random id and a copied
            // LinkedHashMap of that version's answers, so edits to the map do not touch the chat's
            // version model.
            if (versionId != null && currentChat.fetchVersionIdAndAnswerModelForVersionId(versionId, null) != null) {
                currentAnswer.setAnswerId(UUID.randomUUID());
                currentAnswer.setAnswer(new LinkedHashMap(currentChat.fetchVersionIdAndAnswerModelForVersionId(versionId, null).getAnswer()));

            }


        }


        if (currentGroup != null) {

            // The member lookup uses the logged-in user's id; without a group id
            // currentGroupMember keeps its previous value, which is null on first load.
            if(currentGroup.getGroupId() != null)
                currentGroupMember = databaseHelper.getGroupMemberDao().getMemberOf(currentGroup.getGroupId(), preferences.getLoggedInUserId());

        }

    }


    /**
     * Styles the bar and registers both listeners; onCreate calls it before any presenter call
     * that pushes tabs.
     */
    private void setupBreadCrumb() {

        breadCrumbView.setTabBarBackgroundRes(R.color.white);
        breadCrumbView.setAllTabTextColorRes(R.color.colorTextPrimary);
        breadCrumbView.setAllTabArrowColorRes(R.color.colorTextPrimary);
        breadCrumbView.setSelectedTabTextColorRes(R.color.colorAccent);
        breadCrumbView.setAutoScroll(true);
        breadCrumbView.setBreadCrumbChangeListener(new KeyedValueCallback<String>() {
            @Override
            public void onKeyedValue(KeyedValue<String> keyedValue) {
                // A null or empty name leaves the current toolbar title in place.
                if (Checks.isNotNull(mToolbar) && Checks.isNotNull(keyedValue) && Checks.isNotEmpty(keyedValue.getName()))
                    mToolbar.setTitle(keyedValue.getName());

            }
        });
        breadCrumbView.setOnBreadCrumbListner(new IndexedValueListener<String>() {
            @Override
            public void onValueAt(KeyedValue<String> stringKeyedValue, int index) {

                // The first crumb closes the screen instead of popping. Any other crumb pops back
                // to the back-stack entry named by its key, which the presenter sets to the answer
                // id or form schema id of the fragment it pushed.
                if (index == 0) {
                    finish();
                } else {
                    setCurrentAnswerId("");
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        String backStateName = stringKeyedValue.getKey();
                        // Flag 0 keeps the named entry itself, so its fragment becomes visible.
                        // For example, the stack [listA, caseA, listB, caseB] and a tap on caseA's
                        // crumb leaves [listA, caseA].
                        getSupportFragmentManager().popBackStack(backStateName, 0);
                    }
                }

            }
        });

    }

    /**
     * Asks the user to confirm reporting the content; confirming only shows a long toast.
     */
    @Override
    public void onChatUpdated(ModelChat chat) {

        String textDescription = getString(R.string.text_report_content_description);


        TextConfiguration textConf = DialogBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        ConfirmBoxDialogFragment.show(
                new DialogBuilder().setTitle(getString(R.string.text_report_content))
                        .withMessage(textDescription, textConf)
                        .withPositiveText(getString(R.string.report))
                        .withConfirmListener(new ActionCallback() {
                                                 @Override
                                                 public void onAction() {
                                                     UiUtils.showLongToast("Report sent");
                                                 }
                                             }
                        ), getSupportFragmentManager(), "Report");


    }


    /**
     * Drops the top crumb before anything else so the bar stays in step with the back stack.
     */
    @Override
    public void onBackPressed() {
        breadCrumbView.popTab();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // If the top entry is the case view opened from the intent, the activity closes
            // instead of revealing what lies below it, such as that case's submission list.
            if (fragment instanceof CaseViewFragment && Checks.stringsEqualIgnoreCase(((CaseViewFragment) fragment).answerId, getCurrentAnswerId())) {
                finish();
                return;
            }

        }
        // The superclass pops the fragment back stack when it has entries.
        super.onBackPressed();

        // For example, [list, case] becomes [list], a count of 1, and the activity finishes.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        //There is nowhere to go back
        if (backStackCount < 2) {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_management);
        // Binding must come before setSupportActionBar and setupBreadCrumb, which use the bound
        // mToolbar and breadCrumbView.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.text_case);
        }

        // Without extras there are no ids to load, so the screen closes at once.
        if (Checks.isNull(getIntent()) || Checks.isNull(getIntent().getExtras())) {
            finish();
            return;
        }
        Bundle intentExtras = getIntent().getExtras();
        setupBreadCrumb();
        // answer_id is required, because a missing or malformed value makes UUID.fromString throw.
        // loadModels below reads the answer again and may replace it with a versioned copy.
        currentAnswer = databaseHelper.getFormAnswerRepository().findByAnswerId(UUID.fromString(intentExtras.getString("answer_id")));
        loadModels(intentExtras.getString("form_id"), intentExtras.getString("group_id"), intentExtras.getString("answer_id"));

        setCurrentAnswerId(intentExtras.getString("answer_id"));

        // No local answer: the presenter fetches it from the server and builds the screen when the
        // fetch completes.
        if (currentAnswer == null) {
            presenter.loadCaseAnswer(intentExtras, this);

        } else if (currentAnswer.getParentAnswerIdentifier() != null) {
            // A child answer: its parent chain, leaf first, is rebuilt as one list and case-view
            // pair per ancestor, so back walks up the chain.
            ArrayList<ModelFormAnswer> modelFormAnswerList = presenter.getAnswerChain(intentExtras, currentAnswer, this);
            if (modelFormAnswerList != null) {
                presenter.showAnswerStack(modelFormAnswerList, this);

            }

        } else {

            // A top-level answer; form_id and group_id must also be present and valid UUIDs here.
            UUID formUUID = UUID.fromString(intentExtras.getString("form_id"));
            UUID groupUUID = UUID.fromString(intentExtras.getString("group_id"));
            UUID answerUUID = UUID.fromString(intentExtras.getString("answer_id"));

            // currentAnswer is non-null here, so its id and the locally stored form decide whether
            // the submissions list goes under the case view.
            if (currentAnswer != null && currentAnswer.getAnswerId() != null && currentForm != null) {

                presenter.showFormSubmissions(currentAnswer,
                        new FormSchemaIdentifier(formUUID, groupUUID),
                        new ModelSchemaProperty(), currentForm.getLocalisedName());

            }
            // Pushed last so the case view sits on top of the submission list.
            presenter.showCaseView(formUUID, groupUUID, answerUUID, this);

        }

    }

    /**
     * The up arrow behaves exactly like back, popping one crumb and one back-stack entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Opens the linked answer's case view on top of the current stack, pushing its title crumb
     * when the form and answer are stored locally.
     */
    @Override
    public void onRelatedLinkChanged(UUID groupId, UUID formId, UUID answerId) {
        Bundle bundle = new Bundle();
        if (Objects.nonNull(groupId))
            bundle.putString("group_id", groupId.toString());
        if (Objects.nonNull(formId))
            bundle.putString("form_id", formId.toString());
        if (Objects.nonNull(answerId))
            bundle.putString("answer_id", answerId.toString());
        presenter.showCaseView(formId, groupId, answerId, this);

    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return breadCrumbView;
    }

    /**
     * Has no effect here; this screen also returns no tab layout or tab adapter.
     */
    @Override
    public void setTabsEnabled(boolean enabled) {

    }

    @Override
    public FragmentManager getContentFragmentManager() {
        return this.getSupportFragmentManager();
    }


    public String getCurrentAnswerId() {
        return currentAnswerId;
    }


    public void setCurrentAnswerId(String currentAnswerId) {
        this.currentAnswerId = currentAnswerId;
    }

    @Override
    public ModelGroup getGroup() {
        return currentGroup;
    }

    /**
     * The returned callback ignores the loaded chats.
     */
    @Override
    public ChatsLoadedCallback getChatAdapter() {
        return new ChatsLoadedCallback() {
            @Override
            public void onChatsLoaded(ArrayList<ModelChat> chats) {

            }
        };
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    /**
     * Called by the presenter after it downloads and stores an answer that was missing locally.
     */
    @Override
    public void setCurrentAnswer(ModelFormAnswer modelFormAnswer) {
        this.currentAnswer = modelFormAnswer;
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public ChatTabPagerAdapter getTabAdapter() {
        return null;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return this.getSupportFragmentManager();
    }

    @Override
    public void openRelatedLink(FormSchemaIdentifier formSchemaIdentifier, ModelFormAnswer modelFormAnswer, ModelSchemaProperty modelSchemaProperty, String localisedLabel) {
        presenter.showFormSubmissions(modelFormAnswer, formSchemaIdentifier, modelSchemaProperty, localisedLabel);
    }

    @Override
    public String getScreenName() {
        return "CaseManagementActivity";
    }



    /**
     * Same view as getBreadCrumbView; the presenter reaches the bar through this
     * CaseManagementView method.
     */
    @Override
    public BreadCrumbView getBreadCrumbView2() {
        return breadCrumbView;
    }

    /**
     * May be null when no group, or no membership for the logged-in user, was found; the presenter
     * passes it to the submission list as is.
     */
    @Override
    public ModelGroupMember getGroupMember() {
        return currentGroupMember;
    }
}
