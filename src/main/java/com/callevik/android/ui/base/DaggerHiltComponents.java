package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;
import android.location.LocationManager;
import androidx.lifecycle.ViewModel;

import cache.AppCache;
import client.AppClient;
import event.ActivityEvents;
import store.AppStore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.services.ServiceFieldInjector;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.form.ActivityForm;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityCreateGroupAddMember;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenter;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenterInjector;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;
import com.callevik.android.ui.groups.ActivityGroupMemberView;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.GroupMembersMembersInjector;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginPresenterInjector;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.ui.tag.JoinTagActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ui.ActivityContextFactory;
import ui.ActivityEventsFactory;
import ui.ActivityModule;
import ui.AnalyticsFactory;
import ui.AppCacheFactory;
import ui.AppClientFactory;
import ui.AppModule;
import ui.AppStoreFactory;
import ui.DisposableFactory;
import ui.HashMapFactory;
import ui.JobQueueFactory;
import ui.LocationManagerFactory;
import ui.ObjectMapperFactory;
import ui.PreferencesFactory;
import ui.SecondJobQueueFactory;
import ui.ThirdJobQueueFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Root of the object graph. Each nested component holds a reference to the single
 * SingletonComponentImpl it was built from, so every object handed out through a memoized provider
 * here is shared by the application, its services and all of its activities.
 */
public final class DaggerHiltComponents {

  /**
   * Returns a new {@link Builder}.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule;
    private AppModule module;

    private Builder() {
    }

    /**
     * Sets the application module.
     */
    public Builder applicationModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule) {
      // A null module is rejected here with NullPointerException, rather than later inside
      // build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Creates an instance of {@link BaseDialogHolder}.
     * <p>
     * Calling this method must be preceded by a call to {@link #applicationModule(dagger.hilt.android.internal.modules.ApplicationContextModule)}.
     * </p>
     */
    public BaseDialogHolder build() {
      // Throws IllegalStateException if applicationModule() was never called. The application
      // module is the one input the graph cannot default.
      Preconditions.checkBuilderRequirement(applicationModule, dagger.hilt.android.internal.modules.ApplicationContextModule .class);
      // AppModule is only created when none has been set, so a module assigned before build() is
      // kept.
      if (module == null) {
        this.module = new AppModule();
      }
      return new SingletonComponentImpl(applicationModule, module);
    }
  }

  private static final class SingletonComponentImpl extends BaseDialogHolder {
    private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule;

    private final AppModule appModule;

    /**
     * Field initializers run before the constructor body, so this self-reference is already
     * non-null when initialize() hands it to the providers.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    private javax.inject.Provider<AppClient> appClientProvider;

    private javax.inject.Provider<ObjectMapper> objectMapperProvider;

    private javax.inject.Provider<Preferences> preferencesProvider;

    private javax.inject.Provider<LocationManager> locationManagerProvider;

    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider;

    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider2;

    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider3;

    private javax.inject.Provider<AppCache> cacheProvider;

    private javax.inject.Provider<AppStore> storeProvider;

    private SingletonComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule,
        AppModule module) {
      this.appModule = module;
      this.applicationModule = applicationModule;

      initialize(applicationModule, module);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule,
        final AppModule module) {
      // Every provider is wrapped in DoubleCheck, so the first get() builds the value and every
      // later get() returns that same instance for as long as this component lives. The order of
      // these assignments does not matter, because a SwitchingProvider reads the sibling fields
      // only when get() runs. All nine must be assigned before any get() is called, and that is
      // guaranteed because the constructor runs this method before the component is returned.
      this.objectMapperProvider = DoubleCheck.provider(new SwitchingProvider<ObjectMapper>(singletonComponentImpl, 1));
      this.preferencesProvider = DoubleCheck.provider(new SwitchingProvider<Preferences>(singletonComponentImpl, 2));
      // The AppClient provider is assigned after the ObjectMapper and Preferences providers, but
      // that is not required. Its case 0 resolves those dependencies lazily, and only at the
      // moment a client is first requested.
      this.appClientProvider = DoubleCheck.provider(new SwitchingProvider<AppClient>(singletonComponentImpl, 0));
      this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(singletonComponentImpl, 3));
      // The three job queue providers share one type but carry separate ids and separate
      // DoubleCheck wrappers. They therefore hold three distinct instances, one per factory, and a
      // get() on one never returns another's queue.
      this.jobQueueProvider = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 4));
      this.jobQueueProvider2 = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 5));
      this.jobQueueProvider3 = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 6));
      this.cacheProvider = DoubleCheck.provider(new SwitchingProvider<AppCache>(singletonComponentImpl, 7));
      this.storeProvider = DoubleCheck.provider(new SwitchingProvider<AppStore>(singletonComponentImpl, 8));
    }

    @Override
    public void injectApplicationFile(ApplicationFile applicationFile) {
      injectApplicationFile2(applicationFile);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set means this component supplies no value for the flag.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder(
        ) {
      // A new builder is returned on every call. The retained components it produces all share
      // this singleton component.
      return new ActivityRetainedComponentBuilder(singletonComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder(
        ) {
      // A new builder is returned on every call. Each service component it produces reads from
      // this component's shared providers.
      return new ServiceComponentBuilder(singletonComponentImpl);
    }

    private ApplicationFile injectApplicationFile2(ApplicationFile instance) {
      // Getting the client first triggers creation of the ObjectMapper and Preferences through
      // case 0. The two gets that follow then return those same cached objects instead of building
      // new ones.
      ApplicationFileInjector.injectAppClient(instance, this.appClientProvider.get());
      ApplicationFileInjector.injectPreferences(instance, this.preferencesProvider.get());
      ApplicationFileInjector.injectObjectMapper(instance, this.objectMapperProvider.get());
      // Unlike the fields around it, the HashMap and FirebaseAnalytics are not memoized here. Each
      // call to this method asks the factory again.
      ApplicationFileInjector.injectHashMap(instance, provideHashMap());
      ApplicationFileInjector.injectLocationManager(instance, this.locationManagerProvider.get());
      ApplicationFileInjector.injectAnalytics(instance, provideAnalytics());
      ApplicationFileInjector.injectJobQueue(instance, this.jobQueueProvider.get());
      ApplicationFileInjector.injectSecondJobQueue(instance, this.jobQueueProvider2.get());
      ApplicationFileInjector.injectThirdJobQueue(instance, this.jobQueueProvider3.get());
      ApplicationFileInjector.injectAppCache(instance, this.cacheProvider.get());
      return instance;
    }

    /**
     * No caching at this level. Every call goes back to AnalyticsFactory.
     */
    private FirebaseAnalytics provideAnalytics() {
      return AnalyticsFactory.provide(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    /**
     * No caching at this level. Every call goes back to HashMapFactory.
     */
    private HashMap provideHashMap() {
      return HashMapFactory.provide(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case must return an object of the T given to the matching SwitchingProvider. The
        // unchecked cast is not verified at this point, so a mismatched id/type pair would surface
        // as a ClassCastException at the caller.
        switch (id) {
          case 0: // client.AppClient
          // The client is built from the memoized ObjectMapper and Preferences. It therefore
          // shares those exact instances with every other injection site rather than getting
          // private copies.
          return (T) AppClientFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule), singletonComponentImpl.objectMapperProvider.get(), singletonComponentImpl.preferencesProvider.get());

          case 1: // com.fasterxml.jackson.databind.ObjectMapper
          return (T) ObjectMapperFactory.provide(singletonComponentImpl.appModule);

          case 2: // com.callevik.android.types.Preferences
          return (T) PreferencesFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 3: // android.location.LocationManager
          return (T) LocationManagerFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 4: // com.birbit.android.jobqueue.JobManager
          return (T) JobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 5: // com.birbit.android.jobqueue.JobManager
          return (T) SecondJobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 6: // com.birbit.android.jobqueue.JobManager
          return (T) ThirdJobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 7: // cache.AppCache
          return (T) AppCacheFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 8: // store.AppStore
          // AppStore depends only on the module and the shared Preferences instance. Requesting it
          // first also creates Preferences if nothing has done so yet.
          return (T) AppStoreFactory.provide(singletonComponentImpl.appModule, singletonComponentImpl.preferencesProvider.get());

          // Ids are fixed by initialize(). An id with no matching case is a wiring mistake and
          // fails with AssertionError on first use rather than returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ActivityRetainedComponentBuilder implements
      dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder  {
    private final SingletonComponentImpl singletonComponentImpl;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public HiltBaseHelper build() {
      return new ActivityRetainedComponentImpl(singletonComponentImpl);
    }
  }

  /**
   * Owns state that is shared by all activity components built through activityComponentBuilder().
   * Those components receive this same instance.
   */
  private static final class ActivityRetainedComponentImpl extends HiltBaseHelper {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Memoized, so getLifecycle() returns one object for the life of this retained component, no
      // matter how often it is called.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder(
        ) {
      // Each call starts a new builder, but all of them point at this retained component.
      // Activities built through them therefore share its lifecycle object.
      return new ActivityComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 is assigned in initialize(). Any other id fails with AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Rejects null immediately with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseServiceHolder build() {
      // Throws IllegalStateException if no Service was supplied before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponentImpl, service);
    }
  }

  private static final class ServiceComponentImpl extends BaseServiceHolder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl,
        Service serviceParam) {
      this.singletonComponentImpl = singletonComponentImpl;


    }

    @Override
    public void injectSPGCMListenerService(
        SPGCMListenerService sPGCMListenerService) {
      injectSPGCMListenerService2(sPGCMListenerService);
    }

    /**
     * Services receive the same ObjectMapper and Preferences instances as the application and
     * activities, because both are read through the singleton's memoized providers.
     */
    private SPGCMListenerService injectSPGCMListenerService2(SPGCMListenerService instance) {
      ServiceFieldInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      ServiceFieldInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }
  }

  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Rejects null immediately with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseUiContract build() {
      // Throws IllegalStateException if no Activity was supplied before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ActivityModule is created for every build. Activity-level objects are therefore
      // never shared between two activity components, while singleton-level ones still are.
      return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, new ActivityModule(), activity);
    }
  }

  /**
   * Holds per-activity state: the activity itself, its module and its own providers. Everything
   * application-wide is fetched from singletonComponentImpl, so two activities see the same
   * client, cache, store, mapper and preferences.
   */
  private static final class ActivityComponentImpl extends BaseUiContract {
    private final ActivityModule activityModule;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final Activity activity;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private javax.inject.Provider<ActivityContext> contextSwitchingProvider;

    private javax.inject.Provider<ActivityEvents> eventProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> compositeDisposableProvider;

    private ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityModule activityModule,
        Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityModule = activityModule;
      this.activity = activityParam;

      initialize(activityModule, activityParam);

    }

    /**
     * All activity injectors below follow the same five-step sequence, and every value comes from
     * a memoized singleton provider. An added dependency has to be added to each method that
     * should receive it.
     */
    private ActivityCreateGroup injectActivityCreateGroup2(ActivityCreateGroup instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private HTMLViewActivity injectHTMLViewActivity2(HTMLViewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityCreateGroupAddMember injectActivityCreateGroupAddMember2(
        ActivityCreateGroupAddMember instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ImageAnnotationActivity injectImageAnnotationActivity2(
        ImageAnnotationActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityForm injectActivityForm2(ActivityForm instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ImageSelectionActivity injectImageSelectionActivity2(ImageSelectionActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityForwardMessage injectActivityForwardMessage2(
        ActivityForwardMessage instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ImageViewerActivity injectImageViewerActivity2(ImageViewerActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Presenters get a smaller set than activities. Preferences, ObjectMapper and AppClient come
     * through the base presenter injector and AppCache through the presenter-specific injector,
     * and no AppStore is injected.
     */
    private ActivityGroupMemberPresenter<ActivityGroupMemberView> injectActivityGroupMemberPresenter2(
        ActivityGroupMemberPresenter<ActivityGroupMemberView> instance) {
      BasePresenterInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      ActivityGroupMemberPresenterInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      return instance;
    }

    private ImportDirectoryActivity injectImportDirectoryActivity2(
        ImportDirectoryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityGroupMemberToAddList injectActivityGroupMemberToAddList2(
        ActivityGroupMemberToAddList instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private JoinTagActivity injectJoinTagActivity2(JoinTagActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityGroupMembers injectActivityGroupMembers2(ActivityGroupMembers instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // Besides the five shared objects, this activity also gets a presenter, injected after the
      // base fields are set.
      GroupMembersMembersInjector.injectPresenter(instance, createActivityGroupMemberPresenter());
      return instance;
    }

    private LedgerActivity injectLedgerActivity2(LedgerActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityInvitations injectActivityInvitations2(ActivityInvitations instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private LocationAttachmentActivity injectLocationAttachmentActivity2(
        LocationAttachmentActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivitySelectCompany injectActivitySelectCompany2(ActivitySelectCompany instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // As with the group members screen, the presenter is injected only after the shared fields
      // are in place.
      LoginPresenterInjector.injectPresenter(instance, createLoginPresenter());
      return instance;
    }

    private ActivitySettings injectActivitySettings2(ActivitySettings instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private LoginDetailsActivity injectLoginDetailsActivity2(LoginDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private ActivityShowAnswer injectActivityShowAnswer2(ActivityShowAnswer instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The activity context is built from this component's own activity, so it is valid only
          // for that activity's component.
          return (T) ActivityContextFactory.provide(activityComponentImpl.activityModule, activityComponentImpl.activity);

          case 1:
          // Which events object an activity gets depends on whether this id's provider is wrapped
          // in DoubleCheck. Caching happens only through such a wrapper, not inside this switch.
          return (T) ActivityEventsFactory.provide(activityComponentImpl.activityModule);

          case 2:
          // The same rule applies here: this case returns whatever DisposableFactory.provide gives
          // on each call, and any reuse comes only from a DoubleCheck wrapper around the provider.
          return (T) DisposableFactory.provide(activityComponentImpl.activityModule);

          // Only ids 0 to 2 are handled. Any other id fails with AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps references to the singleton and retained components, so anything it provides can reach
   * the shared objects.
   */
  private static final class ViewModelComponentImpl extends BaseViewModelHolder {
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        androidx.lifecycle.SavedStateHandle handleParam, dagger.hilt.android.ViewModelLifecycle lifecycleParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // An empty map means no ViewModel classes are registered for lookup through this component.
      return Collections.emptyMap();
    }
  }
}
