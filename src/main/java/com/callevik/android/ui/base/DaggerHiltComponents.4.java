package com.callevik.android.ui.base;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.adapters.TileActivity;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.ForwardPresenter;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.alerts.BroadcastReportActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.camera.ActivityBarCodeScanner;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ActivityChatScreenPresenter;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;
import com.callevik.android.ui.createPost.CreatePostPresenter;
import com.callevik.android.ui.entityStatus.EntityStatusPresenter;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.SubmitFormActivityMembersInjector;
import com.callevik.android.ui.form.SubmitFormPresenter_Factory;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenter;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginPresenter;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.poll.PollPresenter;
import com.callevik.android.ui.profile.ProfilePresenter;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.profile.UserProfilePresenter;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.splash.SplashActivity;

/**
 * Holds the activity-level component pieces: a builder that collects the Activity and an
 * implementation that performs member injection for each screen.
 */
public final class DaggerHiltComponents {

  /**
   * Collects the Activity for one component. The singleton and retained components are fixed at
   * construction and shared by every component this builder produces.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    /**
     * Both parent components are kept as given and passed on to each component built here.
     */
    private ActivityComponentBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * a() must be called before build(), because build() hands the stored activity straight to the
     * new component. Each call creates a fresh ActivityComponentImpl.
     */
    @Override
    public com.callevik.android.ui.base.BaseUiContract build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ui.ActivityModule is created on every build, so two components built from the same
      // builder never share a module instance.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ui.ActivityModule(), activity);
    }

    /**
     * Setting the activity again replaces the earlier one, and the last value wins. It returns
     * this so the call can be chained into build().
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }
  }

  /**
   * Per-activity component. It injects the shared singleton dependencies into activities and
   * presenters, and builds presenters from the three provider fields below.
   */
  private static final class ActivityComponentImpl extends com.callevik.android.ui.base.BaseUiContract {
    private final SingletonComponentImpl appComponent;

    /**
     * Module instance owned by this component alone. SwitchingProvider reaches it through
     * getModuleHolder.
     */
    private final ui.ActivityModule activityModule;

    private final Activity activity;

    /**
     * The three providers below feed every create*Presenter method, in this order: context, event,
     * disposables. They must be set before any presenter is created.
     */
    private javax.inject.Provider<ToastView> contextProvider;

    private javax.inject.Provider<rx.schedulers.SchedulerProvider> eventProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    // Provides the activity-scoped presenter dependencies, chosen by switchingId.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      /**
       * Chooses the binding in get(). Only 0, 1 and 2 are handled; any other value fails on the
       * first get().
       */
      private final int switchingId;

      SwitchingProvider(SingletonComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, int switchingId) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.switchingId = switchingId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (switchingId) {
          case 0: // contextProvider
          // This is the only binding that needs the Activity itself as well as the module.
          return (T) ui.ActivityContextProvider.provideContext(ActivityComponentImpl.getModuleHolder(activityComponent), ActivityComponentImpl.getActivity(activityComponent));

          case 1: // eventProvider
          return (T) ui.ActivityDisposablesProvider.provideDisposables(ActivityComponentImpl.getModuleHolder(activityComponent));

          case 2: // disposablesProvider
          return (T) ui.ActivityServiceProvider.provideService(ActivityComponentImpl.getModuleHolder(activityComponent));

          // Reaching this means a provider was created with an id that has no case. A new binding
          // needs its own case here.
          default: throw new AssertionError(switchingId);
        }
      }
    }

    /**
     * Base-only injection: the five shared fields and no presenter. The same order is used in
     * every activity injector here: object mapper, preferences, event tracker, session manager,
     * data store.
     */
    private SignUpSuccessfulActivity injectSignUpSuccessfulActivity(
        SignUpSuccessfulActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      // The event tracker is taken from the singleton's cache provider and cast to
      // tracking.EventTracker. The cast fails at injection time if that provider yields another
      // type.
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Base-only injection; same five fields and order as the other activity injectors.
     */
    private ActivityAssociatedUserAndGroupList injectAssociatedUserAndGroupList(
        ActivityAssociatedUserAndGroupList instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * The presenter is set only after the five base fields. A new presenter is built on each call,
     * so injecting the same activity twice replaces its presenter.
     */
    private ForwardActivity injectForwardActivity(ForwardActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      // createForwardPresenter has already filled the presenter's own base fields, so the activity
      // receives a fully injected presenter.
      com.callevik.android.forwardMessage.ForwardActivityMembersInjector.injectPresenter(instance, createForwardPresenter());
      return instance;
    }

    /**
     * Base-only injection; no presenter is attached to this screen here.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private ActivityBarCodeScanner injectBarCodeScanner(ActivityBarCodeScanner instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Presenter injection sets only preferences, mapper and session manager. Presenters do not
     * receive the event tracker or data store that activities get.
     */
    private ForwardPresenter<Object> injectForwardPresenter(ForwardPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Base fields first, then a newly created submit-form presenter.
     */
    private SubmitFormActivity injectSubmitFormActivity(SubmitFormActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      // The presenter is created at this point, so the three provider fields must already hold
      // values.
      SubmitFormActivityMembersInjector.injectPresenter(instance, createSubmitFormPresenter());
      return instance;
    }

    /**
     * Base fields first, then a new chat-screen presenter built from the three providers.
     */
    private ActivityChatScreen injectChatScreen(ActivityChatScreen instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      com.callevik.android.ui.chat.ActivityChatScreenInjector.injectPresenter(instance, createChatScreenPresenter());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private GalleryActivity injectGalleryActivity(GalleryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Same three presenter fields as the other presenter injectors.
     */
    private SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> injectSubmitFormPresenter(
        SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Same three presenter fields as the other presenter injectors.
     */
    private ActivityChatScreenPresenter<Object> injectChatScreenPresenter(
        ActivityChatScreenPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Base fields first, then a new full-screen gallery presenter.
     */
    private GalleryInFullScreenActivity injectGalleryInFullScreenActivity(
        GalleryInFullScreenActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      // The presenter is attached through a separate binder class rather than the activity's own
      // members injector.
      com.callevik.android.ui.media.GalleryPresenterBinder.injectPresenter(instance, createGalleryInFullScreenPresenter());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private TileActivity injectTileActivity(TileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private ActivityContactsList injectContactsList(ActivityContactsList instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Same three presenter fields as the other presenter injectors.
     */
    private GalleryInFullScreenPresenter<Object> injectGalleryInFullScreenPresenter(
        GalleryInFullScreenPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Base fields first, then a new user-profile presenter.
     */
    private UserProfileActivity injectUserProfileActivity(UserProfileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      com.callevik.android.ui.profile.UserProfileMembersInjector.injectPresenter(instance, createUserProfilePresenter());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private ActivityCreateDirectory injectCreateDirectory(ActivityCreateDirectory instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Base fields first, then a new grid-view presenter.
     */
    private GroupGridViewActivity injectGroupGridViewActivity(GroupGridViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      // Unlike the other screens, this presenter is handed over through a setPresenter call.
      com.callevik.android.ui.chat.gridview.GroupGridViewPresenterInjector.setPresenter(instance, createGroupGridViewPresenter());
      return instance;
    }

    /**
     * Same three presenter fields as the other presenter injectors.
     */
    private UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> injectUserProfilePresenter(
        UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private ActivityCreateForm injectCreateForm(ActivityCreateForm instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Same three presenter fields as the other presenter injectors.
     */
    private GroupGridViewActivityPresenter<Object> injectGroupGridViewPresenter(
        GroupGridViewActivityPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent).get());
      return instance;
    }

    /**
     * Base-only injection; same five shared fields.
     */
    private ViewSharedContactActivity injectViewSharedContactActivity(
        ViewSharedContactActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(instance, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent)
          .get());
      BaseActivityInjector.setEventTracker(instance, (tracking.EventTracker) SingletonComponentImpl.getCacheProvider(appComponent)
          .get());
      BaseActivityInjector.setSessionManager(instance, (session.SessionManager) SingletonComponentImpl.getSessionManagerProvider(appComponent)
          .get());
      BaseActivityInjector.setDataStore(instance, (store.DataStore) SingletonComponentImpl.getStoreProvider(appComponent)
          .get());
      return instance;
    }

    /**
     * Every create*Presenter method follows one pattern. It reads the three providers in the order
     * context, event, disposables and passes them positionally to the factory. It then runs the
     * matching inject*Presenter on the result. The argument order must match each factory's
     * parameter order.
     */
    private LoginPresenter<Object> createLoginPresenter() {
      // Each call produces its own presenter; nothing is stored on the component.
      return injectLoginPresenter(com.callevik.android.ui.login.LoginPresenterFactory.createPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private MigrationPresenter<com.callevik.android.ui.migration.MigrationView> createMigrationPresenter(
        ) {
      return injectMigrationPresenter(com.callevik.android.ui.migration.MigrationPresenterFactory.createPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private MyCreatedTaskPresenter<com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView> createMyCreatedTaskPresenter(
        ) {
      return injectMyCreatedTaskPresenter(com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private PollPresenter<Object> createPollPresenter() {
      return injectPollPresenter(com.callevik.android.ui.poll.PollPresenterFactory.newPollPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private ProfilePresenter<forms.FormView> createProfilePresenter() {
      return injectProfilePresenter(com.callevik.android.ui.profile.ProfilePresenterFactory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private RealTimeAlertsPresenter<Object> createRealTimeAlertsPresenter() {
      return injectRealTimeAlertsPresenter(com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private RegisterActivityPresenter<Object> createRegisterActivityPresenter() {
      return injectRegisterActivityPresenter(com.callevik.android.ui.register.RegisterPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private RegistrationDetailsPresenter<com.callevik.android.ui.login.signUp.RegistrationDetailsView> createRegistrationDetailsPresenter(
        ) {
      return injectRegistrationDetailsPresenter(com.callevik.android.ui.login.signUp.RegistrationDetailsPresenterFactory.createPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private ReportPresenter<com.callevik.android.ui.reports.ReportView> createReportPresenter() {
      return injectReportPresenter(com.callevik.android.ui.reports.ReportPresenterFactory.createReportPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> createSubmitFormPresenter(
        ) {
      // This factory is called through its own newInstance method, while other presenters use
      // differently named factory methods. The argument order is the same.
      return injectSubmitFormPresenter(SubmitFormPresenter_Factory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> createUserProfilePresenter(
        ) {
      return injectUserProfilePresenter(com.callevik.android.ui.profile.UserProfilePresenterFactory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    /**
     * These static accessors let the static SwitchingProvider read the private state of the
     * component instance it was given.
     */
    static Activity getActivity(ActivityComponentImpl component) {
      return component.activity;
    }

    static ui.ActivityModule getModuleHolder(ActivityComponentImpl component) {
      return component.activityModule;
    }

    /**
     * Returns the provider object itself, not its value. Callers decide when to call get().
     */
    static javax.inject.Provider getDisposablesProvider(ActivityComponentImpl component) {
      return component.disposablesProvider;
    }

    static javax.inject.Provider getContextProvider(ActivityComponentImpl component) {
      return component.contextProvider;
    }

    static javax.inject.Provider getEventProvider(ActivityComponentImpl component) {
      return component.eventProvider;
    }

    /**
     * Builds a new chat-screen presenter on every call. Two callers never receive the same
     * instance from here.
     */
    static ActivityChatScreenPresenter getChatScreenPresenter(ActivityComponentImpl component) {
      return component.createChatScreenPresenter();
    }

    /**
     * Same three-provider pattern as the other presenter factories, followed by the presenter
     * field injection.
     */
    private ActivityChatScreenPresenter<Object> createChatScreenPresenter() {
      return injectChatScreenPresenter(com.callevik.android.ui.chat.ActivityChatScreenPresenterFactory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private ActivityGroupMemberPresenter<com.callevik.android.ui.groups.ActivityGroupMemberView> createActivityGroupMemberPresenter(
        ) {
      return injectActivityGroupMemberPresenter(com.callevik.android.ui.groups.ActivityGroupMemberPresenterFactory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private AddDirectoryPresenter<com.callevik.android.mediaDirectory.AddDirectoryView> createAddDirectoryPresenter(
        ) {
      return injectAddDirectoryPresenter(com.callevik.android.mediaDirectory.AddDirectoryPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private CaseManagementPresenter<com.callevik.android.ui.caseManagement.CaseManagementView> createCaseManagementPresenter(
        ) {
      return injectCaseManagementPresenter(com.callevik.android.ui.caseManagement.CaseManagementPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private CreatePostPresenter<com.callevik.android.ui.createPost.CreatePostView> createCreatePostPresenter(
        ) {
      return injectCreatePostPresenter(com.callevik.android.ui.createPost.CreatePostPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private EntityStatusPresenter<com.callevik.android.ui.entityStatus.EntityStatusView> createEntityStatusPresenter(
        ) {
      return injectEntityStatusPresenter(com.callevik.android.ui.entityStatus.EntityStatusPresenterFactory.createPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingView> createFormSettingPresenter(
        ) {
      return injectFormSettingPresenter(com.callevik.android.ui.form.setting.FormSettingPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private ForwardPresenter<Object> createForwardPresenter() {
      return injectForwardPresenter(com.callevik.android.forwardMessage.ForwardPresenterFactory.newInstance(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private GalleryInFullScreenPresenter<Object> createGalleryInFullScreenPresenter() {
      return injectGalleryInFullScreenPresenter(com.callevik.android.ui.media.GalleryInFullScreenPresenterFactory.create(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    private GroupGridViewActivityPresenter<Object> createGroupGridViewPresenter() {
      return injectGroupGridViewPresenter(com.callevik.android.ui.chat.gridview.GroupGridViewPresenterFactory.createPresenter(contextProvider.get(), eventProvider.get(), disposablesProvider.get()));
    }

    /**
     * Each inject overload only forwards to its matching injector. Overload resolution uses the
     * static type of the argument, so a subclass passed as its parent type gets the parent's
     * injection.
     */
    @Override
    public void inject(GroupGridViewActivity activity) {
      injectGroupGridViewActivity(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity2(activity);
    }

    @Override
    public void inject(UserProfileActivity activity) {
      injectUserProfileActivity(activity);
    }

    @Override
    public void inject(ForgetPasswordActivity activity) {
      injectForgetPasswordActivity2(activity);
    }

    @Override
    public void inject(ActivitySettings settings) {
      injectActivitySettings(settings);
    }

    @Override
    public void inject(ActivityAllContacts contacts) {
      injectActivityAllContacts(contacts);
    }

    @Override
    public void inject(FailedFormSubmissionsListActivity activity) {
      injectFailedFormSubmissionsListActivity(activity);
    }

    @Override
    public void inject(FeedAndPostActivity activity) {
      injectFeedAndPostActivity(activity);
    }

    /**
     * Chat screens receive both the base fields and a newly created presenter.
     */
    @Override
    public void inject(ActivityChatScreen screen) {
      injectChatScreen(screen);
    }

    @Override
    public void inject(ForceUpdateActivity activity) {
      injectForceUpdateActivity(activity);
    }

    @Override
    public void inject(BroadcastReportActivity activity) {
      injectBroadcastReportActivity(activity);
    }

    /**
     * Forwards to the directory screen's injector.
     */
    @Override
    public void inject(AddDirectoryActivity activity) {
      injectAddDirectoryActivity(activity);
    }

    // Nothing to inject for this screen.
    @Override
    public void inject(BaseScreenActivity activity) {}

    @Override
    public void inject(ExpiryDetailsActivity activity) {
      injectExpiryDetailsActivity(activity);
    }

    @Override
    public void inject(RegisterEnterpriseActivity activity) {
      injectRegisterEnterpriseActivity(activity);
    }

    @Override
    public void inject(MigrationActivity activity) {
      injectMigrationActivity2(activity);
    }

    /**
     * Base-only path; see injectContactsList.
     */
    @Override
    public void inject(ActivityContactsList list) {
      injectContactsList(list);
    }

    @Override
    public void inject(AboutUsActivity activity) {
      injectAboutUsActivity(activity);
    }

    /**
     * Forwards to the group-name screen's injector.
     */
    @Override
    public void inject(ActivityUpdateGroupName name) {
      injectActivityUpdateGroupName(name);
    }
  }
}
