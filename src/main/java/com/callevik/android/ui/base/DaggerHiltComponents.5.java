package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.adapters.TileActivity;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.camera.ActivityBarCodeScanner;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.bulkaction.BulkActionActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.comments.CommentSearchResultPresenter;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.comments.CommentsFilterFragment;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.android.ui.form.ActivityForm;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityCreateGroupAddMember;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.media.CustomGalleryActivity;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.android.ui.payment.PaymentTermsAndConditionActivity;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.android.ui.tag.JoinTagActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import com.callevik.android.ui.base.ActivityComponentBuilder;
import com.callevik.android.ui.base.ActivityRetainedComponentBuilder;
import com.callevik.android.ui.base.FragmentComponentBuilder;
import com.callevik.android.ui.base.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Dagger component tree for the app, built on Hilt's scopes: singleton, then activity-retained,
 * then activity, then fragment, with view-model and service components alongside. Each child keeps
 * references to its parents and reads parent-scoped bindings through them, so a binding is not
 * rebuilt at a lower level.
 */
public final class DaggerHiltComponents {

    /**
     * Component for services. It supplies only singleton-scoped members, read through the
     * singleton component.
     */
    private static final class ServiceComponentImpl extends AppServiceComponent {
        private final ServiceComponentImpl serviceComponent = this;
        private final SingletonComponentImpl singletonComponent;

        private ServiceComponentImpl(SingletonComponentImpl singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Sets the listener's fields directly rather than through a constructor. Each field gets
         * its value from the singleton provider at the moment of injection. Returns the same
         * instance so calls can be chained.
         */
        private SPGCMListenerService injectSPGCMListenerService2(SPGCMListenerService service) {
            com.callevik.android.services.SPGCMListenerServiceMembersInjector.injectObjectMapper(service, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
            com.callevik.android.services.SPGCMListenerServiceMembersInjector.injectPreferences(service, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
            return service;
        }

        @Override
        public void injectSPGCMListenerService(SPGCMListenerService service) {
            // The returned instance is discarded; only the field assignments matter here.
            injectSPGCMListenerService2(service);
        }
    }

    /**
     * Component kept across configuration changes of one activity. Activity components built from
     * it share its lifecycle object.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;
        /**
         * Instance initializers run before the constructor body. This field is therefore already
         * non-null when initialize() passes it to SwitchingProvider.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent = this;
        private final SingletonComponentImpl singletonComponent;

        private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
            // Must come after singletonComponent is assigned, because SwitchingProvider copies
            // that reference when it is constructed. Calling it earlier would capture null.
            initialize();
        }

        private void initialize() {
            // DoubleCheck memoizes: the first get() creates the lifecycle, and every later get()
            // returns that same object, thread-safely. Id 0 selects the lifecycle branch in
            // SwitchingProvider.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A fresh builder on each call. Every activity component it builds points back to this
            // retained component.
            return new ActivityComponentBuilderImpl(singletonComponent, activityRetainedComponent);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Returns the same instance on every call for the life of this component, because the
            // provider is wrapped in DoubleCheck.
            return provideActivityRetainedLifecycleProvider.get();
        }

        /**
         * One Provider class serves every binding of this component by dispatching on id, instead
         * of one class per binding. The id is fixed at construction.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @Override
            public T get() {
                // Only id 0 is defined at this level. Any other id is a wiring mistake and fails
                // fast with an AssertionError that carries the id.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Unchecked cast. The caller's T must be the type id 0 yields; otherwise a
                // ClassCastException surfaces where the value is used, not here.
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Component for view models. It is built only through ViewModelComponentBuilderImpl, which
     * insists on both a SavedStateHandle and a ViewModelLifecycle.
     */
    private static final class ViewModelComponentImpl extends AppViewModelComponent {
        private final ViewModelComponentImpl viewModelComponent = this;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ViewModelComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // No view-model bindings exist, so this map is empty. It has to stay in step with the
            // empty key set passed in getHiltInternalFactoryFactory when a binding is added.
            return Collections.emptyMap();
        }
    }

    /**
     * Collects the two required inputs. A new builder is created on each
     * getHiltInternalFactoryFactory call, so separate view models never share one.
     */
    private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ViewModelComponentBuilderImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public AppViewModelComponent build() {
            // Both inputs are checked at build time. Calling build() before setting either one
            // throws IllegalStateException naming the missing class.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            // Null is rejected here with NullPointerException, so the failure points at the caller
            // that passed null rather than at build().
            savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }
    }

    /**
     * Builds fragment components. It carries all three ancestors so the fragment can reach
     * singleton, retained and activity bindings.
     */
    private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        private Fragment fragment;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;

        private FragmentComponentBuilderImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public AppFragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // A new ui.FragmentModule for every fragment component, so module state is not shared
            // between fragments.
            return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, new ui.FragmentModule(), fragment);
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            // Null is rejected at set time. Leaving the fragment unset instead fails in build()
            // with IllegalStateException.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Builds activity components under one retained component. The activity itself is the only
     * required input.
     */
    private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ActivityComponentBuilderImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public AppActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // A new ui.ActivityModule for every activity component, so module state is not shared
            // between activities.
            return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ui.ActivityModule(), activity);
        }

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }
    }

    /**
     * Needs no inputs, so build() cannot fail a requirement check. Each call returns a new
     * retained component over the same singleton component.
     */
    private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        private final SingletonComponentImpl singletonComponent;

        private ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public AppActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(singletonComponent);
        }
    }

    private static final class ActivityComponentImpl extends AppActivityComponent {
        /**
         * Served by SwitchingProvider id 0.
         */
        private Provider<ActivityHelper> activityHelperProvider;
        /**
         * Served by SwitchingProvider id 1.
         */
        private Provider<rx.schedulers.SchedulerProvider> schedulerProviderProvider;
        /**
         * Served by SwitchingProvider id 2.
         */
        private Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
        /**
         * Self-reference handed to child builders and to SwitchingProvider, so children resolve
         * activity bindings against this exact instance.
         */
        private final ActivityComponentImpl activityComponent = this;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ui.ActivityModule activityModule;
        private final Activity activity;

        /**
         * Every public inject method delegates to a matching helper that sets the fields and
         * returns the instance. The return value is discarded here.
         */
        @Override
        public void injectJoinTagActivity(JoinTagActivity activity) {
            injectJoinTagActivity2(activity);
        }

        @Override
        public void injectPaymentActivity(PaymentActivity activity) {
            injectPaymentActivity2(activity);
        }

        @Override
        public void injectActivityTagGroupDetail(ActivityTagGroupDetail detail) {
            injectActivityTagGroupDetail2(detail);
        }

        @Override
        public void injectMediaActivity(MediaActivity activity) {
            injectMediaActivity2(activity);
        }

        @Override
        public void injectChooseLanguageActivity(ChooseLanguageActivity activity) {
            injectChooseLanguageActivity2(activity);
        }

        @Override
        public void injectActivityShowAnswer(ActivityShowAnswer answer) {
            injectActivityShowAnswer2(answer);
        }

        @Override
        public void injectFormSearchFilterActivity(FormSearchFilterActivity activity) {
            injectFormSearchFilterActivity2(activity);
        }

        @Override
        public void injectActivityInvitations(ActivityInvitations invitations) {
            injectActivityInvitations2(invitations);
        }

        @Override
        public void injectActivityCreateDirectory(ActivityCreateDirectory directory) {
            injectActivityCreateDirectory2(directory);
        }

        @Override
        public void injectActivityCreateGroup(ActivityCreateGroup group) {
            injectActivityCreateGroup2(group);
        }

        @Override
        public void injectGalleryActivity(GalleryActivity activity) {
            injectGalleryActivity2(activity);
        }

        @Override
        public void injectMyCreatedTaskActivity(MyCreatedTaskActivity activity) {
            injectMyCreatedTaskActivity2(activity);
        }

        @Override
        public void injectEntityStatusActivity(EntityStatusActivity activity) {
            injectEntityStatusActivity2(activity);
        }

        @Override
        public void injectActivityAssociatedUserAndGroupList(ActivityAssociatedUserAndGroupList list) {
            injectActivityAssociatedUserAndGroupList2(list);
        }

        @Override
        public void injectImportDirectoryActivity(ImportDirectoryActivity activity) {
            injectImportDirectoryActivity2(activity);
        }

        @Override
        public void injectViewSharedContactActivity(ViewSharedContactActivity activity) {
            injectViewSharedContactActivity2(activity);
        }

        @Override
        public void injectAccountStatementActivity(AccountStatementActivity activity) {
            injectAccountStatementActivity2(activity);
        }

        @Override
        public void injectSplashActivity(SplashActivity activity) {
            injectSplashActivity2(activity);
        }

        @Override
        public void injectCreateTaskActivity(CreateTaskActivity activity) {
            injectCreateTaskActivity2(activity);
        }

        @Override
        public void injectNewChatActivity(NewChatActivity activity) {
            injectNewChatActivity2(activity);
        }

        @Override
        public void injectActivityCreateGroupAddMember(ActivityCreateGroupAddMember member) {
            injectActivityCreateGroupAddMember2(member);
        }

        @Override
        public void injectActivityCreateForm(ActivityCreateForm form) {
            injectActivityCreateForm2(form);
        }

        @Override
        public void injectLoginDetailsActivity(LoginDetailsActivity activity) {
            injectLoginDetailsActivity2(activity);
        }

        @Override
        public void injectCameraActivity(CameraActivity activity) {}

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragments built from here get this activity component as parent, so they share its
            // activity-scoped bindings.
            return new FragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent);
        }

        @Override
        public void injectActivityGroupMembers(ActivityGroupMembers members) {
            injectActivityGroupMembers2(members);
        }

        @Override
        public void injectForwardActivity(ForwardActivity activity) {
            injectForwardActivity2(activity);
        }

        @Override
        public void injectLedgerActivity(LedgerActivity activity) {
            injectLedgerActivity2(activity);
        }

        @Override
        public void injectImageViewerActivity(ImageViewerActivity activity) {
            injectImageViewerActivity2(activity);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The empty key set means no Hilt view models are handled at this level, matching
            // getHiltViewModelMap. A new builder per call gives each view model its own component.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.emptySet(), new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
        }

        @Override
        public void injectSignUpDetailsActivity(SignUpDetailsActivity activity) {
            injectSignUpDetailsActivity2(activity);
        }

        @Override
        public void injectProfileAdditionalDetailsActivity(ProfileAdditionalDetailsActivity activity) {
            injectProfileAdditionalDetailsActivity2(activity);
        }

        @Override
        public void injectGalleryInFullScreenActivity(GalleryInFullScreenActivity activity) {
            injectGalleryInFullScreenActivity2(activity);
        }

        @Override
        public void injectCommentsActivity(CommentsActivity activity) {
            injectCommentsActivity2(activity);
        }

        @Override
        public void injectDashboardActivity(DashboardActivity activity) {
            injectDashboardActivity2(activity);
        }

        @Override
        public void injectADFSWebviewActivity(ADFSWebviewActivity activity) {
            injectADFSWebviewActivity2(activity);
        }

        @Override
        public void injectSearchResultsActivity(SearchResultsActivity activity) {
            injectSearchResultsActivity2(activity);
        }

        @Override
        public void injectFormSettingActivity(FormSettingActivity activity) {
            injectFormSettingActivity2(activity);
        }

        @Override
        public void injectSelectedForwardActivity(SelectedForwardActivity activity) {
            injectSelectedForwardActivity2(activity);
        }

        @Override
        public void injectRealTimeAlertsActivity(RealTimeAlertsActivity activity) {
            injectRealTimeAlertsActivity2(activity);
        }

        @Override
        public void injectMyTaskStatusActivity(MyTaskStatusActivity activity) {
            injectMyTaskStatusActivity2(activity);
        }

        @Override
        public void injectSignUpSuccessfulActivity(SignUpSuccessfulActivity activity) {
            injectSignUpSuccessfulActivity2(activity);
        }

        @Override
        public void injectCanvasActivity(CanvasActivity activity) {
            injectCanvasActivity2(activity);
        }

        @Override
        public void injectOnBoardingActivity(OnBoardingActivity activity) {
            injectOnBoardingActivity2(activity);
        }

        @Override
        public void injectActivityGroupMemberToAddList(ActivityGroupMemberToAddList list) {
            injectActivityGroupMemberToAddList2(list);
        }

        @Override
        public void injectActivityForwardMessage(ActivityForwardMessage message) {
            injectActivityForwardMessage2(message);
        }

        @Override
        public void injectActivityForm(ActivityForm form) {
            injectActivityForm2(form);
        }

        @Override
        public void injectProfileActivity(ProfileActivity activity) {
            injectProfileActivity2(activity);
        }

        @Override
        public void injectAlterLedgerActivity(AlterLedgerActivity activity) {
            injectAlterLedgerActivity2(activity);
        }

        @Override
        public void injectImageSelectionActivity(ImageSelectionActivity activity) {
            injectImageSelectionActivity2(activity);
        }

        @Override
        public void injectAboutUsWebViewActivity(AboutUsWebViewActivity activity) {
            injectAboutUsWebViewActivity2(activity);
        }

        @Override
        public void injectSearchAndFiltersActivity(SearchAndFiltersActivity activity) {
            injectSearchAndFiltersActivity2(activity);
        }

        @Override
        public void injectActivityBarCodeScanner(ActivityBarCodeScanner scanner) {
            injectActivityBarCodeScanner2(scanner);
        }

        @Override
        public void injectActivityAssignee(ActivityAssignee assignee) {
            injectActivityAssignee2(assignee);
        }

        @Override
        public void injectDraftedFormsListActivity(DraftedFormsListActivity activity) {
            injectDraftedFormsListActivity2(activity);
        }

        @Override
        public void injectCreatePostActivity(CreatePostActivity activity) {
            injectCreatePostActivity2(activity);
        }

        @Override
        public void injectActivityTrackerInfo(ActivityTrackerInfo info) {
            injectActivityTrackerInfo2(info);
        }

        @Override
        public void injectReportDataActivity(ReportDataActivity activity) {
            injectReportDataActivity2(activity);
        }

        @Override
        public void injectCaseManagementActivity(CaseManagementActivity activity) {
            injectCaseManagementActivity2(activity);
        }

        @Override
        public void injectActivitySelectCompany(ActivitySelectCompany company) {
            injectActivitySelectCompany2(company);
        }

        @Override
        public void injectCustomGalleryActivity(CustomGalleryActivity activity) {
            injectCustomGalleryActivity2(activity);
        }

        @Override
        public void injectChatStatusActivity(ChatStatusActivity activity) {
            injectChatStatusActivity2(activity);
        }

        @Override
        public void injectFingerprintLoginActivity(FingerprintLoginActivity activity) {
            injectFingerprintLoginActivity2(activity);
        }

        @Override
        public void injectBulkActionActivity(BulkActionActivity activity) {
            injectBulkActionActivity2(activity);
        }

        @Override
        public void injectPaymentTermsAndConditionActivity(PaymentTermsAndConditionActivity activity) {
            injectPaymentTermsAndConditionActivity2(activity);
        }

        @Override
        public void injectLocationAttachmentActivity(LocationAttachmentActivity activity) {
            injectLocationAttachmentActivity2(activity);
        }

        @Override
        public void injectSubmitFormActivity(SubmitFormActivity activity) {
            injectSubmitFormActivity2(activity);
        }

        @Override
        public void injectRegisterActivity(RegisterActivity activity) {
            injectRegisterActivity2(activity);
        }

        @Override
        public void injectShowResultActivity(ShowResultActivity activity) {
            injectShowResultActivity2(activity);
        }

        @Override
        public void injectEnterCompanyActivity(EnterCompanyActivity activity) {
            injectEnterCompanyActivity2(activity);
        }

        @Override
        public void injectMyTaskSubmissionActivity(MyTaskSubmissionActivity activity) {
            injectMyTaskSubmissionActivity2(activity);
        }

        @Override
        public void injectImageAnnotationActivity(ImageAnnotationActivity activity) {
            injectImageAnnotationActivity2(activity);
        }

        @Override
        public void injectFormInsightListActivity(FormInsightListActivity activity) {
            injectFormInsightListActivity2(activity);
        }

        @Override
        public void injectShareChartActivity(ShareChartActivity activity) {
            injectShareChartActivity2(activity);
        }

        @Override
        public void injectAllKhataAccountHistoryActivity(AllKhataAccountHistoryActivity activity) {
            injectAllKhataAccountHistoryActivity2(activity);
        }

        @Override
        public void injectTileActivity(TileActivity activity) {
            injectTileActivity2(activity);
        }

        @Override
        public void injectHTMLViewActivity(HTMLViewActivity activity) {
            injectHTMLViewActivity2(activity);
        }

        @Override
        public void injectPollViewActivity(PollViewActivity activity) {
            injectPollViewActivity2(activity);
        }

        @Override
        public void injectRegistrationDetailsActivity(RegistrationDetailsActivity activity) {
            injectRegistrationDetailsActivity2(activity);
        }

        @Override
        public void injectPayActivity(PayActivity activity) {
            injectPayActivity2(activity);
        }

        @Override
        public void injectRichTextFieldActivity(RichTextFieldActivity activity) {
            injectRichTextFieldActivity2(activity);
        }

        /**
         * Dispatches by id: 0 gives ActivityHelper, 1 the scheduler provider, 2 the disposables.
         * The ids line up with the three provider fields above.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final ActivityComponentImpl activityComponent;
            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.id = id;
            }

            @Override
            public T get() {
                // With the nested checks, 0 falls through to the last return, 1 and 2 return
                // early, and anything else throws. A new binding needs both a new id and a new
                // branch.
                int providerId = id;
                if (providerId != 0) {
                    if (providerId != 1) {
                        if (providerId != 2) {
                            throw new AssertionError(id);
                        }
                        // Built from this activity's module, so it belongs to one activity
                        // component.
                        return (T) ui.DisposablesFactory.provide(ActivityComponentImpl.activityModuleOf(activityComponent));
                    }
                    return (T) ui.SchedulerProviderFactory.provide(ActivityComponentImpl.activityModuleOf(activityComponent));
                }
                // ActivityHelper is the only one of the three that also needs the activity passed
                // to the builder, on top of the module.
                return (T) ui.ActivityHelperFactory.provide(ActivityComponentImpl.activityModuleOf(activityComponent), ActivityComponentImpl.activityOf(activityComponent));
            }
        }
    }

    /**
     * Fragment-level component. It declares its own provider fields for the same three types the
     * activity component serves.
     */
    private static final class FragmentComponentImpl extends AppFragmentComponent {
        private Provider<ActivityHelper> activityHelperProvider;
        private Provider<rx.schedulers.SchedulerProvider> schedulerProviderProvider;
        private Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
        private final FragmentComponentImpl fragmentComponent = this;
        private final SingletonComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;
        private final ui.FragmentModule fragmentModule;
        private final Fragment fragment;

        private FragmentComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, ui.FragmentModule fragmentModule, Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentModule = fragmentModule;
            this.fragment = fragment;
            // Runs last, after every field including singletonComponent has been assigned. That
            // way nothing is read before it is set.
            initialize(fragmentModule, fragment);
        }

        /**
         * Injection follows the class hierarchy: BasePresenter fields first, then ChatPresenter's.
         * Preferences is set at both levels, and both calls go through the same singleton
         * provider.
         */
        private CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> injectCommentSearchResultPresenter(CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> presenter) {
            BasePresenterMembersInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
            BasePresenterMembersInjector.injectDataManager(presenter, (data.DataManager) SingletonComponentImpl.dataManagerProvider(singletonComponent).get());
            // A new EntityMapper for each presenter injected, not shared between presenters.
            com.callevik.android.ui.chat.ChatPresenterMembersInjector.injectEntityMapper(presenter, new mapper.EntityMapper());
            com.callevik.android.ui.chat.ChatPresenterMembersInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
            com.callevik.android.ui.chat.ChatPresenterMembersInjector.injectDatabaseHelper(presenter, (db.DatabaseHelper) SingletonComponentImpl.databaseHelperProvider(singletonComponent).get());
            return presenter;
        }

        /**
         * The base-fragment fields are set before the presenter. The presenter comes from
         * initializingScreenPresenter() on each injection.
         */
        private InitializingScreenFragment injectInitializingScreenFragment2(InitializingScreenFragment fragment) {
            BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectDatabaseHelper(fragment, (db.DatabaseHelper) SingletonComponentImpl.databaseHelperProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectDataManager(fragment, (data.DataManager) SingletonComponentImpl.dataManagerProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectSessionManager(fragment, (session.SessionManager) SingletonComponentImpl.sessionManagerProvider(singletonComponent).get());
            com.callevik.android.ui.login.initializingScreen.InitializingScreenFragmentMembersInjector.injectPresenter(fragment, initializingScreenPresenter());
            return fragment;
        }

        private CommentsFilterFragment injectCommentsFilterFragment2(CommentsFilterFragment fragment) {
            BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectDatabaseHelper(fragment, (db.DatabaseHelper) SingletonComponentImpl.databaseHelperProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectDataManager(fragment, (data.DataManager) SingletonComponentImpl.dataManagerProvider(singletonComponent).get());
            BaseFragmentMembersInjector.injectSessionManager(fragment, (session.SessionManager) SingletonComponentImpl.sessionManagerProvider(singletonComponent).get());
            // The activity dependency comes from the parent activity component, so the fragment
            // and its activity share it.
            com.callevik.android.ui.chat.ChatFragmentMembersInjector.injectActivityDependency(fragment, ActivityComponentImpl.activityDependencyOf(activityComponent));
            // Each presenter is obtained by its own call during this injection. The
            // ChatFragment-level fields go in before the CommentsFilterFragment-level one.
            com.callevik.android.ui.chat.ChatFragmentMembersInjector.injectChatListPresenter(fragment, chatListPresenter());
            com.callevik.android.ui.comments.CommentsFilterFragmentMembersInjector.injectCommentsFilterPresenter(fragment, commentsFilterPresenter());
            return fragment;
        }
    }
}
