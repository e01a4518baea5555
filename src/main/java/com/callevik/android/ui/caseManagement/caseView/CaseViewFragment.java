/*
 * Shows one case, meaning a form answer with its form, group and chat, as a tabbed pager with an
 * info tab, a details tab, an optional related-links tab and a comments tab, above a row of up to
 * seven action buttons. On the first onCreateView the views are bound and the arguments read, and
 * loadFormData resolves group, form, chat, answer, member and action from local stores.
 * ensureFormLoaded then either asks the presenter to open what is missing, or builds
 * rootSchemaProperty and calls presenter.scheduleLoad. loadContent creates the two FormFragment
 * instances, gives each a FormView callback and builds the pager on the main thread. The info tab
 * renders the meta-info form against defaultAnswer, a summary built from formAnswer, while the
 * details tab renders the case form against formAnswer itself.
 */
package com.callevik.android.ui.caseManagement.caseView;

import app.form.FormFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.caseManagement.CaseListener;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewUtils;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import actionbuttons.ActionButtons;

import app.util3.UiUtils;

import caseui.CaseView;
import caseui.CaseViewPagerAdapter;

import navigation.AppContainer;

import com.callevik.android.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class CaseViewFragment extends InjectableFragment implements CaseView {

    /**
     * Ids arrive as strings from the arguments; they are parsed with UUID.fromString only where a
     * store or presenter call needs them.
     */
    private String groupId = null;
    private String formId = null;
    /**
     * Set both in onCreate and again in restoreState; used as the comments CHAT_ID when formAnswer
     * has no answer id.
     */
    public String answerId = null;
    /**
     * The case form, looked up by form id in loadFormData or replaced through setForm;
     * loadSchemaProperty refuses to continue while it is null.
     */
    private ModelForm form = null;
    private CaseViewPagerAdapter pagerAdapter;
    private ModelFormAnswer formAnswer;
    private ModelGroup group;
    private ModelGroupMember groupMember;
    private ModelChat chat;
    /**
     * Position of the comments page in the pager; -1 until findCommentsTab runs, which keeps
     * updateTabBadge and configureTabView from touching a tab before the pager exists.
     */
    private int commentsTabIndex = -1;
    /**
     * Stays "READ" unless the action string parses to an action whose isEditFullForm is true,
     * which switches it to "EDIT"; showReviewActions only binds buttons in "READ".
     */
    private String renderMode = "READ";
    private CaseViewFragmentInterface hostInterface;
    /**
     * -1 marks "no count received yet"; updateTabBadge shows the badge only for values above zero,
     * so -1 and 0 both hide it.
     */
    private Long unreadCount = -1L;
    private RelatedLinksFragment relatedLinksFragment;
    /**
     * Created on first use by either FormView callback, so the info and details fragments read and
     * write the same map and list.
     */
    private LinkedHashMap<String, BaseMediaInterface> mediaMap;
    private ArrayList<BaseMediaInterface> mediaList;
    private CommentsFragment commentsFragment;
    /**
     * Meta-info form returned by presenter.loadMetaInfoForm; its schema becomes schemaProperty,
     * which drives the info tab.
     */
    private ModelForm loadedForm;
    private ModelSchemaProperty schemaProperty;
    /**
     * Summary answer shown in the info tab; populateAnswerSummary copies name, submitter, date,
     * status and priority from formAnswer into it.
     */
    private ModelFormAnswer defaultAnswer;
    FormFragment detailsFragment;
    /**
     * Built from form's schema in loadSchemaProperty and must be set before loadContent runs,
     * since loadContent dereferences it without a check.
     */
    ModelSchemaProperty rootSchemaProperty;
    /**
     * Read from the "version_id_string" argument before loadFormData runs, so that a chosen
     * version can replace the loaded answer.
     */
    public String versionId;
    /**
     * Container for the seven action buttons; shown or hidden by the ActionHost callbacks and by
     * the page listener.
     */
    @BindView(R.id.action_button_horizontal_view)
    HorizontalScrollView actionButtonHorizontalView;
    @BindView(R.id.action_button_1)
    TextView actionButton1;
    @BindView(R.id.action_button_2)
    TextView actionButton2;
    @BindView(R.id.action_button_3)
    TextView actionButton3;
    @BindView(R.id.action_button_4)
    TextView actionButton4;
    @BindView(R.id.action_button_5)
    TextView actionButton5;
    @BindView(R.id.action_button_6)
    TextView actionButton6;
    @BindView(R.id.action_button_7)
    TextView actionButton7;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.formSubmissionListContainer)
    LinearLayout mFormSubmissionListContainer;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    FormFragment infoFragment;
    CaseViewPresenter<CaseView> presenter;

    /**
     * Remembers whether the last binding produced any actions, so that returning to the details
     * page can show the row again without rebinding.
     */
    private boolean actionButtonsVisible = false;

    private Action action;

    /**
     * Last selected pager page; setupViewPager reopens it, with 0 treated as "open details".
     */
    private int currentTabIndex = 0;

    /**
     * Kept across view recreation so that onCreateView inflates, binds and loads only once per
     * fragment instance.
     */
    View rootView;

    public CaseViewFragment() {

    }

    /**
     * Copies the three id arguments early in onCreate; restoreState later reads the same keys plus
     * the action and version strings.
     */
    private void restoreArguments(Bundle arguments) {
        if (arguments != null) {
            groupId = arguments.getString("group_id");
            formId = arguments.getString("form_id");
            answerId = arguments.getString("answer_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as is, without rebinding or reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.case_management_layout, container, false);
            ButterKnife.bind(this, rootView);
            // Stops the pager from being restored from the parent's saved view state; the selected
            // page is restored from currentTabIndex instead.
            mViewPager.setSaveFromParentEnabled(false);
            // Keeps up to three pages on each side alive, so with at most four pages none of the
            // form or comment fragments is destroyed while paging.
            mViewPager.setOffscreenPageLimit(3);
            setupPageListener();
            // Must run after binding, because the load path ends in UI calls such as toasts and,
            // later, pager setup.
            initializeArguments(getArguments());
        }
        return rootView;
    }

    private void initializeArguments(Bundle arguments) {
        restoreState(arguments);
    }

    /**
     * Turns the case form's raw schema into the root property, titled with its localised title,
     * and then lets the presenter schedule the content load.
     */
    public void loadSchemaProperty() {
        if (form == null) {
            // With no form there is nothing to render, so the user gets an error toast and no load
            // is scheduled.
            showToastRes(R.string.cannot_load_forms_due_to_some_error_occurred);
            return;
        }
        rootSchemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
        rootSchemaProperty.setFieldName(rootSchemaProperty.getLocalisedTitle());
        presenter.scheduleLoad();
    }

    /**
     * Reads the chat text as JSON into a form answer summary; returns null when the text is null
     * or does not parse, and parse errors are swallowed.
     */
    private ModelFormAnswerSummary parseFormAnswerSummary(final ModelChat chat) {
        ModelFormAnswerSummary formAnswerSummary = null;
        try {
            if (chat.getText() != null) {
                formAnswerSummary = ApplicationFile.getInstance()
                        .getObjectMapper()
                        .readValue(chat.getText(), ModelFormAnswerSummary.class);
            }
        } catch (Exception e) {

        }
        return formAnswerSummary;
    }


    /**
     * Binds the action buttons for the chat through ActionButtons, passing group, member, parsed
     * summary, allowed ids and the seven button views; the anonymous ActionHost reports back
     * whether any actions exist.
     */
    private void showActionButtons(final ModelChat modelChat, final ArrayList<String> allowedIds, final boolean nextStep) {
        ActionButtons.bindActionButtons(modelChat,
                UiUtils.unwrapContext(getContext()),
                group,
                groupMember,
                parseFormAnswerSummary(modelChat),
                false,
                allowedIds,
                false,
                new ActionButtons.ActionHost() {
                    @Override
                    public void showActions(List<Action> actions) {
                        // An empty or null action list hides the row and clears the flag, so that
                        // the page listener will not show an empty row again.
                        if (Checks.isEmptyList(actions)) {
                            actionButtonHorizontalView.setVisibility(View.GONE);
                            actionButtonsVisible = false;
                        } else {
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                            actionButtonsVisible = true;
                        }
                    }

                    @Override
                    public io.reactivex.disposables.CompositeDisposable getDisposables() {
                        // Subscriptions made while binding buttons join the presenter's
                        // disposables, so they share its lifetime.
                        return presenter.getDisposables();
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load is treated like an empty action list.
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        actionButtonsVisible = false;
                    }

                    @Override
                    public AppContainer getDataSource() {
                        return vhComponent;
                    }
                },
                getActionButtons(),
                nextStep,
                false,
                null);
    }


    /**
     * Binds action buttons with nextStep set to true and no allowed-id filter, but only in read
     * mode and only when no action was given or the given action is not a review action.
     */
    @Override
    public void showReviewActions() {
        // Example: renderMode "EDIT" skips binding even with no action; renderMode "read" still
        // binds because the comparison ignores case.
        if ((action == null || !action.isReviewActionButton()) && Checks.stringsEqualIgnoreCase(renderMode, "READ")) {
            showActionButtons(chat, null, true);
        }
    }

    @Override
    public void showProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the details fragment's arguments: the property itself is stored in the application
     * singleton under its field key, and only that key travels in the bundle.
     */
    private Bundle buildFormArguments(ModelSchemaProperty property) {
        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(property), property);
        bundle.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.fieldKeyOf(property));
        bundle.putString("renderMode", "READ");
        bundle.putString("formId", formId);
        try {
            // The group member is serialised to JSON; if serialisation fails the key is left out
            // and the stack trace is printed.
            bundle.putString("modelGroupMemberLoggedInUser", objectMapper.writeValueAsString(groupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Both fragments are created and given their FormView callbacks before displayForm sets their
     * arguments.
     */
    private void createFragments() {
        infoFragment = FormFragment.newInstance();
        setInfoCallback();
        detailsFragment = FormFragment.newInstance();
        setDetailsCallback();
    }

    /**
     * Builds the pages in a fixed order: info at 0, details at 1, related links at 2 only when the
     * form has child schemas, and comments last.
     */
    private void setupViewPager() {
        pagerAdapter = new CaseViewPagerAdapter(getChildFragmentManager(), getContext());

        // Add Tabs
        pagerAdapter.addFragment(infoFragment, "");
        pagerAdapter.addFragment(detailsFragment, getString(R.string.text_details));
        // The related-links tab exists only when form is non-null and has child schema
        // identifiers; its title carries their count, e.g. three children give "… (3)".
        if (Checks.isNotNull(form) && Checks.isNotNull(form.getChildSchemaIdentifiers())) {
            relatedLinksFragment = new RelatedLinksFragment();
            relatedLinksFragment.setHost(new RelatedLinksFragment.RelatedLinksHost() {
                @Override
                public void openRelatedLink(FormSchemaIdentifier childIdentifiers, String versionId) {
                    // Opening a link is passed to the host together with the current answer and
                    // root property; with no host attached the tap does nothing.
                    if (hostInterface != null) {
                        hostInterface.openRelatedLink(childIdentifiers, formAnswer, rootSchemaProperty, versionId);
                    }
                }

                @Override
                public ModelFormAnswer getAnswer() {
                    return formAnswer;
                }
            });
            relatedLinksFragment.setFormSchemaIdentifiers(form.getChildSchemaIdentifiers());
            // Child answer identifiers are passed only when the answer has them, so a new or
            // detached answer still shows the schema links.
            if (Checks.isNotNull(formAnswer) && Checks.isNotNull(formAnswer.getChildAnswerIdentifiers())) {
                relatedLinksFragment.setAnswerIdentifiers(formAnswer.getChildAnswerIdentifiers());
            }
            pagerAdapter.addFragment(relatedLinksFragment, getString(R.string.text_related_links) + " (" + form.getChildSchemaIdentifiers().size() + ")");
        }

        // add comments
        commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        // Comments are keyed by formAnswer's answer id when present, otherwise by the answerId
        // argument.
        bundle.putString("CHAT_ID", formAnswer != null && formAnswer.getAnswerId() != null ? formAnswer.getAnswerId().toString() : answerId);
        bundle.putBoolean("HIDE_PREVIEW", true);
        bundle.putBoolean("isChatComments", true);
        commentsFragment.setArguments(bundle);
        pagerAdapter.addFragment(commentsFragment, getString(R.string.text_comments));
        // Attaching the adapter and tabs touches views, so it is posted to the main thread; every
        // step below relies on the pages added above.
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.getTabAt(0).setIcon(R.drawable.ic_info_blue_24dp);
                // Example: a saved index of 2 reopens page 2; the initial index of 0 opens the
                // details page at 1 instead of the info page.
                if (getCurrentTabIndex() != 0) {
                    mViewPager.setCurrentItem(getCurrentTabIndex());
                } else {
                    mViewPager.setCurrentItem(1);
                }
                // The comments index is needed before configureTabView, which installs the custom
                // tab view whose badge updateTabBadge later fills.
                findCommentsTab();
                configureTabView(getContext());
                // The listener is attached only after the custom tab view exists, so badge updates
                // have a view to write into.
                commentsFragment.setCaseListener(new CaseListener() {
                    @Override
                    public void onUnreadCountChanged(Long unreadCount) {
                        CaseViewFragment.this.unreadCount = unreadCount;
                        updateTabBadge();
                    }
                });
            }
        });
    }


    @Override
    public void hideProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the form id on the root property when one is known, then creates the fragments and
     * builds the pager through displayForm.
     */
    @Override
    public void loadContent() {
        if (Checks.isNotNull(formId)) {
            rootSchemaProperty.setFormId(UUID.fromString(formId));
        }
        createFragments();
        displayForm(rootSchemaProperty, detailsFragment, 0);
    }

    /**
     * Gives the info fragment the meta-info schema in read mode and the details fragment the given
     * property, then builds the pager.
     */
    public void displayForm(ModelSchemaProperty property, FormFragment parent, int level) {
        Bundle bundle = new Bundle();
        bundle.putString("renderMode", "READ");
        bundle.putSerializable("modelSchemaProperty", schemaProperty);
        infoFragment.setArguments(bundle);
        detailsFragment.setArguments(buildFormArguments(property));
        setupViewPager();
    }

    /**
     * Wires the info fragment to this screen: it sees loadedForm and defaultAnswer, shares this
     * fragment's media map and list, and uses the host's fragment manager; the other calls are
     * delegated to FormViewUtils with the callback itself.
     */
    private void setInfoCallback() {
        try {
            infoFragment.setParentField(new FormView() {
                @Override
                public NestedScrollView getScrollView() {
                    return FormViewUtils.getCurrentScrollView(this);
                }

                @Override
                public ModelForm getForm() {
                    // The info tab renders the meta-info form, not the case form.
                    return loadedForm;
                }

                // Adding properties is not supported for the info tab; calls have no effect.
                @Override
                public void addProperty(ModelSchemaProperty schemaProperty, FormFragment fragment, int index) {

                }

                @Override
                public HashSet getSelectedIds() {
                    return FormViewUtils.getCurrentSelectedIds(this);
                }

                @Override
                public String getVersionId() {
                    return FormViewUtils.getCurrentVersionId(this);
                }

                @Override
                public String getFormName() {
                    return FormViewUtils.getCurrentFormName(this);
                }

                @Override
                public ModelFormAnswer getAnswer() {
                    // Both answer getters return the summary answer built in
                    // populateAnswerSummary.
                    return defaultAnswer;
                }

                @Override
                public ModelFormAnswer getCurrentAnswer() {
                    return defaultAnswer;
                }

                @Override
                public PrefilledDataResponse getPrefilledData() {
                    return FormViewUtils.getCurrentPrefilled(this);
                }

                @Override
                public void setAnswerValue(Object value) {
                    FormViewUtils.applyAnswerValue(this, value);
                }

                @Override
                public AccessMatrix getAccessMatrix2() {
                    return FormViewUtils.getCurrentAccessMatrix(this);
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
                    // Created on first use and stored in the fragment field, so the details
                    // callback later sees the same map.
                    if (mediaMap == null) {
                        mediaMap = new LinkedHashMap<>();
                    }
                    return mediaMap;
                }

                @Override
                public ArrayList<BaseMediaInterface> getMediaList() {
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    return mediaList;
                }

                @Override
                public void setSubmitEnabled(boolean isPending) {
                    FormViewUtils.setFlag(this, isPending);
                }

                @Override
                public ModelFormAnswer getSubmittedAnswer() {
                    return FormViewUtils.getDraftAnswerValue(this);
                }

                @Override
                public VersionIdAndAnswerModel findVersion(String key) {
                    return FormViewUtils.findVersionAnswer(this, key);
                }

                @Override
                public boolean hasAnswerFor(String key) {
                    return FormViewUtils.hasAnswerFor(this, key);
                }

                @Override
                public boolean isEditable() {
                    return FormViewUtils.isCurrentEditable(this);
                }

                @Override
                public FormValidator getValidator() {
                    return FormViewUtils.getCurrentValidator(this);
                }

                @Override
                public void setTitle3(String populatedText) {
                    FormViewUtils.applyTitle(this, populatedText);
                }

                @Override
                public void setLoading(boolean visible) {
                    FormViewUtils.setCurrentLoading(this, visible);
                }

                @Override
                public void configureButtons(Object modelFormAnswer, Boolean isDraft, Boolean backTracking, String menu, String menu1, ButtonConfiguration buttonConfiguration) {
                    FormViewUtils.configureSubmitButtons(this, modelFormAnswer, isDraft, backTracking, menu, menu1, buttonConfiguration);
                }

                @Override
                public void refreshView() {
                    FormViewUtils.resetForm(this);
                }

                @Override
                public void setValidator(FormValidator validator) {
                    FormViewUtils.bindValidator(this, validator);
                }

                @Override
                public boolean isSubmitting() {
                    return FormViewUtils.hasPendingChanges(this);
                }

                @Override
                public BreadCrumbView getBreadCrumbView() {
                    return FormViewUtils.getBreadCrumbs(this);
                }

                @Override
                public void navigateTo(NavigationNode currentNode) {
                    FormViewUtils.navigateToNode(this, currentNode);
                }

                @Override
                public void setValue2(Object value) {
                    FormViewUtils.setCachedValue(this, value);
                }

                @Override
                public String getFormTitle() {
                    return FormViewUtils.getFormTitleText(this);
                }

                @Override
                public View getRootView() {
                    return FormViewUtils.getRootLayout(this);
                }

                @Override
                public FragmentManager getFragmentManager2() {
                    // Uses hostInterface, which is set in onAttach; the exception check below
                    // covers only failures while setting the callback, not later calls.
                    return hostInterface.getHostFragmentManager();
                }

                @Override
                public void attachInjector(FormFragment formFragment) {
                    FormViewUtils.attachFragmentInjector(this, formFragment);
                }

                @Override
                public void reset() {
                    FormViewUtils.clearAnswers(this);
                }

                @Override
                public void showMessage2(String message) {
                    FormViewUtils.showCurrentWarning(this, message);
                }

                @Override
                public String getFormId3() {
                    return FormViewUtils.getCurrentFormId(this);
                }

                @Override
                public void showWarning2(String message) {
                    FormViewUtils.showToastMessage(this, message);
                }

                @Override
                public void showToast2(String message) {
                    FormViewUtils.setCurrentTitle(this, message);
                }

                @Override
                public void showTitle2(String title) {
                    FormViewUtils.showStatusText(this, title);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same wiring as setInfoCallback, but bound to the case form and formAnswer, and with
     * breadcrumbs supplied by the host instead of FormViewUtils.
     */
    private void setDetailsCallback() {
        try {
            detailsFragment.setParentField(new FormView() {
                @Override
                public NestedScrollView getScrollView() {
                    return FormViewUtils.getCurrentScrollView(this);
                }

                @Override
                public ModelForm getForm() {
                    // Returns the current field value, so a later setForm is seen on the next
                    // call.
                    return form;
                }

                @Override
                public void addProperty(ModelSchemaProperty schemaProperty, FormFragment fragment, int index) {

                }

                @Override
                public HashSet getSelectedIds() {
                    return FormViewUtils.getCurrentSelectedIds(this);
                }

                @Override
                public String getVersionId() {
                    return FormViewUtils.getCurrentVersionId(this);
                }

                @Override
                public String getFormName() {
                    return FormViewUtils.getCurrentFormName(this);
                }

                @Override
                public ModelFormAnswer getAnswer() {
                    // Both getters return formAnswer, which may carry a version's answer and a
                    // replaced id from loadFormData.
                    return formAnswer;
                }

                @Override
                public ModelFormAnswer getCurrentAnswer() {
                    return formAnswer;
                }

                @Override
                public PrefilledDataResponse getPrefilledData() {
                    return FormViewUtils.getCurrentPrefilled(this);
                }

                @Override
                public void setAnswerValue(Object value) {
                    FormViewUtils.applyAnswerValue(this, value);
                }

                @Override
                public AccessMatrix getAccessMatrix2() {
                    return FormViewUtils.getCurrentAccessMatrix(this);
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
                    if (mediaMap == null) {
                        mediaMap = new LinkedHashMap<>();
                    }
                    return mediaMap;
                }

                @Override
                public ArrayList<BaseMediaInterface> getMediaList() {
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                    }
                    return mediaList;
                }

                @Override
                public void setSubmitEnabled(boolean isPending) {
                    FormViewUtils.setFlag(this, isPending);
                }

                @Override
                public ModelFormAnswer getSubmittedAnswer() {
                    return FormViewUtils.getDraftAnswerValue(this);
                }

                @Override
                public VersionIdAndAnswerModel findVersion(String key) {
                    return FormViewUtils.findVersionAnswer(this, key);
                }

                @Override
                public boolean hasAnswerFor(String key) {
                    return FormViewUtils.hasAnswerFor(this, key);
                }

                @Override
                public boolean isEditable() {
                    return FormViewUtils.isCurrentEditable(this);
                }

                @Override
                public FormValidator getValidator() {
                    return FormViewUtils.getCurrentValidator(this);
                }

                @Override
                public void setTitle3(String populatedText) {
                    FormViewUtils.applyTitle(this, populatedText);
                }

                @Override
                public void setLoading(boolean visible) {
                    FormViewUtils.setCurrentLoading(this, visible);
                }

                @Override
                public void configureButtons(Object modelFormAnswer, Boolean isDraft, Boolean backTracking, String menu, String menu1, ButtonConfiguration buttonConfiguration) {
                    FormViewUtils.configureSubmitButtons(this, modelFormAnswer, isDraft, backTracking, menu, menu1, buttonConfiguration);
                }

                @Override
                public void refreshView() {
                    FormViewUtils.resetForm(this);
                }

                @Override
                public void setValidator(FormValidator validator) {
                    FormViewUtils.bindValidator(this, validator);
                }

                @Override
                public boolean isSubmitting() {
                    return FormViewUtils.hasPendingChanges(this);
                }

                @Override
                public BreadCrumbView getBreadCrumbView() {
                    // The details tab shares the host's breadcrumb view, so navigation inside the
                    // form appears in the host's trail.
                    return hostInterface.getBreadCrumbView();
                }

                @Override
                public void navigateTo(NavigationNode currentNode) {
                    FormViewUtils.navigateToNode(this, currentNode);
                }

                @Override
                public void setValue2(Object value) {
                    FormViewUtils.setCachedValue(this, value);
                }

                @Override
                public String getFormTitle() {
                    return FormViewUtils.getFormTitleText(this);
                }

                @Override
                public View getRootView() {
                    return FormViewUtils.getRootLayout(this);
                }

                @Override
                public FragmentManager getFragmentManager2() {
                    return hostInterface.getHostFragmentManager();
                }

                @Override
                public void attachInjector(FormFragment formFragment) {
                    FormViewUtils.attachFragmentInjector(this, formFragment);
                }

                @Override
                public void reset() {
                    FormViewUtils.clearAnswers(this);
                }

                @Override
                public void showMessage2(String message) {
                    FormViewUtils.showCurrentWarning(this, message);
                }

                @Override
                public String getFormId3() {
                    return FormViewUtils.getCurrentFormId(this);
                }

                @Override
                public void showWarning2(String message) {
                    FormViewUtils.showToastMessage(this, message);
                }

                @Override
                public void showToast2(String message) {
                    FormViewUtils.setCurrentTitle(this, message);
                }

                @Override
                public void showTitle2(String title) {
                    FormViewUtils.showStatusText(this, title);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first CommentsFragment page; if none is found the index falls back to 0. Example:
     * with related links the comments page is at 3, without them at 2.
     */
    private void findCommentsTab() {
        int index = 0;
        for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
            if (pagerAdapter.getFragments().get(i) instanceof CommentsFragment) {
                index = i;
                break;
            }
        }
        commentsTabIndex = index;
    }

    /**
     * Replaces the comments tab's default view with a custom layout holding the page title and an
     * initially hidden, empty badge.
     */
    private void configureTabView(Context context) {
        if (commentsTabIndex >= 0) {
            if (mTabLayout.getTabAt(commentsTabIndex) != null) {
                mTabLayout.getTabAt(commentsTabIndex).setCustomView(com.callevik.android.R.layout.layout_custom_tab);
                TextView textView = (TextView) (mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(com.callevik.android.R.id.text_tab_view));
                textView.setText(pagerAdapter.getPageTitle(commentsTabIndex));
                TextView unreadTextView = (TextView) (mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(com.callevik.android.R.id.tab_badge));
                unreadTextView.setText("");
                unreadTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the unread count in the comments badge, e.g. 5 shows "5" and 0 or -1 hides it, and
     * colours the comments title with the accent colour only while that page is selected.
     */
    private void updateTabBadge() {
        if (commentsTabIndex >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(commentsTabIndex);
            if (tab != null) {
                View customView = tab.getCustomView();
                // Returns early when the custom view was never installed, e.g. if the badge update
                // arrives before configureTabView ran.
                if (customView == null) return;
                TextView textView = customView.findViewById(com.callevik.android.R.id.text_tab_view);
                TextView unreadTextView = customView.findViewById(com.callevik.android.R.id.tab_badge);
                unreadTextView.setTextColor(ContextCompat.getColor(getContext(), com.callevik.android.R.color.white));
                if (unreadCount > 0) {
                    unreadTextView.setText(String.valueOf(unreadCount));
                    unreadTextView.setVisibility(View.VISIBLE);
                } else {
                    unreadTextView.setText("");
                    unreadTextView.setVisibility(View.GONE);
                }
                if (mViewPager.getCurrentItem() == commentsTabIndex) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), com.callevik.android.R.color.colorAccent));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), com.callevik.android.R.color.colorTextPrimary));
                }
            }
        }
    }

    /**
     * Returns the seven bound button views in order 1 to 7, the order in which ActionButtons
     * receives them.
     */
    private List<TextView> getActionButtons() {
        List<TextView> buttons = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            switch (i) {
                case 1:
                    buttons.add(actionButton1);
                    break;
                case 2:
                    buttons.add(actionButton2);
                    break;
                case 3:
                    buttons.add(actionButton3);
                    break;
                case 4:
                    buttons.add(actionButton4);
                    break;
                case 5:
                    buttons.add(actionButton5);
                    break;
                case 6:
                    buttons.add(actionButton6);
                    break;
                case 7:
                    buttons.add(actionButton7);
                    break;
            }
        }
        return buttons;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CaseViewFragmentInterface; any other host makes attach
        // fail immediately with a RuntimeException.
        if (!(context instanceof CaseViewFragmentInterface)) {
            throw new RuntimeException(context
                    + " must implement CaseViewFragmentInterface");
        }
        hostInterface = (CaseViewFragmentInterface) context;
    }

    @Override
    public void onDetach() {
        // The presenter is detached before the fragment itself detaches.
        presenter.onDetach();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments(getArguments());

    }


    /**
     * Resolves all models from local stores first; syncAnswerId must follow, because it overwrites
     * the answer id that loadFormData may have set.
     */
    private void initFromArguments(final String formId, final String groupId, final String answerId, final String actionString) {
        loadFormData(formId, groupId, answerId, actionString);
        syncAnswerId();
    }

    @Override
    public void setFormAnswer(ModelFormAnswer formAnswer) {
        this.formAnswer = formAnswer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setForm(ModelForm form) {
        this.form = form;
    }

    /**
     * Returns false and asks the presenter to open the form, or then the answer, when either is
     * not present locally; only when both exist does it build the schema and schedule the load.
     */
    @Override
    public boolean ensureFormLoaded(UUID groupId, UUID formId, UUID answerId) {
        if (Checks.not(presenter.formExists(formId))) {
            ToastUtils.showMessage(R.string.downloading_form_details);
            presenter.openForm(groupId, formId, answerId);
            return false;
        }
        // A null answer id means no case is needed, so only the form check applies.
        if (Checks.isNotNull(answerId) && Checks.not(presenter.hasCase(answerId))) {
            ToastUtils.showMessage(R.string.downloading_form_details);
            presenter.openFormAnswer(groupId, formId, answerId);
            return false;
        }
        loadSchemaProperty();
        return true;
    }

    /**
     * Fills the fragment's model fields from local stores in a fixed order: group, form, chat and
     * answer, meta-info form, summary answer, group member, then the action.
     */
    private void loadFormData(String formId, String groupId, String caseId, String actionString) {
        this.formId = formId;
        this.groupId = groupId;
        if (groupId != null) {
            group = vhComponent
                    .getGroupRepository()
                    .getGroup(UUID.fromString(groupId));
        }

        if (formId != null) {
            form = vhComponent.getFormDao().findByFormId(UUID.fromString(formId));
            // When the group lookup by id returned nothing but the form exists, the group is
            // looked up a second time with the same id.
            if (group == null && form != null) {
                group = vhComponent
                        .getGroupRepository()
                        .getGroup(UUID.fromString(groupId));
            }
        }
        if (caseId != null) {
            chat = vhComponent.getChatDao().findByChatId(UUID.fromString(caseId));
            formAnswer = vhComponent.getFormAnswerRepository().findByAnswerId(UUID.fromString(caseId));
            // When a version was requested and both chat and answer exist, the answer is replaced
            // by that version's answer under a fresh random id; the map is copied, so edits to the
            // answer leave the chat's version untouched.
            if (versionId != null && chat != null && formAnswer != null) {
                VersionIdAndAnswerModel answer = (chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null));
                if (answer != null) {
                    formAnswer.setAnswerId(UUID.randomUUID());
                    formAnswer.setAnswer(new LinkedHashMap<>(chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null).getAnswer()));
                }
            }
        }
        // The meta-info form must be non-null here, since its schema is read without a check.
        loadedForm = presenter.loadMetaInfoForm(getContext());
        schemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(loadedForm.getSchema(), ModelSchemaProperty.class);
        defaultAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();

        populateAnswerSummary(defaultAnswer, formAnswer);

        // The member record is that of the logged-in user in this group and is looked up only when
        // the group and its id are known.
        if (group != null && group.getGroupId() != null) {
            groupMember = vhComponent
                    .getGroupMemberDao()
                    .getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
        }

        if (actionString != null) {
            // An unreadable action string is printed and ignored, leaving action null and
            // renderMode "READ".
            try {
                action = objectMapper.readValue(actionString, Action.class);
                if (action != null && action.isEditFullForm()) {
                    renderMode = "EDIT";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the chat carries a summary, the answer takes the summary's answer id, replacing any
     * random id assigned for a version view.
     */
    private void syncAnswerId() {
        if (formAnswer != null && chat != null && chat.getFormAnswerSummaryObject() != null) {
            formAnswer.setAnswerId(chat.getFormAnswerSummaryObject().getAnswerId());
        }
    }

    /**
     * Reads all launch arguments, loads the models and starts the form check; group_id and form_id
     * must be present, because both are parsed as UUIDs unconditionally, while answer_id may be
     * absent.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            String groupId = bundle.getString("group_id");
            String formId = bundle.getString("form_id");
            String answerId = bundle.getString("answer_id");
            String actionString = bundle.getString("action_string");
            versionId = bundle.getString("version_id_string");
            initFromArguments(formId, groupId, answerId, actionString);
            ensureFormLoaded(UUID.fromString(groupId), UUID.fromString(formId), Checks.isNotNull(answerId) ? UUID.fromString(answerId) : null);
        }
    }

    /**
     * Copies the answer's name, creator name, creation time, status and priority into the summary
     * answer's map under fixed keys; null, empty or zero values are skipped, and a null formAnswer
     * leaves the map unchanged.
     */
    private void populateAnswerSummary(ModelFormAnswer defaultAnswer, ModelFormAnswer formAnswer) {
        // The cast requires the default answer's map to be a LinkedHashMap; any other map type
        // throws ClassCastException here.
        LinkedHashMap<String, Object> answer = (LinkedHashMap<String, Object>) defaultAnswer.getAnswer();
        if (formAnswer != null) {
            if (formAnswer.getName() != null) {
                answer.put("form_name", formAnswer.getName());
            }
            if (Checks.isNotEmpty(formAnswer.getCreatedByName())) {
                answer.put("submitted_by", formAnswer.getCreatedByName());
            }
            if (Checks.isNonZeroFloat(formAnswer.getCreatedOnTimeStamp())) {
                answer.put("date_of_submission", formAnswer.getCreatedOnTimeStamp());
            }
            if (Checks.isNotEmpty(formAnswer.getStatus())) {
                answer.put("form_status", formAnswer.getStatus());
            }
            if (Checks.isNotEmpty(formAnswer.getPriority())) {
                answer.put("form_priority", formAnswer.getPriority());
            }
        }
        defaultAnswer.setAnswer(answer);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Also called by the page listener on every page change, so the value always holds the last
     * selected page.
     */
    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    // region Navigation
    public interface CaseViewFragmentInterface {

        FragmentManager getHostFragmentManager();

        void openRelatedLink(FormSchemaIdentifier childIdentifier, ModelFormAnswer currentAnswer, ModelSchemaProperty rootProperty, String versionId);

        BreadCrumbView getBreadCrumbView();
    }

    private void setupPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("", "");
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored first so that a later setupViewPager reopens this page.
                setCurrentTabIndex(position);
                switch (position) {
                    // Page 1 is details, the only page that may show the action row, and only when
                    // the last binding found actions.
                    case 1:
                        mTabLayout.getTabAt(0).getIcon().setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        if (actionButtonsVisible)
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                        updateTabBadge();
                        break;
                    case 2:
                        mTabLayout.getTabAt(0).getIcon().setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateTabBadge();
                        break;
                    case 0:
                        // The info icon is set again before tinting it with the accent colour; the
                        // other pages tint it with the primary text colour.
                        mTabLayout.getTabAt(position).setIcon(R.drawable.ic_info_blue_24dp);
                        mTabLayout.getTabAt(0).getIcon().setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateTabBadge();
                        break;
                    case 3:
                        mTabLayout.getTabAt(0).getIcon().setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateTabBadge();
                        break;

                }
                // Opening the comments page resets the comments fragment's unread count to 0; the
                // badge itself changes only when the fragment reports a new count back through
                // CaseListener.
                if (position == commentsTabIndex && commentsFragment != null) {
                    commentsFragment.setUnreadCount(0L);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    //endregion
}
