package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.FingerprintFragment;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.MediaFragment;
import com.callevik.android.services.ServiceFieldInjector;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.NotificationPresenter;
import com.callevik.android.ui.alerts.NotificationPresenterFactory;
import com.callevik.android.ui.alerts.NotificationView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatsApplyFiltersFragment;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.chat.HorizontalChatListFragment;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter;
import com.callevik.android.ui.chat.viewholders.ChatMessageListFragment;
import com.callevik.android.ui.chat.viewholders.FormChatListFragment;
import com.callevik.android.ui.comments.CommentSearchResultFragment;
import com.callevik.android.ui.comments.CommentsFilterFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.filter.CreateQuickFilterFragment;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.FormsApplyFiltersFragment;
import com.callevik.android.ui.form.FailedFormSubmissionsListFragment;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.form.drafts.DraftedFormsFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.form.master.MasterBlockerFragment;
import com.callevik.android.ui.form.master.MasterCardFragment;
import com.callevik.android.ui.form.setting.FragmentSettings;
import com.callevik.android.ui.groups.AllGroupMembersFragment;
import com.callevik.android.ui.groups.FragmentGroupList;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportDataDialogPresenterFactory;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.search.SearchAndFormsFiltersFragment;
import com.callevik.android.ui.search.SearchAndFormsFiltersFragmentPresenter;
import com.callevik.android.ui.search.SearchAndFormsFiltersPresenterFactory;
import com.callevik.android.ui.search.SearchResultsFragment;
import com.callevik.android.ui.search.SearchResultsPresenter;
import com.callevik.android.ui.search.SearchResultsPresenterFactory;
import com.callevik.android.ui.search.SearchView2;
import com.callevik.android.ui.search.SubmissionSearchResultFragment;
import com.callevik.android.ui.search.SubmissionSearchResultPresenter;
import com.callevik.android.ui.search.SubmissionSearchResultPresenterFactory;
import app.form.FormFragment;
import app.form.FormViewContract;
import app.form.ParentFieldPresenterFactory;
import app.formsubmission.RelatedLinkPresenterFactory;
import app.hilt.fragment.AudioViewerFragment;
import app.hilt.fragment.DocViewerFragment;
import app.hilt.fragment.ExcelViewerFragment;
import app.hilt.fragment.FileViewerFragment;
import app.hilt.fragment.ImageViewerFragment;
import app.hilt.fragment.PdfViewerFragment;
import app.hilt.fragment.PptViewerFragment;
import app.hilt.fragment.TextViewerFragment;
import app.hilt.fragment.VideoViewerFragment;
import com.callevik.android.ui.base.ActivityComponentBuilder;
import com.callevik.android.ui.base.ActivityRetainedComponentBuilder;
import com.callevik.android.ui.base.FragmentComponentBuilder;
import com.callevik.android.ui.base.ServiceComponentBuilder;
import com.callevik.android.ui.base.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import hilt.ActivityRetainedLifecycle;
import hilt.ViewModelLifecycle;
import inject.PresenterFactory;
import io.reactivex.disposables.CompositeDisposable;
import login.mvp.PhonePasswordLoginPresenterFactory;
import login.mvp.PhonePasswordLoginView;
import relatedlinks.RelatedLinksPresenterFactory;
import relatedlinks.RelatedLinksView;
import rx.schedulers.SchedulerProvider;
import searchfilter.SearchFilterPresenterFactory;
import searchfilter.SearchFilterView;
import signup.SignUpDetailsPresenterFactory;
import signup.SignUpView;
import ui.ActivityModule;
import ui.FragmentModule;
import ui.FragmentModuleBaseViewFactory;
import ui.FragmentModuleCompositeDisposableFactory;
import ui.FragmentModuleSchedulerProviderFactory;
import viewmodel.HiltViewModelFactories;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the component implementations for the service, activity-retained, view-model and fragment
 * scopes, plus the builders that create them. Each child component keeps references to its
 * parents, so lookups it cannot satisfy itself go up the chain. Activity-level bindings come from
 * ActivityComponentImpl and singleton bindings from SingletonComponentImpl.
 */
public final class DaggerHiltComponents {

    private static final class ServiceComponentImpl extends BaseServiceHolder {
        /**
         * Self-reference kept so code in this component can pass the component around as a field,
         * the same way the other components do.
         */
        private final ServiceComponentImpl serviceComponent = this;
        private final SingletonComponentImpl singletonComponent;

        private ServiceComponentImpl(SingletonComponentImpl singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Sets the ObjectMapper and Preferences on the service through ServiceFieldInjector,
         * taking both from the singleton component's providers. The service therefore shares those
         * instances with everything else scoped to the singleton component. Returns the same
         * instance it was given.
         */
        private SPGCMListenerService injectSPGCMListenerService2(SPGCMListenerService sPGCMListenerService) {
            // The casts are needed because the singleton providers are read here without a
            // concrete type parameter. The provider's result must really be an ObjectMapper, or
            // this throws ClassCastException.
            ServiceFieldInjector.setObjectMapper(sPGCMListenerService, (ObjectMapper) singletonComponent.provideObjectMapperProvider.get());
            ServiceFieldInjector.setPreferences(sPGCMListenerService, (Preferences) singletonComponent.providePreferencesProvider.get());
            return sPGCMListenerService;
        }

        /**
         * Public entry point for service injection. It only forwards to the private method, which
         * returns the service so the call can be chained.
         */
        @Override
        public void injectSPGCMListenerService(SPGCMListenerService sPGCMListenerService) {
            injectSPGCMListenerService2(sPGCMListenerService);
        }
    }

    private static final class ActivityRetainedComponentImpl extends HiltBaseHelper {
        private PresenterFactory<ActivityRetainedLifecycle> lifecycleProvider;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        private final SingletonComponentImpl singletonComponent;

        /**
         * The singleton reference must be assigned before initialize() runs. The SwitchingProvider
         * created there copies the field's current value, so reversing the order would give it
         * null.
         */
        private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
            initialize();
        }

        private void initialize() {
            // DoubleCheck.provider memoizes the result. The first get() creates the lifecycle and
            // every later call returns that same instance for the life of this component.
            this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponentImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call returns a fresh builder, so every activity gets its own
            // ActivityComponentImpl. All of those share this retained component and therefore its
            // single lifecycle.
            return new ActivityCBuilder(singletonComponent, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle activityRetainedComponent() {
            // Returns the memoized lifecycle. It is the same object on every call from this
            // component.
            return lifecycleProvider.get();
        }

        /**
         * Creates the instance selected by {@code switchId}.
         */
        private static final class SwitchingProvider<T> implements PresenterFactory<T> {
            private final SingletonComponentImpl singletonComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final int switchId;

            SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, int switchId) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.switchId = switchId;
            }

            /**
             * Only id 0 is defined here, and it maps to the activity-retained lifecycle. Any other
             * id is a wiring error and fails at once with an AssertionError carrying that id,
             * rather than returning null.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                if (switchId != 0) {
                    throw new AssertionError(switchId);
                }
                // The unchecked cast is only correct because id 0 is always paired with a
                // PresenterFactory<ActivityRetainedLifecycle>. Reusing id 0 for another type would
                // fail later, at the caller, with ClassCastException.
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    private static final class ViewModelCImpl extends BaseTaskHolder {
        private final ViewModelCImpl viewModelC = this;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Requires both the SavedStateHandle and the ViewModelLifecycle from ViewModelCBuilder,
         * which rejects a build without them.
         */
        private ViewModelCImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * No view-model factories are registered, so a lookup by key in this map always finds
         * nothing. Collections.emptyMap() is immutable, so callers cannot add entries to it.
         */
        @Override
        public Map<String, PresenterFactory<ViewModel>> getViewModelFactories() {
            return Collections.emptyMap();
        }
    }

    private static final class FragmentComponentImpl extends BaseFeatureHolder {
        /**
         * The three providers below are selected by SwitchingProvider ids 0 (BaseView), 1
         * (SchedulerProvider) and 2 (CompositeDisposable).
         */
        private PresenterFactory<BaseView> viewModelProvider;
        private PresenterFactory<SchedulerProvider> apiProvider;
        private PresenterFactory<CompositeDisposable> disposablesProvider;
        private final FragmentComponentImpl fragmentComponentImpl = this;
        private final SingletonComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;
        private final FragmentModule fragmentModule;
        private final Fragment fragment;

        /**
         * Every presenter method below follows one pattern: the factory receives the view, the
         * scheduler provider and the disposables, in that order, and the result is then
         * member-injected. Each call builds a new presenter instance. Swapping the argument order
         * would fail to compile only where the parameter types differ.
         */
        private NotificationPresenter<NotificationView> notificationPresenter() {
            return injectNotificationPresenter(NotificationPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private ParentFieldPresenter<FormViewContract> parentFieldPresenter() {
            return injectParentFieldPresenter(ParentFieldPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private PhonePasswordLoginPresenter<PhonePasswordLoginView> phonePasswordLoginPresenter() {
            return injectPhonePasswordLoginPresenter(PhonePasswordLoginPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private RelatedLinkFormSubmissionListPresenter relatedLinkFormSubmissionListPresenter() {
            return injectRelatedLinkFormSubmissionListPresenter(RelatedLinkPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private RelatedLinksPresenter<RelatedLinksView> relatedLinksPresenter() {
            return injectRelatedLinksPresenter(RelatedLinksPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private ReportDataDialogPresenter<ReportView> reportDataDialogPresenter() {
            return injectReportDataDialogPresenter(ReportDataDialogPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private SearchAndFormsFiltersFragmentPresenter<Object> searchAndFormsFiltersFragmentPresenter() {
            return injectSearchAndFormsFiltersFragmentPresenter(SearchAndFormsFiltersPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private SearchFilterPresenter<SearchFilterView> searchFilterPresenter() {
            return injectSearchFilterPresenter(SearchFilterPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private SearchResultsPresenter<SearchView2> searchResultsPresenter() {
            return injectSearchResultsPresenter(SearchResultsPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private SignUpDetailsPresenter<SignUpView> signUpDetailsPresenter() {
            return injectSignUpDetailsPresenter(SignUpDetailsPresenterFactory.newInstance(viewModelProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        // Built from the activity-scoped providers rather than this fragment's own ones.
        private SubmissionSearchResultPresenter<SearchView2> submissionSearchResultPresenter() {
            return injectSubmissionSearchResultPresenter(SubmissionSearchResultPresenterFactory.newInstance((BaseView) activityComponent.viewModelProvider.get(), (SchedulerProvider) activityComponent.apiProvider.get(),
                    (CompositeDisposable) activityComponent.disposablesProvider.get()));
        }

        @Override
        public void injectInitializingScreenFragment(InitializingScreenFragment fragment) {
            injectInitializingScreenFragment2(fragment);
        }

        @Override
        public void injectAllGroupMembersFragment(AllGroupMembersFragment fragment) {
            injectAllGroupMembersFragment2(fragment);
        }

        @Override
        public void injectMyCreatedTaskFragment(MyCreatedTaskFragment fragment) {
            injectMyCreatedTaskFragment2(fragment);
        }

        @Override
        public void injectFormFragment(FormFragment fragment) {
            injectFormFragment2(fragment);
        }

        @Override
        public void injectRelatedLinkFormSubmissionListFragment(RelatedLinkFormSubmissionListFragment fragment) {
            injectRelatedLinkFormSubmissionListFragment2(fragment);
        }

        @Override
        public void injectSearchAndFormsFiltersFragment(SearchAndFormsFiltersFragment fragment) {
            injectSearchAndFormsFiltersFragment2(fragment);
        }

        @Override
        public void injectHorizontalChatListFragment(HorizontalChatListFragment fragment) {
            injectHorizontalChatListFragment2(fragment);
        }

        @Override
        public void injectRelatedLinksFragment(RelatedLinksFragment fragment) {
            injectRelatedLinksFragment2(fragment);
        }

        @Override
        public void injectSearchResultsFragment(SearchResultsFragment fragment) {
            injectSearchResultsFragment2(fragment);
        }

        @Override
        public void injectSelectedForwardContactFragment(SelectedForwardContactFragment fragment) {
            injectSelectedForwardContactFragment2(fragment);
        }

        @Override
        public void injectChatListFragment(ChatListFragment fragment) {
            injectChatListFragment2(fragment);
        }

        @Override
        public void injectForwardFragment(ForwardFragment fragment) {
            injectForwardFragment2(fragment);
        }

        @Override
        public void injectFragmentSettings(FragmentSettings settings) {
            injectFragmentSettings2(settings);
        }

        @Override
        public void injectChatsApplyFiltersFragment(ChatsApplyFiltersFragment fragment) {
            injectChatsApplyFiltersFragment2(fragment);
        }

        @Override
        public void injectCreatedTaskInstancesFragment(CreatedTaskInstancesFragment fragment) {
            injectCreatedTaskInstancesFragment2(fragment);
        }

        /**
         * This fragment type takes no members from this component, so injection is a no-op. The
         * same applies to the other viewer fragments with empty bodies below.
         */
        @Override
        public void injectVideoViewerFragment(VideoViewerFragment fragment) {}

        @Override
        public void injectChatMessageListFragment(ChatMessageListFragment fragment) {
            injectChatMessageListFragment2(fragment);
        }

        @Override
        public void injectFeedAndPostFragment(FeedAndPostFragment fragment) {
            injectFeedAndPostFragment2(fragment);
        }

        @Override
        public void injectGalleryVideoMediaFragment(GalleryVideoMediaFragment fragment) {
            injectGalleryVideoMediaFragment2(fragment);
        }

        @Override
        public void injectPdfViewerFragment(PdfViewerFragment fragment) {}

        @Override
        public void injectTaskAssigneeFragment(TaskAssigneeFragment fragment) {
            injectTaskAssigneeFragment2(fragment);
        }

        @Override
        public void injectEnterMobileNumberOTPFragment(EnterMobileNumberOTPFragment fragment) {
            injectEnterMobileNumberOTPFragment2(fragment);
        }

        @Override
        public void injectFormsApplyFiltersFragment(FormsApplyFiltersFragment fragment) {
            injectFormsApplyFiltersFragment2(fragment);
        }

        @Override
        public void injectFilterBottomSheetFragment(FilterBottomSheetFragment fragment) {
            injectFilterBottomSheetFragment2(fragment);
        }

        @Override
        public void injectMasterCardFragment(MasterCardFragment fragment) {
            injectMasterCardFragment2(fragment);
        }

        @Override
        public void injectReportDataDialog(ReportDataDialog dialog) {
            injectReportDataDialog2(dialog);
        }

        /**
         * Fragments use the activity's factory, so view models requested from a fragment resolve
         * through the same ActivityComponentImpl as those requested by its host activity.
         */
        @Override
        public HiltViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectSubmissionSearchResultFragment(SubmissionSearchResultFragment fragment) {
            injectSubmissionSearchResultFragment2(fragment);
        }

        @Override
        public void injectPasswordResetMessageFragment(PasswordResetMessageFragment fragment) {
            injectPasswordResetMessageFragment2(fragment);
        }

        @Override
        public void injectDocViewerFragment(DocViewerFragment fragment) {}

        @Override
        public void injectCommentsFragment(CommentsFragment fragment) {
            injectCommentsFragment2(fragment);
        }

        @Override
        public void injectEnterCompanyFragment(EnterCompanyFragment fragment) {
            injectEnterCompanyFragment2(fragment);
        }

        @Override
        public void injectChooseLanguageFragment(ChooseLanguageFragment fragment) {
            injectChooseLanguageFragment2(fragment);
        }

        @Override
        public void injectTileFragment(TileFragment fragment) {
            injectTileFragment2(fragment);
        }

        @Override
        public void injectGalleryImageMediaFragment(GalleryImageMediaFragment fragment) {
            injectGalleryImageMediaFragment2(fragment);
        }

        @Override
        public void injectFingerprintFragment(FingerprintFragment fragment) {
            injectFingerprintFragment2(fragment);
        }

        @Override
        public void injectSignUpDetailsFragment(SignUpDetailsFragment fragment) {
            injectSignUpDetailsFragment2(fragment);
        }

        @Override
        public void injectMasterBlockerFragment(MasterBlockerFragment fragment) {
            injectMasterBlockerFragment2(fragment);
        }

        @Override
        public void injectADFSWebviewFragment(ADFSWebviewFragment fragment) {
            injectADFSWebviewFragment2(fragment);
        }

        @Override
        public void injectAssignedTaskListFragment(AssignedTaskListFragment fragment) {
            injectAssignedTaskListFragment2(fragment);
        }

        @Override
        public void injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment) {
            injectLoginSuccessfulFragment2(fragment);
        }

        @Override
        public void injectEnterMobileNumberFragment(EnterMobileNumberFragment fragment) {
            injectEnterMobileNumberFragment2(fragment);
        }

        @Override
        public void injectCreateQuickFilterFragment(CreateQuickFilterFragment fragment) {
            injectCreateQuickFilterFragment2(fragment);
        }

        @Override
        public void injectHomeNodeFragment(HomeNodeFragment fragment) {
            injectHomeNodeFragment2(fragment);
        }

        @Override
        public void injectExcelViewerFragment(ExcelViewerFragment fragment) {}

        @Override
        public void injectNotificationFragment(NotificationFragment fragment) {
            injectNotificationFragment2(fragment);
        }

        @Override
        public void injectPptViewerFragment(PptViewerFragment fragment) {}

        @Override
        public void injectSearchFilterFragment(SearchFilterFragment fragment) {
            injectSearchFilterFragment2(fragment);
        }

        @Override
        public void injectEnterEmailFragment(EnterEmailFragment fragment) {
            injectEnterEmailFragment2(fragment);
        }

        @Override
        public void injectGalleryAudioMediaFragment(GalleryAudioMediaFragment fragment) {
            injectGalleryAudioMediaFragment2(fragment);
        }

        @Override
        public void injectMediaFragment(MediaFragment fragment) {
            injectMediaFragment2(fragment);
        }

        @Override
        public void injectFragmentHtmlView(FragmentHtmlView view) {
            injectFragmentHtmlView2(view);
        }

        @Override
        public void injectEnableFingerprintFragment(EnableFingerprintFragment fragment) {
            injectEnableFingerprintFragment2(fragment);
        }

        @Override
        public void injectCreatePasswordFragment(CreatePasswordFragment fragment) {
            injectCreatePasswordFragment2(fragment);
        }

        @Override
        public void injectFragmentGroupList(FragmentGroupList list) {
            injectFragmentGroupList2(list);
        }

        @Override
        public void injectAudioViewerFragment(AudioViewerFragment fragment) {}

        @Override
        public void injectGalleryDocMediaFragment(GalleryDocMediaFragment fragment) {
            injectGalleryDocMediaFragment2(fragment);
        }

        @Override
        public void injectPhonePasswordLoginFragment(PhonePasswordLoginFragment fragment) {
            injectPhonePasswordLoginFragment2(fragment);
        }

        @Override
        public void injectFormCardSelectionFragment(FormCardSelectionFragment fragment) {
            injectFormCardSelectionFragment2(fragment);
        }

        @Override
        public void injectContactsFragment(ContactsFragment fragment) {
            injectContactsFragment2(fragment);
        }

        @Override
        public void injectImageViewerFragment(ImageViewerFragment fragment) {}

        @Override
        public void injectEmailPasswordLoginFragment(EmailPasswordLoginFragment fragment) {
            injectEmailPasswordLoginFragment2(fragment);
        }

        @Override
        public void injectTextViewerFragment(TextViewerFragment fragment) {}

        @Override
        public void injectCommentSearchResultFragment(CommentSearchResultFragment fragment) {
            injectCommentSearchResultFragment2(fragment);
        }

        @Override
        public void injectFormChatListFragment(FormChatListFragment fragment) {
            injectFormChatListFragment2(fragment);
        }

        @Override
        public void injectSelectedForwardGroupFragment(SelectedForwardGroupFragment fragment) {
            injectSelectedForwardGroupFragment2(fragment);
        }

        @Override
        public void injectFailedFormSubmissionsListFragment(FailedFormSubmissionsListFragment fragment) {
            injectFailedFormSubmissionsListFragment2(fragment);
        }

        @Override
        public void injectDraftedFormsFragment(DraftedFormsFragment fragment) {
            injectDraftedFormsFragment2(fragment);
        }

        @Override
        public void injectCaseViewFragment(CaseViewFragment fragment) {
            injectCaseViewFragment2(fragment);
        }

        @Override
        public void injectCommentsFilterFragment(CommentsFilterFragment fragment) {
            injectCommentsFilterFragment2(fragment);
        }

        @Override
        public void injectChatSearchResultFragment(ChatSearchResultFragment fragment) {
            injectChatSearchResultFragment2(fragment);
        }

        @Override
        public void injectGroupGridViewFragment(GroupGridViewFragment fragment) {
            injectGroupGridViewFragment2(fragment);
        }

        @Override
        public void injectAssignedTasksFragment(AssignedTasksFragment fragment) {
            injectAssignedTasksFragment2(fragment);
        }

        @Override
        public void injectFileViewerFragment(FileViewerFragment fragment) {}

        @Override
        public void injectTaskTemplateParentFragment(TaskTemplateParentFragment fragment) {
            injectTaskTemplateParentFragment2(fragment);
        }

        @Override
        public void injectEnterEmailOTPFragment(EnterEmailOTPFragment fragment) {
            injectEnterEmailOTPFragment2(fragment);
        }

        /**
         * Creates the fragment-scoped instance selected by {@code switchId}.
         */
        private static final class SwitchingProvider<T> implements PresenterFactory<T> {
            private final SingletonComponentImpl singletonComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final ActivityComponentImpl activityComponent;
            private final FragmentComponentImpl fragmentComponent;
            private final int switchId;

            SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent, int switchId) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.fragmentComponent = fragmentComponent;
                this.switchId = switchId;
            }

            /**
             * Ids map to FragmentModule bindings as follows: 0 is the BaseView, 1 the
             * SchedulerProvider and 2 the CompositeDisposable. Any other id throws an
             * AssertionError carrying that id. Every instance is created from this component's own
             * FragmentModule.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                int id = switchId;
                if (id != 0) {
                    if (id != 1) {
                        if (id != 2) {
                            throw new AssertionError(switchId);
                        }
                        // The unchecked casts in this method hold only while each id is used with
                        // the matching provider field type. For example, id 2 must feed a
                        // PresenterFactory<CompositeDisposable>.
                        return (T) FragmentModuleCompositeDisposableFactory.provide(fragmentComponent.fragmentModule);
                    }
                    return (T) FragmentModuleSchedulerProviderFactory.provide(fragmentComponent.fragmentModule);
                }
                // Id 0 is the only binding that also needs the Fragment this component was built
                // for.
                return (T) FragmentModuleBaseViewFactory.provide(fragmentComponent.fragmentModule, fragmentComponent.fragment);
            }
        }
    }

    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;
        private final SingletonComponentImpl singletonComponent;

        private ServiceCBuilder(SingletonComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Fails if setService was never called. A component cannot be built for an unknown
         * service.
         */
        @Override
        public BaseServiceHolder build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(singletonComponent, service);
        }

        /**
         * A null service is rejected here, at set time, rather than later in build(). Returns this
         * so the calls can be chained.
         */
        @Override
        public ServiceCBuilder setService(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final SingletonComponentImpl app;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ViewModelCBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.app = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Both the SavedStateHandle and the ViewModelLifecycle must have been set. Either one
         * missing makes build() fail before any component exists.
         */
        @Override
        public BaseTaskHolder build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(app, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        /**
         * Null is rejected immediately, so a value that passes this setter is never null at
         * build().
         */
        @Override
        public ViewModelCBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder setViewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }

    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityC;

        private FragmentCBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponentImpl) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityC = activityComponentImpl;
        }

        /**
         * Each build creates a new FragmentModule, so no two fragment components share module
         * state. A missing fragment makes build() fail.
         */
        @Override
        public BaseFeatureHolder build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityC, new FragmentModule(), fragment);
        }

        /**
         * Rejects null and returns this for chaining. Calling it again replaces the earlier
         * fragment.
         */
        @Override
        public FragmentCBuilder setFragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ActivityCBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Each build creates a new ActivityModule tied to the given activity. A missing activity
         * makes build() fail.
         */
        @Override
        public BaseUiContract build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ActivityModule(), activity);
        }

        /**
         * Rejects null and returns this for chaining.
         */
        @Override
        public ActivityCBuilder setActivity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }
    }

    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final SingletonComponentImpl singletonComponent;

        private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Needs no input. Each call makes a separate retained component with its own memoized
         * lifecycle, so two builds never share one.
         */
        @Override
        public HiltBaseHelper build() {
            return new ActivityRetainedComponentImpl(singletonComponent);
        }
    }
}
