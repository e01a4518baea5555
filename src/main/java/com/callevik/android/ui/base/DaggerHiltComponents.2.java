package com.callevik.android.ui.base;

import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.AddDirectoryMembersInjector;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.mediaDirectory.AddDirectoryView;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.alerts.BroadcastReportActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsFieldInjector;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.CaseManagementMembersInjector;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementView;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.bulkaction.BulkActionActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskInjector;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.createPost.CreatePostMembersInjector;
import com.callevik.android.ui.createPost.CreatePostPresenter;
import com.callevik.android.ui.createPost.CreatePostView;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.groups.UpdateGroupNameMembersInjector;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.login.LoginPresenter;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.media.CustomGalleryActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.migration.MigrationPresenterBinder;
import com.callevik.android.ui.migration.MigrationView;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.android.ui.payment.PaymentTermsAndConditionActivity;
import com.callevik.android.ui.poll.PollPresenter;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.poll.PollViewActivityPresenterInjector;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.profile.ProfileActivityMembersInjector;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity;
import com.callevik.android.ui.profile.ProfilePresenter;
import com.callevik.android.ui.profile.ProfilePresenterMembersInjector;
import ui.contract.FormView;
import com.callevik.android.ui.base.ApplicationInjector;

/**
 * Holds the component implementations that fill injected fields on screens and presenters.
 */
public final class DaggerHiltComponents {

  // Injects the shared dependencies into activities and presenters.
  private static final class ActivityComponentImpl extends BaseUiContract {

    /**
     * Final, so this component is tied to one module instance for its whole life.
     */
    private final ApplicationInjector activityModule;

    /**
     * Every value injected below comes from a provider on this singleton component, read at the
     * moment of injection. Each setter calls get() on its own, so one method can call the same
     * provider several times.
     */
    private final DaggerHiltComponents.SingletonComponentImpl appComponent;

    /**
     * Sets the five base-activity fields that every screen here receives: object mapper,
     * preferences, event tracker, session manager and data store. The event tracker comes from
     * cacheProvider and the session manager from appContainerProvider. Keep those pairings if
     * providers are renamed or split. The same instance is returned so the call can be chained.
     */
    private CanvasActivity injectCanvasActivity(CanvasActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Same five base fields as injectCanvasActivity. Nothing here is specific to this screen.
     */
    private AlterLedgerActivity injectAlterLedgerActivity(AlterLedgerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private BulkActionActivity injectBulkActionActivity(BulkActionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private CommentsActivity injectCommentsActivity(CommentsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private ProfileAdditionalDetailsActivity injectProfileAdditionalDetailsActivity(
        ProfileAdditionalDetailsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private CustomGalleryActivity injectCustomGalleryActivity(CustomGalleryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * ActivityTrackerInfo goes through the same base-activity injector as the screens. It receives
     * the same five fields.
     */
    private ActivityTrackerInfo injectActivityTrackerInfo(ActivityTrackerInfo instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private NewChatActivity injectNewChatActivity(NewChatActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private MediaActivity injectMediaActivity(MediaActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private ChooseLanguageActivity injectChooseLanguageActivity(ChooseLanguageActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private AllKhataAccountHistoryActivity injectAllKhataAccountHistoryActivity(
        AllKhataAccountHistoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private PaymentTermsAndConditionActivity injectPaymentTermsAndConditionActivity(
        PaymentTermsAndConditionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private BroadcastReportActivity injectBroadcastReportActivity(BroadcastReportActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private ChatStatusActivity injectChatStatusActivity(ChatStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the poll presenter, which is set after the others.
     */
    private PollViewActivity injectPollViewActivity(PollViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // The presenter is attached last, after the five base fields. It comes from
      // createPollPresenter() on each call, not from a provider on appComponent.
      PollViewActivityPresenterInjector.injectPresenter(instance, createPollPresenter());
      return instance;
    }

    /**
     * Base fields plus the real-time alerts presenter.
     */
    private RealTimeAlertsActivity injectRealTimeAlertsActivity(RealTimeAlertsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // Base fields first, then the real-time alerts presenter built by
      // createRealTimeAlertsPresenter() for this call.
      RealTimeAlertsFieldInjector.injectPresenter(instance, createRealTimeAlertsPresenter());
      return instance;
    }

    /**
     * Base fields plus the case management presenter.
     */
    private CaseManagementActivity injectCaseManagementActivity(CaseManagementActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // Base fields first, then the case management presenter built by
      // createCaseManagementPresenter() for this call.
      CaseManagementMembersInjector.injectPresenter(instance, createCaseManagementPresenter());
      return instance;
    }

    /**
     * Base fields plus a second mapper injection through the group-name injector.
     */
    private ActivityUpdateGroupName injectActivityUpdateGroupName(ActivityUpdateGroupName instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // The object mapper is set twice on this screen. It is set once as a base-activity field
      // above and once through the group-name injector, each time from its own get() call.
      // Removing either call leaves that slot unset.
      UpdateGroupNameMembersInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private PayActivity injectPayActivity(PayActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the profile presenter.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // Base fields first, then the profile presenter from createProfilePresenter(). That
      // presenter carries both the base and the profile-specific preference and mapper fields.
      ProfileActivityMembersInjector.injectPresenter(instance, createProfilePresenter());
      return instance;
    }

    /**
     * Base fields plus the created-task presenter.
     */
    private MyCreatedTaskActivity injectMyCreatedTaskActivity(MyCreatedTaskActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // This screen's injector uses setPresenter rather than injectPresenter. The presenter still
      // comes from createMyCreatedTaskPresenter() after the base fields are set.
      MyCreatedTaskInjector.setPresenter(instance, createMyCreatedTaskPresenter());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private ActivityTagGroupDetail injectActivityTagGroupDetail(ActivityTagGroupDetail instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the add-directory presenter.
     */
    private AddDirectoryActivity injectAddDirectoryActivity(AddDirectoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // Base fields first, then the add-directory presenter built by createAddDirectoryPresenter()
      // for this call.
      AddDirectoryMembersInjector.injectPresenter(instance, createAddDirectoryPresenter());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private MyTaskStatusActivity injectMyTaskStatusActivity(MyTaskStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the migration presenter.
     */
    private MigrationActivity injectMigrationActivity(MigrationActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // The migration screen's presenter is attached through bindPresenter on its own binder,
      // after the base fields. The value comes from createMigrationPresenter().
      MigrationPresenterBinder.bindPresenter(instance, createMigrationPresenter());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private MyTaskSubmissionActivity injectMyTaskSubmissionActivity(MyTaskSubmissionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the create-post presenter.
     */
    private CreatePostActivity injectCreatePostActivity(CreatePostActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      // Base fields first, then the create-post presenter built by createCreatePostPresenter() for
      // this call.
      CreatePostMembersInjector.injectPresenter(instance, createCreatePostPresenter());
      return instance;
    }

    /**
     * Only the shared base fields are set. No presenter is attached to this screen.
     */
    private CreateTaskActivity injectCreateTaskActivity(CreateTaskActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, appComponent.objectMapperProvider.get());
      BaseActivityInjector.setPreferences(instance, appComponent.preferencesProvider.get());
      BaseActivityInjector.setEventTracker(instance, appComponent.cacheProvider.get());
      BaseActivityInjector.setSessionManager(instance, appComponent.appContainerProvider.get());
      BaseActivityInjector.setDataStore(instance, appComponent.storeProvider.get());
      return instance;
    }

    /**
     * Presenters receive only three base fields: preferences, mapper and app container. Unlike
     * activities, they get no event tracker or data store. The app container here comes from the
     * same provider that activities receive as their session manager.
     */
    private LoginPresenter<Object> injectLoginPresenter(LoginPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields as injectLoginPresenter. The type argument fixes the view
     * to MigrationView.
     */
    private MigrationPresenter<MigrationView> injectMigrationPresenter(
        MigrationPresenter<MigrationView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is AddDirectoryView.
     */
    private AddDirectoryPresenter<AddDirectoryView> injectAddDirectoryPresenter(
        AddDirectoryPresenter<AddDirectoryView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is MyCreatedTaskView.
     */
    private MyCreatedTaskPresenter<MyCreatedTaskView> injectMyCreatedTaskPresenter(
        MyCreatedTaskPresenter<MyCreatedTaskView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is CaseManagementView.
     */
    private CaseManagementPresenter<CaseManagementView> injectCaseManagementPresenter(
        CaseManagementPresenter<CaseManagementView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is CreatePostView.
     */
    private CreatePostPresenter<CreatePostView> injectCreatePostPresenter(
        CreatePostPresenter<CreatePostView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is left as Object.
     */
    private PollPresenter<Object> injectPollPresenter(PollPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }

    /**
     * Three presenter base fields plus the profile presenter's own preferences and mapper. The
     * view type is FormView.
     */
    private ProfilePresenter<FormView> injectProfilePresenter(ProfilePresenter<FormView> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      // The profile presenter has its own preferences and mapper slots as well as the base ones.
      // Both pairs are filled here, each from a separate get() call on the same provider.
      ProfilePresenterMembersInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      ProfilePresenterMembersInjector.injectObjectMapper(instance, appComponent.objectMapperProvider.get());
      return instance;
    }

    /**
     * Same three presenter base fields. The view type is left as Object.
     */
    private RealTimeAlertsPresenter<Object> injectRealTimeAlertsPresenter(
        RealTimeAlertsPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, appComponent.preferencesProvider.get());
      BasePresenterInjector.injectMapper(instance, appComponent.objectMapperProvider.get());
      BasePresenterInjector.injectAppContainer(instance, appComponent.appContainerProvider.get());
      return instance;
    }
  }
}
