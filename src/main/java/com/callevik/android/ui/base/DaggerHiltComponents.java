/*
 * Wires the app's dependencies through a tree of nested components: one application-wide
 * component, an intermediate retained-activity component, and per-service, per-activity,
 * per-fragment and per-view-model components. The application component keeps nine memoized
 * providers (ObjectMapper, Preferences, AppContainer, LocationManager, three JobManagers, EventHub
 * and PermissionManager). Each is created lazily the first time something asks for it, through an
 * integer-switched provider. Child components hold references to their parents and read those
 * shared providers directly. Activity and fragment components add their own memoized view,
 * SchedulerProvider and CompositeDisposable, which they pass to every presenter they build. The
 * root builder must receive an ApplicationContextModule before build(), and each child builder
 * likewise needs its Activity, Fragment, Service or view-model inputs first.
 */
package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;
import android.location.LocationManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.ApplicationFile;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.services.ServiceFieldInjector;
import com.callevik.android.types.Preferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import events.EventHub;
import io.reactivex.disposables.CompositeDisposable;
import navigation.AppContainer;
import rx.schedulers.SchedulerProvider;
import permissions.PermissionManager;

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
 * The outer class has no fields. Its single static method hands out builders, and its nested
 * classes hold all the state and wiring.
 */
public final class DaggerHiltComponents {

  /**
   * Returns a new {@link Builder}.
   */
  public static Builder builder() {
    // Each call returns an independent builder. Two calls can therefore build two separate
    // application graphs that share no memoized objects.
    return new Builder();
  }

  /**
   * Collects the modules for the application component. applicationModule is required; module is
   * filled in by build() when still null.
   */
  public static final class Builder {
    /**
     * Source of the application Context that most singleton factories receive. It stays null until
     * applicationModule(...) is called, and build() checks it.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule;
    /**
     * Only build() assigns this field. It creates a fresh AppModule whenever the field is still
     * null at that point.
     */
    private AppModule module;

    /**
     * Private, so builders can only come from DaggerHiltComponents.builder().
     */
    private Builder() {
    }

    /**
     * Sets the application module.
     */
    public Builder applicationModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule) {
      // Rejects null at once with NullPointerException, so a bad argument fails here rather than
      // later in build(). A second call replaces the module stored by the first.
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
      // Throws IllegalStateException when applicationModule(...) was never called. Every
      // Context-taking factory in SingletonComponentImpl needs this module.
      Preconditions.checkBuilderRequirement(applicationModule, dagger.hilt.android.internal.modules.ApplicationContextModule .class);
      // A missing module is replaced by a new AppModule, so each build() with no module of its own
      // gets a fresh one.
      if (module == null) {
        this.module = new AppModule();
      }
      // The constructor sets up all nine memoized providers before the instance is returned. The
      // component is therefore usable for injection as soon as build() returns.
      return new SingletonComponentImpl(applicationModule, module);
    }
  }

  /**
   * Application-wide component. It owns the memoized shared objects and creates builders for
   * retained-activity and service components. Those children keep a reference to this instance and
   * read its provider fields directly, so they see the same objects.
   */
  private static final class SingletonComponentImpl extends BaseDialogHolder {
    /**
     * Passed to ApplicationContextModule_ProvideContextFactory.provideContext on each factory call
     * to obtain the application Context.
     */
    private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule;

    /**
     * Module handed to every factory call in this component, including those inside its
     * SwitchingProvider.
     */
    private final AppModule appModule;

    /**
     * Self-reference given to each SwitchingProvider. It lets a provider reach sibling providers
     * and both modules when get() runs.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    /**
     * Memoized AppContainer. Its first get() also forces the ObjectMapper and Preferences
     * providers, because case 0 needs both.
     */
    private javax.inject.Provider<AppContainer> appClientProvider;

    /**
     * Memoized ObjectMapper. The application, the listener service, activities, fragments and
     * presenters all read this one provider.
     */
    private javax.inject.Provider<ObjectMapper> objectMapperProvider;

    /**
     * Memoized Preferences. Besides direct injection, it feeds the AppContainer factory (case 0)
     * and the PermissionManager factory (case 8).
     */
    private javax.inject.Provider<Preferences> preferencesProvider;

    /**
     * Memoized LocationManager. The only read of it in this component is during application
     * injection.
     */
    private javax.inject.Provider<LocationManager> locationManagerProvider;

    /**
     * First of three JobManager providers. Ids 4, 5 and 6 are memoized separately, and each holds
     * whatever its own factory returns.
     */
    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider;

    /**
     * Second JobManager provider (id 5, SecondJobQueueFactory). It is kept apart from the other
     * two by field, since the three share one type.
     */
    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider2;

    /**
     * Third JobManager provider (id 6, ThirdJobQueueFactory).
     */
    private javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobQueueProvider3;

    /**
     * Memoized EventHub from AppCacheFactory. It is injected as the app cache into bases, as the
     * router of chat-list presenters, and as the helper of the group-member presenter.
     */
    private javax.inject.Provider<EventHub> cacheProvider;

    /**
     * Memoized PermissionManager from AppStoreFactory. Bases receive it through injectAppStore.
     */
    private javax.inject.Provider<PermissionManager> storeProvider;

    /**
     * Both modules are stored before initialize(). The providers read appModule and
     * applicationModule only when get() runs, so the fields must be set first.
     */
    private SingletonComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule,
        AppModule module) {
      this.appModule = module;
      this.applicationModule = applicationModule;

      // Runs inside the constructor, so no caller can see this component while its provider fields
      // are still null.
      initialize(applicationModule, module);

    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck, so the first get() builds the object and later
     * gets return that same object. Case 0 reads objectMapperProvider and preferencesProvider only
     * at get() time, after all nine fields are set, so the assignment order below is not
     * significant. Each id must match its case in SwitchingProvider.get(); a mismatch would hand
     * back the wrong type through the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationModule,
        final AppModule module) {
      this.objectMapperProvider = DoubleCheck.provider(new SwitchingProvider<ObjectMapper>(singletonComponentImpl, 1));
      this.preferencesProvider = DoubleCheck.provider(new SwitchingProvider<Preferences>(singletonComponentImpl, 2));
      // Id 0 is set after ids 1 and 2. This is harmless, because nothing calls get() until
      // initialize() has returned.
      this.appClientProvider = DoubleCheck.provider(new SwitchingProvider<AppContainer>(singletonComponentImpl, 0));
      this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(singletonComponentImpl, 3));
      // Ids 4, 5 and 6 share the JobManager type, so the field a caller reads, not the type,
      // decides which queue it gets.
      this.jobQueueProvider = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 4));
      this.jobQueueProvider2 = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 5));
      this.jobQueueProvider3 = DoubleCheck.provider(new SwitchingProvider<com.birbit.android.jobqueue.JobManager>(singletonComponentImpl, 6));
      // Id 7 is the EventHub.
      this.cacheProvider = DoubleCheck.provider(new SwitchingProvider<EventHub>(singletonComponentImpl, 7));
      // Id 8 builds the PermissionManager from the shared Preferences.
      this.storeProvider = DoubleCheck.provider(new SwitchingProvider<PermissionManager>(singletonComponentImpl, 8));
    }

    @Override
    public void injectApplicationFile(ApplicationFile applicationFile) {
      // Both application entry points go through injectApplicationFile2, so the application
      // receives the same set of objects whichever one a caller uses.
      injectApplicationFile2(applicationFile);
    }

    @Override
    public void inject(ApplicationFile application) {
      // Same path as injectApplicationFile. Calling both re-sets the fields, giving memoized
      // values again and fresh HashMap and analytics objects.
      injectApplicationFile2(application);
    }

    @Override
    public void inject(com.callevik.android.Jobs.BackgroundNotificationSocketJob job) {
      // The job gets a new NotificationComponent on every call. Unlike the singletons, nothing
      // here memoizes it.
      com.callevik.android.Jobs.BackgroundNotificationSocketJobInjector.injectNotificationComponent(job,
          new com.callevik.android.socket.notification.NotificationComponent());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty immutable set. No binding contributes to this set, so a caller looking
      // for a Boolean entry finds none.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder(
        ) {
      // Each call returns a fresh builder. The retained component it builds keeps this singleton
      // as its parent.
      return new ActivityRetainedComponentBuilder(singletonComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder(
        ) {
      // Each call returns a fresh builder. The service component it builds reads this singleton's
      // ObjectMapper and Preferences.
      return new ServiceComponentBuilder(singletonComponentImpl);
    }

    /**
     * Sets ten fields on the application in a fixed order and returns the same instance. If a
     * factory throws partway, the fields already set stay set and the rest stay unset. DoubleCheck
     * keeps nothing for the failed id, so a later call retries that factory.
     */
    private ApplicationFile injectApplicationFile2(ApplicationFile instance) {
      // Getting the container first triggers creation of the ObjectMapper and Preferences through
      // case 0. The two gets that follow then return those same cached objects instead of building
      // new ones.
      ApplicationFileInjector.injectAppClient(instance, this.appClientProvider.get());
      // Returns the Preferences object already built by the previous line, not a second one.
      ApplicationFileInjector.injectPreferences(instance, this.preferencesProvider.get());
      ApplicationFileInjector.injectObjectMapper(instance, this.objectMapperProvider.get());
      // The HashMap comes from an unmemoized helper, so repeating this injection calls
      // HashMapFactory again. Every value in this method other than this one and the analytics
      // object is memoized.
      ApplicationFileInjector.injectHashMap(instance, provideHashMap());
      // This is the only read of provider 3 in this component, so the LocationManager is created
      // during application injection.
      ApplicationFileInjector.injectLocationManager(instance, this.locationManagerProvider.get());
      // The analytics object is not memoized either. AnalyticsFactory is asked again on each
      // injection.
      ApplicationFileInjector.injectAnalytics(instance, provideAnalytics());
      // Three JobManager fields are filled from three separate providers. Because they share one
      // type, swapping these lines would hand the wrong queue to each field without any compile
      // error.
      ApplicationFileInjector.injectJobQueue(instance, this.jobQueueProvider.get());
      ApplicationFileInjector.injectSecondJobQueue(instance, this.jobQueueProvider2.get());
      ApplicationFileInjector.injectThirdJobQueue(instance, this.jobQueueProvider3.get());
      // The EventHub goes into the app cache field. The PermissionManager provider is not read
      // during application injection.
      ApplicationFileInjector.injectAppCache(instance, this.cacheProvider.get());
      return instance;
    }

    /**
     * Not memoized: each call passes the module and the application Context to AnalyticsFactory.
     */
    private FirebaseAnalytics provideAnalytics() {
      return AnalyticsFactory.provide(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    /**
     * Raw HashMap type. HashMapFactory is asked on each call, and nothing in this component caches
     * the result.
     */
    private HashMap provideHashMap() {
      return HashMapFactory.provide(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    /**
     * One Provider class serves all nine singleton bindings. The id fixed at construction picks
     * the switch branch, and the DoubleCheck around each instance keeps one object per id.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      /**
       * Valid values are 0 through 8, matching the ids assigned in initialize().
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Builds the object again every time this get() runs. Sharing comes only from the
        // DoubleCheck wrapper, so calling an unwrapped SwitchingProvider would skip memoization.
        switch (id) {
          case 0: // navigation.AppContainer
          // The container is built from the memoized ObjectMapper and Preferences. It therefore
          // shares those exact instances with every other injection site rather than getting
          // private copies.
          return (T) AppClientFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule), singletonComponentImpl.objectMapperProvider.get(), singletonComponentImpl.preferencesProvider.get());

          case 1: // com.fasterxml.jackson.databind.ObjectMapper
          // The ObjectMapper depends only on the module, not on a Context, so it is the cheapest
          // binding to resolve first.
          return (T) ObjectMapperFactory.provide(singletonComponentImpl.appModule);

          case 2: // com.callevik.android.types.Preferences
          // Built with the application Context, so Preferences can exist before any activity does.
          return (T) PreferencesFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 3: // android.location.LocationManager
          // The LocationManager is obtained through the application Context, not an activity
          // Context.
          return (T) LocationManagerFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 4: // com.birbit.android.jobqueue.JobManager
          // First queue, from JobQueueFactory with the application Context.
          return (T) JobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 5: // com.birbit.android.jobqueue.JobManager
          // Second queue, from SecondJobQueueFactory. It is memoized separately from ids 4 and 6.
          return (T) SecondJobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 6: // com.birbit.android.jobqueue.JobManager
          // Third queue, from ThirdJobQueueFactory.
          return (T) ThirdJobQueueFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 7: // events.EventHub
          // EventHub from AppCacheFactory. It gets only the module and Context, so creating it
          // never forces other singletons.
          return (T) AppCacheFactory.provide(singletonComponentImpl.appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationModule));

          case 8: // permissions.PermissionManager
          // The settings store depends only on the module and the shared Preferences instance. Requesting it
          // first also creates Preferences if nothing has done so yet.
          return (T) AppStoreFactory.provide(singletonComponentImpl.appModule, singletonComponentImpl.preferencesProvider.get());

          // Any id outside 0 to 8 fails fast with AssertionError carrying that id; for example, id
          // 9 gives AssertionError(9).
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder with no required inputs. build() needs only the parent singleton it captured.
   */
  private static final class ActivityRetainedComponentBuilder implements
      dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder  {
    private final SingletonComponentImpl singletonComponentImpl;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public HiltBaseHelper build() {
      // Each build() creates a new retained component with its own memoized lifecycle provider.
      return new ActivityRetainedComponentImpl(singletonComponentImpl);
    }
  }

  /**
   * Intermediate level between the application and its activities. It holds a lifecycle object and
   * hands out activity component builders that carry both parents.
   */
  private static final class ActivityRetainedComponentImpl extends HiltBaseHelper {
    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Self-reference passed to its SwitchingProvider and to the activity builders.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Memoized, so repeated getActivityRetainedLifecycle() calls on one retained component return
     * one lifecycle object.
     */
    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;

      // Runs in the constructor, so lifecycleProvider is never null once the component exists.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Id 0 is the only case its SwitchingProvider handles.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder(
        ) {
      // Activity components built from here share this retained component and the singleton. Each
      // call still returns a new builder.
      return new ActivityComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle object through the provider; later calls return the
      // stored one.
      return lifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the singleton provider, with a single binding.
     */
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
          // Delegates to Hilt's lifecycle module factory. The DoubleCheck wrapper, not this call,
          // is what makes the result persist.
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires a Service before build(). The setter rejects null immediately.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Stays null until service(...) is called; build() checks it.
     */
    private Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Throws NullPointerException for null. A second call replaces the earlier service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseServiceHolder build() {
      // Throws IllegalStateException when service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponentImpl, service);
    }
  }

  /**
   * Per-service component. It keeps only the singleton parent and reads that parent's providers
   * directly, so services get the same ObjectMapper and Preferences objects as activities and
   * presenters.
   */
  private static final class ServiceComponentImpl extends BaseServiceHolder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl,
        Service serviceParam) {
      this.singletonComponentImpl = singletonComponentImpl;


    }

    @Override
    public void inject(SPGCMListenerService sPGCMListenerService) {
      // Only SPGCMListenerService is injectable through this component.
      injectSPGCMListenerService2(sPGCMListenerService);
    }

    /**
     * Sets two fields, ObjectMapper then Preferences, both shared application-wide. No other
     * singleton value reaches the service through this method.
     */
    private SPGCMListenerService injectSPGCMListenerService2(SPGCMListenerService instance) {
      ServiceFieldInjector.setObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      ServiceFieldInjector.setPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }
  }

  /**
   * Needs an Activity before build(). It carries both parents so the built component can reach
   * singleton and retained objects.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Stays null until activity(...) is called.
     */
    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Throws NullPointerException for null. A later call replaces the stored activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseUiContract build() {
      // Throws IllegalStateException if no Activity was supplied.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Creates a new ActivityModule per activity component, so per-activity factories never share
      // module state between activities.
      return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, new ActivityModule(), activity);
    }
  }

  /**
   * Per-activity component. It injects the activities listed below, builds presenters on demand,
   * and is the parent of the fragment components returned by fragmentComponentBuilder().
   */
  private static final class ActivityComponentImpl extends BaseUiContract {
    /**
     * Module passed to the per-activity factories. Fragment components also pass it to their
     * scheduler and disposable factories.
     */
    private final ActivityModule activityModule;

    /**
     * Self-reference given to its SwitchingProvider and to fragment builders.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * The activity this component serves. Case 0 of the SwitchingProvider builds the presenters'
     * view from it, and FilterBottomSheetFragment's adapter receives it as well.
     */
    private final Activity activity;

    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Memoized view object handed to the presenters this component creates. ActivityContextFactory
     * builds it from the activity.
     */
    private javax.inject.Provider<ToastView> contextSwitchingProvider;

    /**
     * Memoized SchedulerProvider shared by this activity's presenters.
     */
    private javax.inject.Provider<SchedulerProvider> eventProvider;

    /**
     * Memoized CompositeDisposable shared by this activity's presenters. That includes chat-screen
     * presenters that fragments request through createActivityChatScreenPresenter().
     */
    private javax.inject.Provider<CompositeDisposable> compositeDisposableProvider;

    /**
     * All four fields are assigned before initialize(), because the SwitchingProvider reads
     * activityModule and activity through this reference when get() runs.
     */
    private ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityModule activityModule,
        Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityModule = activityModule;
      this.activity = activityParam;

      // Runs in the constructor, so the three provider fields are set before any injection method
      // can be called.
      initialize(activityModule, activityParam);

    }


    /**
     * Lazy: none of the three objects is built until a presenter is created. An activity that
     * takes no presenter never reaches the three factories.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModule, final Activity activityParam) {
      // Each provider is memoized for the life of this activity component, so the presenters
      // built for one activity share its context, scheduler provider and disposables.
      this.contextSwitchingProvider = DoubleCheck.provider(new SwitchingProvider<ToastView>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0));
      // Id 1 resolves to ActivityEventsFactory in the SwitchingProvider below.
      this.eventProvider = DoubleCheck.provider(new SwitchingProvider<SchedulerProvider>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 1));
      // Id 2 resolves to DisposableFactory.
      this.compositeDisposableProvider = DoubleCheck.provider(new SwitchingProvider<CompositeDisposable>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 2));
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
        ) {
      // Each call builds a new holder with an empty key set and a new ViewModelComponentBuilder.
      // The empty keys match the empty view-model map in ViewModelComponentImpl.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(), new ViewModelComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder(
        ) {
      // A new builder on every call; each fragment component it builds reads from this activity
      // component.
      return new FragmentComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public void injectActivityAllContacts(com.callevik.android.ActivityAllContacts instance) {
      // Overloads here are chosen by the argument's compile-time type. A subclass passed through a
      // supertype reference gets the supertype's injection.
      injectActivityAllContacts2(instance);
    }

    @Override
    public void injectActivityContactsList(com.callevik.android.ActivityContactsList instance) {
      injectActivityContactsList2(instance);
    }

    @Override
    public void injectActivityTrackerInfo(com.callevik.android.ActivityTrackerInfo instance) {
      injectActivityTrackerInfo2(instance);
    }

    /**
     * Despite its name, this method only injects the tile activity's fields and selects nothing.
     */
    @Override
    public void onTileSelected(com.callevik.android.adapters.TileActivity instance) {
      injectTileActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.ActivityForwardMessage instance) {
      // Forwards to the message-forwarding injection, which fills five base fields only.
      injectActivityForwardMessage2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.ForwardActivity instance) {
      // This entry also gives the activity a forward presenter built from this component's
      // providers.
      injectForwardActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.SelectedForwardActivity instance) {
      injectSelectedForwardActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.mediaDirectory.AddDirectoryActivity instance) {
      // Sets the base fields plus an AddDirectory presenter.
      injectAddDirectoryActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.mediaDirectory.MediaActivity instance) {
      injectMediaActivity2(instance);
    }

    @Override
    public void injectNewChatActivity(com.callevik.android.staging.NewChatActivity instance) {
      // Base fields only; no presenter is built for this activity.
      injectNewChatActivity2(instance);
    }

    @Override
    public void injectShareChartActivity(com.callevik.android.staging.ShareChartActivity instance) {
      injectShareChartActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity instance) {
      injectChooseLanguageActivity2(instance);
    }

    @Override
    public void injectViewSharedContactActivity(com.callevik.android.ui.Contacts.ViewSharedContactActivity instance) {
      injectViewSharedContactActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.UsersAndGroupList.AboutUsActivity instance) {
      injectAboutUsActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity instance) {
      injectAboutUsWebViewActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ActivityAssociatedUserAndGroupList instance) {
      injectActivityAssociatedUserAndGroupList2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.UsersAndGroupList.ActivityInvitations instance) {
      injectActivityInvitations2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.alerts.BroadcastReportActivity instance) {
      injectBroadcastReportActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.base.BaseScreenActivity instance) {
      // Resolved by compile-time type: passing an activity through a BaseScreenActivity reference
      // selects this overload, which sets no fields.
      injectBaseScreenActivity2(instance);
    }

    @Override
    public void onBarCodeScannerAttached(com.callevik.android.ui.camera.ActivityBarCodeScanner instance) {
      // Despite its name, this only injects the scanner activity; it attaches nothing.
      injectActivityBarCodeScanner2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.camera.CameraActivity instance) {
      // The camera activity's injection sets no fields.
      injectCameraActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.caseManagement.CaseManagementActivity instance) {
      injectCaseManagementActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.ActivityChatScreen instance) {
      // Besides the base fields, the chat screen gets a presenter from
      // createActivityChatScreenPresenter().
      injectActivityChatScreen2(instance);
    }

    @Override
    public void showChatStatus(com.callevik.android.ui.chat.ChatStatusActivity instance) {
      // Despite the name, this performs injection and shows nothing.
      injectChatStatusActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.bulkaction.BulkActionActivity instance) {
      // Base fields only.
      injectBulkActionActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.gridview.GroupGridViewActivity instance) {
      // Adds a GroupGridView presenter after the base fields.
      injectGroupGridViewActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity instance) {
      // Adds a MyCreatedTask presenter after the base fields.
      injectMyCreatedTaskActivity2(instance);
    }

    @Override
    public void injectInto(com.callevik.android.ui.comments.CommentsActivity instance) {
      // Named injectInto but identical in effect to the other single-activity injection entries.
      injectCommentsActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.createDirectory.ActivityCreateDirectory instance) {
      injectActivityCreateDirectory2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.createDirectory.ImportDirectoryActivity instance) {
      injectImportDirectoryActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.createPost.CreatePostActivity instance) {
      // Adds a CreatePost presenter.
      injectCreatePostActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.dashboard.DashboardActivity instance) {
      // Base fields only.
      injectDashboardActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.entityStatus.EntityStatusActivity instance) {
      // Adds an EntityStatus presenter.
      injectEntityStatusActivity2(instance);
    }

    @Override
    public void attachActivity(com.callevik.android.ui.feedPost.FeedAndPostActivity instance) {
      // Performs injection only, despite the attach wording.
      injectFeedAndPostActivity2(instance);
    }

    @Override
    public void onSearchFilterRequested(com.callevik.android.ui.filter.FormSearchFilterActivity instance) {
      // Only injects the filter activity; it runs no search or filter.
      injectFormSearchFilterActivity2(instance);
    }

    @Override
    public void onForceUpdate(com.callevik.android.ui.forceUpdate.ForceUpdateActivity instance) {
      // Only injects; it triggers no update.
      injectForceUpdateActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.ActivityCreateForm instance) {
      injectActivityCreateForm2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.ActivityForm instance) {
      injectActivityForm2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.ActivityShowAnswer instance) {
      injectActivityShowAnswer2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.FailedFormSubmissionsListActivity instance) {
      injectFailedFormSubmissionsListActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.FormInsightListActivity instance) {
      injectFormInsightListActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.SubmitFormActivity instance) {
      // Adds a SubmitForm presenter.
      injectSubmitFormActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.drafts.DraftedFormsListActivity instance) {
      injectDraftedFormsListActivity2(instance);
    }

    @Override
    public void onCanvasActivity(com.callevik.android.ui.form.fields.CanvasActivity instance) {
      // Only injects the canvas activity.
      injectCanvasActivity2(instance);
    }

    @Override
    public void onRichTextFieldSelected(com.callevik.android.ui.form.fields.RichTextFieldActivity instance) {
      // Only injects; nothing is selected.
      injectRichTextFieldActivity2(instance);
    }

    @Override
    public void injectActivitySettings(com.callevik.android.ui.form.setting.ActivitySettings instance) {
      injectActivitySettings2(instance);
    }

    @Override
    public void injectMembers(com.callevik.android.ui.form.setting.FormSettingActivity instance) {
      // Sets base fields and a FormSetting presenter whose Preferences is set twice.
      injectFormSettingActivity2(instance);
    }

    @Override
    public void onGroupMemberAdded(com.callevik.android.ui.groups.ActivityCreateGroupAddMember instance) {
      // Only injects; no member is added.
      injectActivityCreateGroupAddMember2(instance);
    }

    @Override
    public void injectCreateGroup(com.callevik.android.ActivityCreateGroup instance) {
      injectActivityCreateGroup2(instance);
    }

    @Override
    public void injectMemberToAddList(com.callevik.android.ui.groups.ActivityGroupMemberToAddList instance) {
      injectActivityGroupMemberToAddList2(instance);
    }

    @Override
    public void injectGroupMembers(com.callevik.android.ui.groups.ActivityGroupMembers instance) {
      // Gives the group-members activity a presenter that also carries the EventHub.
      injectActivityGroupMembers2(instance);
    }

    @Override
    public void injectTagGroupDetail(com.callevik.android.ui.groups.ActivityTagGroupDetail instance) {
      injectActivityTagGroupDetail2(instance);
    }

    @Override
    public void injectUpdateGroupName(com.callevik.android.ui.groups.ActivityUpdateGroupName instance) {
      // Sets the base fields, then sets the ObjectMapper a second time through
      // UpdateGroupNameMembersInjector.
      injectActivityUpdateGroupName2(instance);
    }

    @Override
    public void onActivityReady(com.callevik.android.ui.htmlView.HTMLViewActivity instance) {
      // Only injects, regardless of the ready wording.
      injectHTMLViewActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.ledger.AccountStatementActivity instance) {
      injectAccountStatementActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity instance) {
      injectAllKhataAccountHistoryActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.ledger.AlterLedgerActivity instance) {
      injectAlterLedgerActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.ledger.LedgerActivity instance) {
      injectLedgerActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.location.LocationAttachmentActivity instance) {
      injectLocationAttachmentActivity2(instance);
    }

    @Override
    public void injectActivitySelectCompany(com.callevik.android.ui.login.ActivitySelectCompany instance) {
      injectActivitySelectCompany2(instance);
    }

    @Override
    public void injectExpiryDetailsActivity(com.callevik.android.ui.login.ExpiryDetailsActivity instance) {
      injectExpiryDetailsActivity2(instance);
    }

    @Override
    public void injectFingerprintLoginActivity(com.callevik.android.ui.login.FingerprintLoginActivity instance) {
      injectFingerprintLoginActivity2(instance);
    }

    @Override
    public void injectLoginActivity(com.callevik.android.ui.login.LoginActivity instance) {
      // Adds a Login presenter whose view comes from the cast at createLoginPresenter.
      injectLoginActivity2(instance);
    }

    @Override
    public void injectLoginDetailsActivity(com.callevik.android.ui.login.LoginDetailsActivity instance) {
      injectLoginDetailsActivity2(instance);
    }

    @Override
    public void injectOnBoardingActivity(com.callevik.android.ui.login.OnBoardingActivity instance) {
      injectOnBoardingActivity2(instance);
    }

    @Override
    public void injectADFSWebviewActivity(com.callevik.android.ui.login.adfs.ADFSWebviewActivity instance) {
      injectADFSWebviewActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.login.enterCompany.EnterCompanyActivity instance) {
      injectEnterCompanyActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity instance) {
      injectForgetPasswordActivity2(instance);
    }

    @Override
    public void injectRegistrationDetails(com.callevik.android.ui.login.signUp.RegistrationDetailsActivity instance) {
      // Adds a RegistrationDetails presenter with extra login-base fields.
      injectRegistrationDetailsActivity2(instance);
    }

    @Override
    public void injectSignUpDetails(com.callevik.android.ui.login.signUp.SignUpDetailsActivity instance) {
      injectSignUpDetailsActivity2(instance);
    }

    @Override
    public void injectSignUpSuccessful(com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity instance) {
      injectSignUpSuccessfulActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.assignee.ActivityAssignee instance) {
      injectActivityAssignee2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.task.CreateTaskActivity instance) {
      injectCreateTaskActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.task.MyTaskStatusActivity instance) {
      injectMyTaskStatusActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.task.MyTaskSubmissionActivity instance) {
      injectMyTaskSubmissionActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.CustomGalleryActivity instance) {
      injectCustomGalleryActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.GalleryInFullScreenActivity instance) {
      injectGalleryInFullScreenActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.ImageAnnotationActivity instance) {
      injectImageAnnotationActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.ImageSelectionActivity instance) {
      injectImageSelectionActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.ImageViewerActivity instance) {
      injectImageViewerActivity2(instance);
    }

    @Override
    public void injectGalleryActivity(com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity instance) {
      injectGalleryActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.migration.MigrationActivity instance) {
      // Adds a Migration presenter.
      injectMigrationActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.payment.PayActivity instance) {
      injectPayActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.payment.PaymentActivity instance) {
      injectPaymentActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.payment.PaymentTermsAndConditionActivity instance) {
      injectPaymentTermsAndConditionActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.poll.PollViewActivity instance) {
      // Adds a Poll presenter, constructed directly rather than through a factory.
      injectPollViewActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.poll.ShowResultActivity instance) {
      injectShowResultActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.profile.ProfileActivity instance) {
      // Adds a Profile presenter with its own ObjectMapper and Preferences fields.
      injectProfileActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity instance) {
      injectProfileAdditionalDetailsActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.profile.UserProfileActivity instance) {
      injectUserProfileActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.register.RegisterActivity instance) {
      // Adds a RegisterActivity presenter.
      injectRegisterActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.register.RegisterEnterpriseActivity instance) {
      injectRegisterEnterpriseActivity2(instance);
    }

    @Override
    public void injectInto(com.callevik.android.ui.reports.ReportDataActivity instance) {
      // Adds a Report presenter.
      injectReportDataActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.search.SearchAndFiltersActivity instance) {
      injectSearchAndFiltersActivity2(instance);
    }

    @Override
    public void injectActivity(com.callevik.android.ui.search.SearchResultsActivity instance) {
      injectSearchResultsActivity2(instance);
    }

    @Override
    public void injectSplashActivity(com.callevik.android.ui.splash.SplashActivity instance) {
      // Base fields only, like most login-area activities here.
      injectSplashActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.tag.JoinTagActivity instance) {
      injectJoinTagActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.FilterActivity instance) {
      injectFilterActivity2(instance);
    }

    @Override
    public void inject(com.callevik.android.SearchAllActivity instance) {
      injectSearchAllActivity2(instance);
    }

    /**
     * Shared base pattern for activities: five fields from singleton providers, namely
     * ObjectMapper, Preferences, EventHub, AppContainer and PermissionManager. On a fresh
     * component the first call builds the mapper (id 1), Preferences (id 2), EventHub (id 7), then
     * the AppContainer (id 0), which reuses the mapper and Preferences, then the PermissionManager
     * (id 8), which reuses Preferences. That is five objects in total with no duplicates.
     */
    private com.callevik.android.ui.login.adfs.ADFSWebviewActivity injectADFSWebviewActivity2(com.callevik.android.ui.login.adfs.ADFSWebviewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Same five base fields. Later injections of any activity reuse these exact objects, because
     * each provider is memoized in the singleton.
     */
    private com.callevik.android.ui.UsersAndGroupList.AboutUsActivity injectAboutUsActivity2(com.callevik.android.ui.UsersAndGroupList.AboutUsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. No presenter or per-activity object is created, so the three
     * activity-level providers stay unbuilt.
     */
    private com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity injectAboutUsWebViewActivity2(com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. If a factory throws here, the fields set before it remain set; a later
     * injection retries only the failed provider.
     */
    private com.callevik.android.ui.ledger.AccountStatementActivity injectAccountStatementActivity2(com.callevik.android.ui.ledger.AccountStatementActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. Injecting the same instance twice stores the same five objects again.
     */
    private com.callevik.android.ActivityAllContacts injectActivityAllContacts2(com.callevik.android.ActivityAllContacts instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. All values are application-wide, so two assignee screens see one EventHub
     * and one PermissionManager.
     */
    private com.callevik.android.ui.main.assignee.ActivityAssignee injectActivityAssignee2(com.callevik.android.ui.main.assignee.ActivityAssignee instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; no presenter is involved.
     */
    private com.callevik.android.ActivityAssociatedUserAndGroupList injectActivityAssociatedUserAndGroupList2(com.callevik.android.ActivityAssociatedUserAndGroupList instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only, whatever the scanner does with them later.
     */
    private com.callevik.android.ui.camera.ActivityBarCodeScanner injectActivityBarCodeScanner2(com.callevik.android.ui.camera.ActivityBarCodeScanner instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields first, then a chat-screen presenter. Building the presenter forces this
     * activity's view, SchedulerProvider and CompositeDisposable if no earlier presenter did.
     */
    private com.callevik.android.ui.chat.ActivityChatScreen injectActivityChatScreen2(com.callevik.android.ui.chat.ActivityChatScreen instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // A new presenter is requested on each injection. A re-injected activity therefore gets a
      // fresh presenter that still shares the memoized disposables.
      com.callevik.android.ui.chat.ActivityChatScreenInjector.injectPresenter(instance, createActivityChatScreenPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ActivityContactsList injectActivityContactsList2(com.callevik.android.ActivityContactsList instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.createDirectory.ActivityCreateDirectory injectActivityCreateDirectory2(com.callevik.android.ui.createDirectory.ActivityCreateDirectory instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.ActivityCreateForm injectActivityCreateForm2(com.callevik.android.ui.form.ActivityCreateForm instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ActivityCreateGroup injectActivityCreateGroup2(com.callevik.android.ActivityCreateGroup instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only, despite the add-member name.
     */
    private com.callevik.android.ui.groups.ActivityCreateGroupAddMember injectActivityCreateGroupAddMember2(com.callevik.android.ui.groups.ActivityCreateGroupAddMember instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.ActivityForm injectActivityForm2(com.callevik.android.ui.form.ActivityForm instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the forward presenter goes to ForwardActivity, not here.
     */
    private com.callevik.android.forwardMessage.ActivityForwardMessage injectActivityForwardMessage2(com.callevik.android.forwardMessage.ActivityForwardMessage instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.groups.ActivityGroupMemberToAddList injectActivityGroupMemberToAddList2(com.callevik.android.ui.groups.ActivityGroupMemberToAddList instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a group-member presenter that also receives the EventHub as its helper.
     */
    private com.callevik.android.ui.groups.ActivityGroupMembers injectActivityGroupMembers2(com.callevik.android.ui.groups.ActivityGroupMembers instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.groups.GroupMembersMembersInjector.injectPresenter(instance, createActivityGroupMemberPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.UsersAndGroupList.ActivityInvitations injectActivityInvitations2(com.callevik.android.ui.UsersAndGroupList.ActivityInvitations instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.ActivitySelectCompany injectActivitySelectCompany2(com.callevik.android.ui.login.ActivitySelectCompany instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.setting.ActivitySettings injectActivitySettings2(com.callevik.android.ui.form.setting.ActivitySettings instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.ActivityShowAnswer injectActivityShowAnswer2(com.callevik.android.ui.form.ActivityShowAnswer instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.groups.ActivityTagGroupDetail injectActivityTagGroupDetail2(com.callevik.android.ui.groups.ActivityTagGroupDetail instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ActivityTrackerInfo injectActivityTrackerInfo2(com.callevik.android.ActivityTrackerInfo instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields plus a second assignment of the ObjectMapper through a type-specific injector.
     * Both receive the same memoized mapper.
     */
    private com.callevik.android.ui.groups.ActivityUpdateGroupName injectActivityUpdateGroupName2(com.callevik.android.ui.groups.ActivityUpdateGroupName instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // Reads the provider again, which returns the mapper already injected above rather than
      // building another.
      com.callevik.android.ui.groups.UpdateGroupNameMembersInjector.injectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Base fields, then an AddDirectory presenter built from this activity's memoized view,
     * scheduler and disposables.
     */
    private com.callevik.android.mediaDirectory.AddDirectoryActivity injectAddDirectoryActivity2(com.callevik.android.mediaDirectory.AddDirectoryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.mediaDirectory.AddDirectoryMembersInjector.injectPresenter(instance, createAddDirectoryPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity injectAllKhataAccountHistoryActivity2(com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.ledger.AlterLedgerActivity injectAlterLedgerActivity2(com.callevik.android.ui.ledger.AlterLedgerActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields and builds nothing; the instance is returned as passed in.
     */
    private com.callevik.android.ui.base.BaseScreenActivity injectBaseScreenActivity2(com.callevik.android.ui.base.BaseScreenActivity instance) {
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.alerts.BroadcastReportActivity injectBroadcastReportActivity2(com.callevik.android.ui.alerts.BroadcastReportActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. The bulk-action presenter is set on FormCardSelectionFragment, not on this
     * activity.
     */
    private com.callevik.android.ui.chat.bulkaction.BulkActionActivity injectBulkActionActivity2(com.callevik.android.ui.chat.bulkaction.BulkActionActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields. The camera activity gets neither base objects nor a presenter.
     */
    private com.callevik.android.ui.camera.CameraActivity injectCameraActivity2(com.callevik.android.ui.camera.CameraActivity instance) {
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.fields.CanvasActivity injectCanvasActivity2(com.callevik.android.ui.form.fields.CanvasActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a CaseManagement presenter whose view is the activity-level object cast to
     * BaseView.
     */
    private com.callevik.android.ui.caseManagement.CaseManagementActivity injectCaseManagementActivity2(com.callevik.android.ui.caseManagement.CaseManagementActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.caseManagement.CaseManagementPresenterInjector.injectPresenter(instance, createCaseManagementPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.chat.ChatStatusActivity injectChatStatusActivity2(com.callevik.android.ui.chat.ChatStatusActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity injectChooseLanguageActivity2(com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.comments.CommentsActivity injectCommentsActivity2(com.callevik.android.ui.comments.CommentsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a CreatePost presenter.
     */
    private com.callevik.android.ui.createPost.CreatePostActivity injectCreatePostActivity2(com.callevik.android.ui.createPost.CreatePostActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.createPost.CreatePostMembersInjector.injectPresenter(instance, createCreatePostPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.main.task.CreateTaskActivity injectCreateTaskActivity2(com.callevik.android.ui.main.task.CreateTaskActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.CustomGalleryActivity injectCustomGalleryActivity2(com.callevik.android.ui.media.CustomGalleryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.dashboard.DashboardActivity injectDashboardActivity2(com.callevik.android.ui.dashboard.DashboardActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.drafts.DraftedFormsListActivity injectDraftedFormsListActivity2(com.callevik.android.ui.form.drafts.DraftedFormsListActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the enter-company presenter is given to the fragment, not the activity.
     */
    private com.callevik.android.ui.login.enterCompany.EnterCompanyActivity injectEnterCompanyActivity2(com.callevik.android.ui.login.enterCompany.EnterCompanyActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then an EntityStatus presenter.
     */
    private com.callevik.android.ui.entityStatus.EntityStatusActivity injectEntityStatusActivity2(com.callevik.android.ui.entityStatus.EntityStatusActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.entityStatus.EntityStatusPresenterInjector.injectPresenter(instance, createEntityStatusPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.ExpiryDetailsActivity injectExpiryDetailsActivity2(com.callevik.android.ui.login.ExpiryDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the failed-submissions presenter lives in the fragment.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListActivity injectFailedFormSubmissionsListActivity2(com.callevik.android.ui.form.FailedFormSubmissionsListActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the feed presenter is set on FeedAndPostFragment.
     */
    private com.callevik.android.ui.feedPost.FeedAndPostActivity injectFeedAndPostActivity2(com.callevik.android.ui.feedPost.FeedAndPostActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.FilterActivity injectFilterActivity2(com.callevik.android.FilterActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.SearchAllActivity injectSearchAllActivity2(com.callevik.android.SearchAllActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. Fingerprint presenters are set on FingerprintFragment instead.
     */
    private com.callevik.android.ui.login.FingerprintLoginActivity injectFingerprintLoginActivity2(com.callevik.android.ui.login.FingerprintLoginActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.forceUpdate.ForceUpdateActivity injectForceUpdateActivity2(com.callevik.android.ui.forceUpdate.ForceUpdateActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. The forgot-password steps get their presenters through fragment
     * components.
     */
    private com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity injectForgetPasswordActivity2(com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.FormInsightListActivity injectFormInsightListActivity2(com.callevik.android.ui.form.FormInsightListActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.filter.FormSearchFilterActivity injectFormSearchFilterActivity2(com.callevik.android.ui.filter.FormSearchFilterActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a FormSetting presenter. That presenter's Preferences is set twice with
     * the same object.
     */
    private com.callevik.android.ui.form.setting.FormSettingActivity injectFormSettingActivity2(com.callevik.android.ui.form.setting.FormSettingActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.form.setting.FormSettingActivityPresenterInjector.injectPresenter(instance, createFormSettingPresenter());
      return instance;
    }

    /**
     * Base fields, then a forward presenter.
     */
    private com.callevik.android.forwardMessage.ForwardActivity injectForwardActivity2(com.callevik.android.forwardMessage.ForwardActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.forwardMessage.ForwardActivityMembersInjector.injectPresenter(instance, createForwardPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity injectGalleryActivity2(com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a full-screen gallery presenter set through GalleryPresenterBinder.
     */
    private com.callevik.android.ui.media.GalleryInFullScreenActivity injectGalleryInFullScreenActivity2(com.callevik.android.ui.media.GalleryInFullScreenActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.media.GalleryPresenterBinder.injectPresenter(instance, createGalleryInFullScreenPresenter());
      return instance;
    }

    /**
     * Base fields, then a GroupGridView presenter set through a setter-style injector.
     */
    private com.callevik.android.ui.chat.gridview.GroupGridViewActivity injectGroupGridViewActivity2(com.callevik.android.ui.chat.gridview.GroupGridViewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.gridview.GroupGridViewPresenterInjector.setPresenter(instance, createGroupGridViewActivityPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.htmlView.HTMLViewActivity injectHTMLViewActivity2(com.callevik.android.ui.htmlView.HTMLViewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.ImageAnnotationActivity injectImageAnnotationActivity2(com.callevik.android.ui.media.ImageAnnotationActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.ImageSelectionActivity injectImageSelectionActivity2(com.callevik.android.ui.media.ImageSelectionActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.ImageViewerActivity injectImageViewerActivity2(com.callevik.android.ui.media.ImageViewerActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.createDirectory.ImportDirectoryActivity injectImportDirectoryActivity2(com.callevik.android.ui.createDirectory.ImportDirectoryActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.tag.JoinTagActivity injectJoinTagActivity2(com.callevik.android.ui.tag.JoinTagActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.ledger.LedgerActivity injectLedgerActivity2(com.callevik.android.ui.ledger.LedgerActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.location.LocationAttachmentActivity injectLocationAttachmentActivity2(com.callevik.android.ui.location.LocationAttachmentActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a Login presenter. Its view is the activity-level object cast to BaseView,
     * so that object must be a BaseView.
     */
    private com.callevik.android.ui.login.LoginActivity injectLoginActivity2(com.callevik.android.ui.login.LoginActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.LoginPresenterInjector.injectPresenter(instance, createLoginPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.LoginDetailsActivity injectLoginDetailsActivity2(com.callevik.android.ui.login.LoginDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the media presenter is given to MediaFragment.
     */
    private com.callevik.android.mediaDirectory.MediaActivity injectMediaActivity2(com.callevik.android.mediaDirectory.MediaActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a Migration presenter bound through MigrationPresenterBinder.
     */
    private com.callevik.android.ui.migration.MigrationActivity injectMigrationActivity2(com.callevik.android.ui.migration.MigrationActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.migration.MigrationPresenterBinder.bindPresenter(instance, createMigrationPresenter());
      return instance;
    }

    /**
     * Base fields, then a MyCreatedTask presenter.
     */
    private com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity injectMyCreatedTaskActivity2(com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskInjector.setPresenter(instance, createMyCreatedTaskPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.main.task.MyTaskStatusActivity injectMyTaskStatusActivity2(com.callevik.android.ui.main.task.MyTaskStatusActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.main.task.MyTaskSubmissionActivity injectMyTaskSubmissionActivity2(com.callevik.android.ui.main.task.MyTaskSubmissionActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.staging.NewChatActivity injectNewChatActivity2(com.callevik.android.staging.NewChatActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.OnBoardingActivity injectOnBoardingActivity2(com.callevik.android.ui.login.OnBoardingActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.payment.PayActivity injectPayActivity2(com.callevik.android.ui.payment.PayActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.payment.PaymentActivity injectPaymentActivity2(com.callevik.android.ui.payment.PaymentActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.payment.PaymentTermsAndConditionActivity injectPaymentTermsAndConditionActivity2(com.callevik.android.ui.payment.PaymentTermsAndConditionActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a Poll presenter.
     */
    private com.callevik.android.ui.poll.PollViewActivity injectPollViewActivity2(com.callevik.android.ui.poll.PollViewActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.poll.PollViewActivityPresenterInjector.injectPresenter(instance, createPollPresenter());
      return instance;
    }

    /**
     * Base fields, then a Profile presenter that carries extra ObjectMapper and Preferences
     * fields.
     */
    private com.callevik.android.ui.profile.ProfileActivity injectProfileActivity2(com.callevik.android.ui.profile.ProfileActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.profile.ProfileActivityMembersInjector.injectPresenter(instance, createProfilePresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity injectProfileAdditionalDetailsActivity2(com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a RegisterActivity presenter.
     */
    private com.callevik.android.ui.register.RegisterActivity injectRegisterActivity2(com.callevik.android.ui.register.RegisterActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.register.RegisterActivityPresenterInjector.injectPresenter(instance, createRegisterActivityPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.register.RegisterEnterpriseActivity injectRegisterEnterpriseActivity2(com.callevik.android.ui.register.RegisterEnterpriseActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a RegistrationDetails presenter that also gets login-base fields.
     */
    private com.callevik.android.ui.login.signUp.RegistrationDetailsActivity injectRegistrationDetailsActivity2(com.callevik.android.ui.login.signUp.RegistrationDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.signUp.RegistrationDetailsInjector.injectPresenter(instance, createRegistrationDetailsPresenter());
      return instance;
    }

    /**
     * Base fields, then a Report presenter.
     */
    private com.callevik.android.ui.reports.ReportDataActivity injectReportDataActivity2(com.callevik.android.ui.reports.ReportDataActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.reports.ReportPresenterInjector.injectPresenter(instance, createReportPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.fields.RichTextFieldActivity injectRichTextFieldActivity2(com.callevik.android.ui.form.fields.RichTextFieldActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.search.SearchAndFiltersActivity injectSearchAndFiltersActivity2(com.callevik.android.ui.search.SearchAndFiltersActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. The search-results presenter goes to SearchResultsFragment.
     */
    private com.callevik.android.ui.search.SearchResultsActivity injectSearchResultsActivity2(com.callevik.android.ui.search.SearchResultsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.forwardMessage.SelectedForwardActivity injectSelectedForwardActivity2(com.callevik.android.forwardMessage.SelectedForwardActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.staging.ShareChartActivity injectShareChartActivity2(com.callevik.android.staging.ShareChartActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.poll.ShowResultActivity injectShowResultActivity2(com.callevik.android.ui.poll.ShowResultActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only; the sign-up presenter is given to SignUpDetailsFragment.
     */
    private com.callevik.android.ui.login.signUp.SignUpDetailsActivity injectSignUpDetailsActivity2(com.callevik.android.ui.login.signUp.SignUpDetailsActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity injectSignUpSuccessfulActivity2(com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only. Splash is often injected early, so these gets may be the ones that build
     * the shared objects.
     */
    private com.callevik.android.ui.splash.SplashActivity injectSplashActivity2(com.callevik.android.ui.splash.SplashActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a SubmitForm presenter.
     */
    private com.callevik.android.ui.form.SubmitFormActivity injectSubmitFormActivity2(com.callevik.android.ui.form.SubmitFormActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.form.SubmitFormActivityMembersInjector.injectPresenter(instance, createSubmitFormPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.adapters.TileActivity injectTileActivity2(com.callevik.android.adapters.TileActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a UserProfile presenter.
     */
    private com.callevik.android.ui.profile.UserProfileActivity injectUserProfileActivity2(com.callevik.android.ui.profile.UserProfileActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.profile.UserProfileMembersInjector.injectPresenter(instance, createUserProfilePresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.Contacts.ViewSharedContactActivity injectViewSharedContactActivity2(com.callevik.android.ui.Contacts.ViewSharedContactActivity instance) {
      BaseActivityInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseActivityInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseActivityInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseActivityInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseActivityInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Asks the factory for a presenter on every call; nothing here caches it. The view,
     * SchedulerProvider and CompositeDisposable are this activity's memoized objects.
     */
    private com.callevik.android.forwardMessage.ForwardPresenter<Object> createForwardPresenter() {
      return injectForwardPresenter2(com.callevik.android.forwardMessage.ForwardPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Presenter pattern: Preferences, ObjectMapper and AppContainer are set through
     * BasePresenterInjector after construction. The casts require the presenter to extend
     * BasePresenter, or a ClassCastException is thrown.
     */
    private com.callevik.android.forwardMessage.ForwardPresenter<Object> injectForwardPresenter2(com.callevik.android.forwardMessage.ForwardPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * A new factory request per call. The presenter shares this activity's memoized view,
     * scheduler and disposables with its sibling presenters.
     */
    private com.callevik.android.mediaDirectory.AddDirectoryPresenter<com.callevik.android.mediaDirectory.AddDirectoryView> createAddDirectoryPresenter() {
      return injectAddDirectoryPresenter2(com.callevik.android.mediaDirectory.AddDirectoryPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields. The AppContainer get reuses the memoized mapper and
     * Preferences.
     */
    private com.callevik.android.mediaDirectory.AddDirectoryPresenter<com.callevik.android.mediaDirectory.AddDirectoryView> injectAddDirectoryPresenter2(com.callevik.android.mediaDirectory.AddDirectoryPresenter<com.callevik.android.mediaDirectory.AddDirectoryView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * The activity-level view is cast to BaseView for this factory. The object from
     * ActivityContextFactory must therefore implement BaseView when this presenter is built.
     */
    private com.callevik.android.ui.caseManagement.CaseManagementPresenter<com.callevik.android.ui.caseManagement.CaseManagementView> createCaseManagementPresenter() {
      return injectCaseManagementPresenter2(com.callevik.android.ui.caseManagement.CaseManagementPresenterFactory.create((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields only.
     */
    private com.callevik.android.ui.caseManagement.CaseManagementPresenter<com.callevik.android.ui.caseManagement.CaseManagementView> injectCaseManagementPresenter2(com.callevik.android.ui.caseManagement.CaseManagementPresenter<com.callevik.android.ui.caseManagement.CaseManagementView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Used both by the chat-screen activity and by fragments through activityComponentImpl. Every
     * caller gets a presenter wired to this activity's providers, so its subscriptions land in the
     * activity's CompositeDisposable.
     */
    private com.callevik.android.ui.chat.ActivityChatScreenPresenter<Object> createActivityChatScreenPresenter() {
      return injectActivityChatScreenPresenter2(com.callevik.android.ui.chat.ActivityChatScreenPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.ActivityChatScreenPresenter<Object> injectActivityChatScreenPresenter2(com.callevik.android.ui.chat.ActivityChatScreenPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter<Object> createGroupGridViewActivityPresenter() {
      return injectGroupGridViewActivityPresenter2(com.callevik.android.ui.chat.gridview.GroupGridViewPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter<Object> injectGroupGridViewActivityPresenter2(com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter<com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView> createMyCreatedTaskPresenter() {
      return injectMyCreatedTaskPresenter2(com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter<com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView> injectMyCreatedTaskPresenter2(com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter<com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.createPost.CreatePostPresenter<com.callevik.android.ui.createPost.CreatePostView> createCreatePostPresenter() {
      return injectCreatePostPresenter2(com.callevik.android.ui.createPost.CreatePostPresenter_Factory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.createPost.CreatePostPresenter<com.callevik.android.ui.createPost.CreatePostView> injectCreatePostPresenter2(com.callevik.android.ui.createPost.CreatePostPresenter<com.callevik.android.ui.createPost.CreatePostView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.entityStatus.EntityStatusPresenter<com.callevik.android.ui.entityStatus.EntityStatusView> createEntityStatusPresenter() {
      return injectEntityStatusPresenter2(com.callevik.android.ui.entityStatus.EntityStatusPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.entityStatus.EntityStatusPresenter<com.callevik.android.ui.entityStatus.EntityStatusView> injectEntityStatusPresenter2(com.callevik.android.ui.entityStatus.EntityStatusPresenter<com.callevik.android.ui.entityStatus.EntityStatusView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.form.SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> createSubmitFormPresenter() {
      return injectSubmitFormPresenter2(com.callevik.android.ui.form.SubmitFormPresenter_Factory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.form.SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> injectSubmitFormPresenter2(com.callevik.android.ui.form.SubmitFormPresenter<com.callevik.android.ui.form.SubmitFormView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.form.setting.FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingView> createFormSettingPresenter() {
      return injectFormSettingPresenter2(com.callevik.android.ui.form.setting.FormSettingPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields first, then Preferences again through a FormSetting-specific injector. Both
     * assignments receive the same memoized object.
     */
    private com.callevik.android.ui.form.setting.FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingView> injectFormSettingPresenter2(com.callevik.android.ui.form.setting.FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      // The cast to the raw FormSettingPresenter type lets the injector accept the parameterised
      // instance.
      com.callevik.android.ui.form.setting.FormSettingPresenterPreferencesInjector.injectPreferences((com.callevik.android.ui.form.setting.FormSettingPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.groups.ActivityGroupMemberPresenter<com.callevik.android.ui.groups.ActivityGroupMemberView> createActivityGroupMemberPresenter() {
      return injectActivityGroupMemberPresenter2(com.callevik.android.ui.groups.ActivityGroupMemberPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the EventHub as the presenter's helper. It is the same EventHub injected
     * into activities as their app cache.
     */
    private com.callevik.android.ui.groups.ActivityGroupMemberPresenter<com.callevik.android.ui.groups.ActivityGroupMemberView> injectActivityGroupMemberPresenter2(com.callevik.android.ui.groups.ActivityGroupMemberPresenter<com.callevik.android.ui.groups.ActivityGroupMemberView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.groups.ActivityGroupMemberPresenterInjector.injectHelper((com.callevik.android.ui.groups.ActivityGroupMemberPresenter) instance, singletonComponentImpl.cacheProvider.get());
      return instance;
    }

    /**
     * Casts the activity-level view to BaseView for the factory, so that object must be a
     * BaseView.
     */
    private com.callevik.android.ui.login.LoginPresenter<Object> createLoginPresenter() {
      return injectLoginPresenter2(com.callevik.android.ui.login.LoginPresenterFactory.createPresenter((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.login.LoginPresenter<Object> injectLoginPresenter2(com.callevik.android.ui.login.LoginPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter<com.callevik.android.ui.login.signUp.RegistrationDetailsView> createRegistrationDetailsPresenter() {
      return injectRegistrationDetailsPresenter2(com.callevik.android.ui.login.signUp.RegistrationDetailsPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets base fields and then Preferences and ObjectMapper again through the login-base
     * injector. All assignments use the same memoized objects.
     */
    private com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter<com.callevik.android.ui.login.signUp.RegistrationDetailsView> injectRegistrationDetailsPresenter2(com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter<com.callevik.android.ui.login.signUp.RegistrationDetailsView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      // The cast requires this presenter to extend LoginBasePresenter.
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Casts the activity-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.media.GalleryInFullScreenPresenter<Object> createGalleryInFullScreenPresenter() {
      return injectGalleryInFullScreenPresenter2(com.callevik.android.ui.media.GalleryInFullScreenPresenterFactory.create((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.media.GalleryInFullScreenPresenter<Object> injectGalleryInFullScreenPresenter2(com.callevik.android.ui.media.GalleryInFullScreenPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Casts the activity-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.migration.MigrationPresenter<com.callevik.android.ui.migration.MigrationView> createMigrationPresenter() {
      return injectMigrationPresenter2(com.callevik.android.ui.migration.MigrationPresenterFactory.createPresenter((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.migration.MigrationPresenter<com.callevik.android.ui.migration.MigrationView> injectMigrationPresenter2(com.callevik.android.ui.migration.MigrationPresenter<com.callevik.android.ui.migration.MigrationView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct Poll presenter that shares the activity's
     * memoized inputs.
     */
    private com.callevik.android.ui.poll.PollPresenter<Object> createPollPresenter() {
      return injectPollPresenter2(new com.callevik.android.ui.poll.PollPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.poll.PollPresenter<Object> injectPollPresenter2(com.callevik.android.ui.poll.PollPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call; the presenter's type parameter is FormView.
     */
    private com.callevik.android.ui.profile.ProfilePresenter<ui.contract.FormView> createProfilePresenter() {
      return injectProfilePresenter2(com.callevik.android.ui.profile.ProfilePresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then ObjectMapper and Preferences again through the Profile injector, using the
     * same memoized objects.
     */
    private com.callevik.android.ui.profile.ProfilePresenter<ui.contract.FormView> injectProfilePresenter2(com.callevik.android.ui.profile.ProfilePresenter<ui.contract.FormView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      // Through a raw-typed cast, the Profile injector receives the same mapper the base injector
      // just set.
      com.callevik.android.ui.profile.ProfilePresenterMembersInjector.injectObjectMapper((com.callevik.android.ui.profile.ProfilePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      com.callevik.android.ui.profile.ProfilePresenterMembersInjector.injectPreferences((com.callevik.android.ui.profile.ProfilePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.profile.UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> createUserProfilePresenter() {
      return injectUserProfilePresenter2(com.callevik.android.ui.profile.UserProfilePresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.profile.UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> injectUserProfilePresenter2(com.callevik.android.ui.profile.UserProfilePresenter<com.callevik.android.ui.profile.UserProfileView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.register.RegisterActivityPresenter<Object> createRegisterActivityPresenter() {
      return injectRegisterActivityPresenter2(com.callevik.android.ui.register.RegisterPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.register.RegisterActivityPresenter<Object> injectRegisterActivityPresenter2(com.callevik.android.ui.register.RegisterActivityPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with this activity's memoized inputs.
     */
    private com.callevik.android.ui.reports.ReportPresenter<com.callevik.android.ui.reports.ReportView> createReportPresenter() {
      return injectReportPresenter2(com.callevik.android.ui.reports.ReportPresenterFactory.createReportPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.reports.ReportPresenter<com.callevik.android.ui.reports.ReportView> injectReportPresenter2(com.callevik.android.ui.reports.ReportPresenter<com.callevik.android.ui.reports.ReportView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Per-activity switch provider. It holds all three ancestors, but the cases read only the
     * activity component's module and activity.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      /**
       * Valid values are 0, 1 and 2, matching the activity component's initialize().
       */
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
          // Builds the presenters' view from this activity and its module. Fragment components
          // replace this binding with the fragment itself.
          return (T) ActivityContextFactory.provide(activityComponentImpl.activityModule, activityComponentImpl.activity);

          case 1:
          // Only the module is needed to make the SchedulerProvider.
          return (T) ActivityEventsFactory.provide(activityComponentImpl.activityModule);

          case 2:
          // Only the module is needed to make the CompositeDisposable. The DoubleCheck around it
          // makes it one per activity component.
          return (T) DisposableFactory.provide(activityComponentImpl.activityModule);

          // Ids other than 0 to 2 throw AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Needs a Fragment before build(). It carries the singleton, retained and activity components so
   * the fragment component can read all three.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Stays null until fragment(...) is called.
     */
    private Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // Throws NullPointerException for null. A later call replaces the stored fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFeatureHolder build() {
      // Throws IllegalStateException if no Fragment was supplied before build().
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Per-fragment component. Application-wide objects come from singletonComponentImpl; the
   * presenters built here get their own memoized context, scheduler provider and disposables, made
   * through the owning activity component's module.
   */
  private static final class FragmentComponentImpl extends BaseFeatureHolder {
    /**
     * Source of the application-wide objects injected into fragments and presenters.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Parent activity component. Fragments use its module, its activity, and its chat-screen
     * presenter factory.
     */
    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Self-reference given to the fragment-level SwitchingProvider.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * The fragment being injected. Case 0 of the SwitchingProvider returns it as the presenters'
     * view.
     */
    private final Fragment fragment;

    /**
     * Yields the fragment itself, cast to ToastView. The cast happens only when a presenter is
     * first built, so fragments without presenters never hit it.
     */
    private javax.inject.Provider<ToastView> contextSwitchingProvider;

    /**
     * This fragment's SchedulerProvider, memoized separately from the activity's.
     */
    private javax.inject.Provider<SchedulerProvider> eventProvider;

    /**
     * This fragment's CompositeDisposable, memoized separately from the activity's.
     */
    private javax.inject.Provider<CompositeDisposable> compositeDisposableProvider;

    /**
     * All fields are set before initialize(), because the SwitchingProvider reads fragment and
     * activityComponentImpl at get() time.
     */
    private FragmentComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragment = fragmentParam;

      // Runs in the constructor, so the three providers are ready before any injection call.
      initialize(fragmentParam);

    }

    /**
     * Lazy, like the activity version: the three objects are built only when the first presenter
     * for this fragment is created.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      // Id 0 returns the fragment cast to ToastView.
      this.contextSwitchingProvider = DoubleCheck.provider(new SwitchingProvider<ToastView>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 0));
      // Id 1 reuses the activity's module but is memoized per fragment.
      this.eventProvider = DoubleCheck.provider(new SwitchingProvider<SchedulerProvider>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 1));
      // Id 2 gives this fragment its own disposable container.
      this.compositeDisposableProvider = DoubleCheck.provider(new SwitchingProvider<CompositeDisposable>(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 2));
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
        ) {
      // Delegates to the activity component, so a fragment and its activity use the same
      // view-model setup. Each call there still builds a new holder.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectFingerprintFragment(com.callevik.android.FingerprintFragment instance) {
      // Sets base fields and two login presenters that share this fragment's view, scheduler and
      // disposables.
      injectFingerprintFragment2(instance);
    }

    @Override
    public void onTaskCreated(com.callevik.android.Fragments.MyCreatedTaskFragment instance) {
      // Despite its name, this only injects; it reacts to no created task.
      injectMyCreatedTaskFragment2(instance);
    }

    @Override
    public void onAssignedTasksReady(com.callevik.android.adapters.AssignedTasksFragment instance) {
      // Only injects the fields; nothing else happens here.
      injectAssignedTasksFragment2(instance);
    }

    @Override
    public void onAudioViewerAttached(app.hilt.fragment.AudioViewerFragment instance) {
      // Only injects, and the viewer's injection sets no fields.
      injectAudioViewerFragment2(instance);
    }

    @Override
    public void onDocViewerAttached(app.hilt.fragment.DocViewerFragment instance) {
      // Only injects; the doc viewer's injection sets no fields.
      injectDocViewerFragment2(instance);
    }

    @Override
    public void onExcelViewerAttached(app.hilt.fragment.ExcelViewerFragment instance) {
      // Only injects; the Excel viewer's injection sets no fields.
      injectExcelViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.FileViewerFragment instance) {
      // The file viewer's injection sets no fields.
      injectFileViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.ImageViewerFragment instance) {
      injectImageViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.PdfViewerFragment instance) {
      injectPdfViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.PptViewerFragment instance) {
      injectPptViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.TextViewerFragment instance) {
      injectTextViewerFragment2(instance);
    }

    @Override
    public void inject(app.hilt.fragment.VideoViewerFragment instance) {
      injectVideoViewerFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.ForwardFragment instance) {
      injectForwardFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.SelectedForwardContactFragment instance) {
      injectSelectedForwardContactFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.forwardMessage.SelectedForwardGroupFragment instance) {
      injectSelectedForwardGroupFragment2(instance);
    }

    @Override
    public void onMediaFragmentReady(com.callevik.android.mediaDirectory.MediaFragment instance) {
      // Only injects the base fields and a media presenter.
      injectMediaFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment instance) {
      injectChooseLanguageFragment2(instance);
    }

    @Override
    public void injectContactsFragment(com.callevik.android.ui.Contacts.ContactsFragment instance) {
      injectContactsFragment2(instance);
    }

    @Override
    public void injectHomeNodeFragment(com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment instance) {
      injectHomeNodeFragment2(instance);
    }

    @Override
    public void injectTileFragment(com.callevik.android.ui.UsersAndGroupList.TileFragment instance) {
      injectTileFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.alerts.NotificationFragment instance) {
      injectNotificationFragment2(instance);
    }

    @Override
    public void showFormSubmissions(com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment instance) {
      // Despite the name, this only injects and shows nothing.
      injectRelatedLinkFormSubmissionListFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.chat.ChatListFragment instance) {
      injectChatListFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.ChatSearchResultFragment instance) {
      injectChatSearchResultFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.AllDataFragment instance) {
      // Unlike the other fragment entries, this sets only the presenter. None of the five
      // BaseFragmentInjector fields is filled for AllDataFragment here.
      com.callevik.android.AllDataFragmentInjector.injectPresenter(instance, createAllDataPresenter());
    }

    @Override
    public void onFiltersFragmentReady(com.callevik.android.ui.chat.ChatsApplyFiltersFragment instance) {
      // Only injects the base fields.
      injectChatsApplyFiltersFragment2(instance);
    }

    @Override
    public void onFragmentAttached(com.callevik.android.ui.chat.CreatedTaskInstancesFragment instance) {
      // Only injects: base fields plus the chat-list, chat-screen and task-instance presenters.
      injectCreatedTaskInstancesFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.HorizontalChatListFragment instance) {
      injectHorizontalChatListFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment instance) {
      injectFormCardSelectionFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.viewholders.FormChatListFragment instance) {
      injectFormChatListFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.chat.viewholders.ChatMessageListFragment instance) {
      injectChatMessageListFragment2(instance);
    }

    @Override
    public void injectInto(com.callevik.android.ui.comments.CommentSearchResultFragment instance) {
      injectCommentSearchResultFragment2(instance);
    }

    @Override
    public void injectFilterFragment(com.callevik.android.ui.comments.CommentsFilterFragment instance) {
      injectCommentsFilterFragment2(instance);
    }

    @Override
    public void injectCommentsFragment(com.callevik.android.ui.comments.CommentsFragment instance) {
      injectCommentsFragment2(instance);
    }

    @Override
    public void injectGroupGridViewFragment(com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment instance) {
      injectGroupGridViewFragment2(instance);
    }

    @Override
    public void attachFragment(com.callevik.android.ui.feedPost.FeedAndPostFragment instance) {
      // Only injects the base fields and a feed presenter.
      injectFeedAndPostFragment2(instance);
    }

    @Override
    public void injectCreateQuickFilterFragment(com.callevik.android.ui.filter.CreateQuickFilterFragment instance) {
      injectCreateQuickFilterFragment2(instance);
    }

    @Override
    public void injectFilterBottomSheet(com.callevik.android.ui.filter.FilterBottomSheetFragment instance) {
      injectFilterBottomSheetFragment2(instance);
    }

    @Override
    public void onApplyFilters(com.callevik.android.ui.filter.FormsApplyFiltersFragment instance) {
      // Only injects; it applies no filters.
      injectFormsApplyFiltersFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.FailedFormSubmissionsListFragment instance) {
      injectFailedFormSubmissionsListFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.form.drafts.DraftedFormsFragment instance) {
      injectDraftedFormsFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.form.master.MasterBlockerFragment instance) {
      injectMasterBlockerFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.form.master.MasterCardFragment instance) {
      injectMasterCardFragment2(instance);
    }

    @Override
    public void injectFragmentSettings(com.callevik.android.ui.form.setting.FragmentSettings instance) {
      injectFragmentSettings2(instance);
    }

    @Override
    public void injectAllGroupMembers(com.callevik.android.ui.groups.AllGroupMembersFragment instance) {
      injectAllGroupMembersFragment2(instance);
    }

    @Override
    public void injectGroupList(com.callevik.android.ui.groups.FragmentGroupList instance) {
      injectFragmentGroupList2(instance);
    }

    @Override
    public void onFragmentReady(com.callevik.android.ui.htmlView.FragmentHtmlView instance) {
      // Only injects the base fields.
      injectFragmentHtmlView2(instance);
    }

    @Override
    public void injectLoginSuccessfulFragment(com.callevik.android.ui.login.LoginSuccessfulFragment instance) {
      injectLoginSuccessfulFragment2(instance);
    }

    @Override
    public void injectADFSWebviewFragment(com.callevik.android.ui.login.adfs.ADFSWebviewFragment instance) {
      injectADFSWebviewFragment2(instance);
    }

    @Override
    public void bindFragment(com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment instance) {
      // Only injects the email-login presenter and base fields.
      injectEmailPasswordLoginFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.login.enterCompany.EnterCompanyFragment instance) {
      injectEnterCompanyFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment instance) {
      injectPasswordResetMessageFragment2(instance);
    }

    @Override
    public void onEmailSubmitted(com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment instance) {
      // Only injects; it submits no email.
      injectEnterEmailFragment2(instance);
    }

    @Override
    public void setView(com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment instance) {
      // Despite the name, this injects the fragment and sets no view.
      injectEnterMobileNumberFragment2(instance);
    }

    @Override
    public void onFragmentReady(com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment instance) {
      // Only injects the base fields and a phone-login presenter.
      injectPhonePasswordLoginFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment instance) {
      injectSignUpDetailsFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.assignee.TaskAssigneeFragment instance) {
      injectTaskAssigneeFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.main.task.TaskTemplateParentFragment instance) {
      injectTaskTemplateParentFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment instance) {
      injectGalleryAudioMediaFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.fragments.GalleryDocMediaFragment instance) {
      injectGalleryDocMediaFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.fragments.GalleryImageMediaFragment instance) {
      injectGalleryImageMediaFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment instance) {
      injectGalleryVideoMediaFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.search.SearchAndFormsFiltersFragment instance) {
      injectSearchAndFormsFiltersFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.search.SearchResultsFragment instance) {
      injectSearchResultsFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.search.SubmissionSearchResultFragment instance) {
      injectSubmissionSearchResultFragment2(instance);
    }

    @Override
    public void injectFragment(app.form.FormFragment instance) {
      injectFormFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.login.biometrics.EnableFingerprintFragment instance) {
      injectEnableFingerprintFragment2(instance);
    }

    @Override
    public void injectSearchFilterFragment(com.callevik.android.ui.chat.searchfilter.SearchFilterFragment instance) {
      injectSearchFilterFragment2(instance);
    }

    @Override
    public void injectCreatePasswordFragment(com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment instance) {
      injectCreatePasswordFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment instance) {
      injectEnterEmailOTPFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment instance) {
      injectInitializingScreenFragment2(instance);
    }

    @Override
    public void injectReportDataDialog(com.callevik.android.ui.reports.fragment.ReportDataDialog instance) {
      injectReportDataDialog2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.caseManagement.caseView.CaseViewFragment instance) {
      injectCaseViewFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment instance) {
      injectAssignedTaskListFragment2(instance);
    }

    @Override
    public void injectFragment(com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment instance) {
      injectEnterMobileNumberOTPFragment2(instance);
    }

    @Override
    public void inject(com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment instance) {
      injectRelatedLinksFragment2(instance);
    }

    /**
     * Fragment base pattern: ObjectMapper, Preferences, EventHub, AppContainer and
     * PermissionManager from the singleton, in the same order as for activities. This fragment
     * then gets an ADFS presenter built from its own view, scheduler and disposables.
     */
    private com.callevik.android.ui.login.adfs.ADFSWebviewFragment injectADFSWebviewFragment2(com.callevik.android.ui.login.adfs.ADFSWebviewFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // The presenter is a LoginBasePresenter, so it also gets the login-base fields.
      com.callevik.android.ui.login.adfs.ADFSWebviewPresenterInjector.injectPresenter(instance, createADFSWebviewPresenter());
      return instance;
    }

    /**
     * Base fields, then an AllGroupMembers presenter.
     */
    private com.callevik.android.ui.groups.AllGroupMembersFragment injectAllGroupMembersFragment2(com.callevik.android.ui.groups.AllGroupMembersFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.groups.AllGroupMembersMembersInjector.injectPresenter(instance, createAllGroupMembersFragmentPresenter());
      return instance;
    }

    /**
     * Gets three presenters in a fixed order: a chat-list presenter from this fragment's
     * providers, a chat-screen presenter from the activity's providers, then an AssignedTaskList
     * presenter. The first and third share the fragment's view, scheduler and disposables; the
     * second reports to the activity's view and uses the activity's CompositeDisposable.
     */
    private com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment injectAssignedTaskListFragment2(com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      // Reaches across to the activity component. Nothing here caches the result, so each fragment
      // injection requests its own chat-screen presenter.
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      // The AssignedTaskList presenter is built directly with new and gets the chat-list extras:
      // EventHub router, a new ServiceProvider and Preferences.
      com.callevik.android.ui.form.assignedTask.AssignedTaskListInjector.setPresenter(instance, createAssignedTaskListPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.adapters.AssignedTasksFragment injectAssignedTasksFragment2(com.callevik.android.adapters.AssignedTasksFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields; the audio viewer receives nothing from this component.
     */
    private app.hilt.fragment.AudioViewerFragment injectAudioViewerFragment2(app.hilt.fragment.AudioViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, then a CaseView presenter constructed with new.
     */
    private com.callevik.android.ui.caseManagement.caseView.CaseViewFragment injectCaseViewFragment2(com.callevik.android.ui.caseManagement.caseView.CaseViewFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.caseManagement.caseView.CaseViewFragmentInjector.injectPresenter(instance, createCaseViewPresenter());
      return instance;
    }

    /**
     * Base fields, then the chat-list pair: a fragment-level list presenter and an activity-level
     * chat-screen presenter.
     */
    private com.callevik.android.ui.chat.ChatListFragment injectChatListFragment2(com.callevik.android.ui.chat.ChatListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      // Each call makes a new chat-list presenter, which gets its own new ServiceProvider.
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      return instance;
    }

    /**
     * Worked count: this builds three presenters, namely chat-list and chat-message from this
     * fragment's providers and chat-screen from the activity's. The two fragment-level ones each
     * create a new ServiceProvider, so two ServiceProvider objects result, while the EventHub and
     * Preferences are the single shared ones.
     */
    private com.callevik.android.ui.chat.viewholders.ChatMessageListFragment injectChatMessageListFragment2(com.callevik.android.ui.chat.viewholders.ChatMessageListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      // The chat-message presenter's view is this fragment cast to ToastView and then to BaseView.
      com.callevik.android.ui.chat.viewholders.ChatMessagePresenterInjector.injectPresenter(instance, createChatMessagePresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a chat-search-result presenter. That presenter also
     * gets the chat-list extras.
     */
    private com.callevik.android.ui.chat.ChatSearchResultFragment injectChatSearchResultFragment2(com.callevik.android.ui.chat.ChatSearchResultFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.chat.ChatSearchResultFragmentInjector.injectPresenter(instance, createChatSearchResultPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.chat.ChatsApplyFiltersFragment injectChatsApplyFiltersFragment2(com.callevik.android.ui.chat.ChatsApplyFiltersFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment injectChooseLanguageFragment2(com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a comment-search presenter that gets the chat-list
     * extras.
     */
    private com.callevik.android.ui.comments.CommentSearchResultFragment injectCommentSearchResultFragment2(com.callevik.android.ui.comments.CommentSearchResultFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.comments.CommentSearchResultInjector.injectPresenter(instance, createCommentSearchResultPresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a comments-filter presenter with the chat-list extras.
     */
    private com.callevik.android.ui.comments.CommentsFilterFragment injectCommentsFilterFragment2(com.callevik.android.ui.comments.CommentsFilterFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.comments.CommentsFilterFragmentInjector.injectPresenter(instance, createCommentsFilterPresenter());
      return instance;
    }

    /**
     * Base fields, then a comments presenter. It gets no chat-list pair, unlike the search and
     * filter fragments.
     */
    private com.callevik.android.ui.comments.CommentsFragment injectCommentsFragment2(com.callevik.android.ui.comments.CommentsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.comments.CommentsFragmentInjector.injectPresenter(instance, createCommentsFragmentPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.Contacts.ContactsFragment injectContactsFragment2(com.callevik.android.ui.Contacts.ContactsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a CreatePassword presenter built with new and given login-base fields.
     */
    private com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment injectCreatePasswordFragment2(com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragmentInjector.injectPresenter(instance, createCreatePasswordPresenter());
      return instance;
    }

    /**
     * Base fields, then a quick-filter presenter.
     */
    private com.callevik.android.ui.filter.CreateQuickFilterFragment injectCreateQuickFilterFragment2(com.callevik.android.ui.filter.CreateQuickFilterFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.filter.CreateQuickFilterInjector.injectPresenter(instance, createCreateQuickFilterPresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a task-instances presenter with the chat-list extras.
     */
    private com.callevik.android.ui.chat.CreatedTaskInstancesFragment injectCreatedTaskInstancesFragment2(com.callevik.android.ui.chat.CreatedTaskInstancesFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.chat.PresenterInjector.injectPresenter(instance, createCreatedTaskInstancesPresenter());
      return instance;
    }

    /**
     * Sets no fields; the doc viewer receives nothing.
     */
    private app.hilt.fragment.DocViewerFragment injectDocViewerFragment2(app.hilt.fragment.DocViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a drafts presenter with the chat-list extras.
     */
    private com.callevik.android.ui.form.drafts.DraftedFormsFragment injectDraftedFormsFragment2(com.callevik.android.ui.form.drafts.DraftedFormsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.form.drafts.DraftedFormsPresenterInjector.injectPresenter(instance, createDraftedFormsListPresenter());
      return instance;
    }

    /**
     * Base fields, then an email-login presenter with login-base fields.
     */
    private com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment injectEmailPasswordLoginFragment2(com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragmentInjector.injectPresenter(instance, createEmailPasswordLoginPresenter());
      return instance;
    }

    /**
     * Base fields only; no fingerprint presenter is set here.
     */
    private com.callevik.android.ui.login.biometrics.EnableFingerprintFragment injectEnableFingerprintFragment2(com.callevik.android.ui.login.biometrics.EnableFingerprintFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then an EnterCompany presenter whose view is this fragment cast to BaseView.
     */
    private com.callevik.android.ui.login.enterCompany.EnterCompanyFragment injectEnterCompanyFragment2(com.callevik.android.ui.login.enterCompany.EnterCompanyFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.enterCompany.EnterCompanyFragmentMembers.injectPresenter(instance, createEnterCompanyPresenter());
      return instance;
    }

    /**
     * Base fields, then an EnterEmail presenter with login-base fields.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment injectEnterEmailFragment2(com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragmentInjector.injectPresenter(instance, createEnterEmailPresenter());
      return instance;
    }

    /**
     * Unlike the usual order, Preferences is set on the fragment again after its presenter. It is
     * the same object already set by BaseFragmentInjector.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment injectEnterEmailOTPFragment2(com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector.injectPresenter(instance, createEnterEmailOTPPresenter());
      // Second Preferences assignment for this fragment, through its own injector.
      com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Base fields, then an EnterMobileNumber presenter with login-base fields.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment injectEnterMobileNumberFragment2(com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragmentInjector.injectPresenter(instance, createEnterMobileNumberPresenter());
      return instance;
    }

    /**
     * Base fields, then an OTP presenter built with new and given login-base fields.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment injectEnterMobileNumberOTPFragment2(com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragmentInjector.injectPresenter(instance, createEnterMobileNumberOTPPresenter());
      return instance;
    }

    /**
     * Sets no fields; the Excel viewer receives nothing.
     */
    private app.hilt.fragment.ExcelViewerFragment injectExcelViewerFragment2(app.hilt.fragment.ExcelViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a failed-submissions presenter with the chat-list
     * extras.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListFragment injectFailedFormSubmissionsListFragment2(com.callevik.android.ui.form.FailedFormSubmissionsListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.form.FailedFormSubmissionsListFragmentMembersInjector.injectPresenter(instance, createFailedFormSubmissionsListPresenter());
      return instance;
    }

    /**
     * Base fields, then a feed presenter whose factory also receives the ObjectMapper directly.
     */
    private com.callevik.android.ui.feedPost.FeedAndPostFragment injectFeedAndPostFragment2(com.callevik.android.ui.feedPost.FeedAndPostFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.feedPost.FeedPostFragmentBinder.setPresenter(instance, createFeedPostPresenter());
      return instance;
    }

    /**
     * Sets no fields; the file viewer receives nothing.
     */
    private app.hilt.fragment.FileViewerFragment injectFileViewerFragment2(app.hilt.fragment.FileViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, a filter presenter, then a new FilterColumnAdapter bound to the parent activity
     * rather than to the fragment.
     */
    private com.callevik.android.ui.filter.FilterBottomSheetFragment injectFilterBottomSheetFragment2(com.callevik.android.ui.filter.FilterBottomSheetFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.filter.FilterBottomSheetInjector.injectPresenter(instance, createFilterPresenter());
      // A new adapter is created on each injection, and its constructor gets the activity stored
      // in the activity component.
      com.callevik.android.ui.filter.FilterBottomSheetInjector.injectFilterColumnAdapter(instance, new com.callevik.android.ui.filter.FilterColumnAdapter(activityComponentImpl.activity));
      return instance;
    }

    /**
     * Base fields, then two presenters. Both are built from this fragment's memoized view,
     * SchedulerProvider and CompositeDisposable, so they share one disposable container.
     */
    private com.callevik.android.FingerprintFragment injectFingerprintFragment2(com.callevik.android.FingerprintFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.FingerprintFragmentPresenterSetter.setEmailPasswordLoginPresenter(instance, createEmailPasswordLoginPresenter());
      // The phone-login presenter is a second, separate object from the email-login one set just
      // above.
      com.callevik.android.FingerprintFragmentPresenterSetter.setPhonePasswordLoginPresenter(instance, createPhonePasswordLoginPresenter());
      return instance;
    }

    /**
     * Base fields, then a bulk-action presenter.
     */
    private com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment injectFormCardSelectionFragment2(com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.bulkaction.BulkActionPresenterInjector.setPresenter(instance, createFormCardSelectionPresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a chat-form presenter with the chat-list extras.
     */
    private com.callevik.android.ui.chat.viewholders.FormChatListFragment injectFormChatListFragment2(com.callevik.android.ui.chat.viewholders.FormChatListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.chat.viewholders.FormChatPresenterInjector.injectPresenter(instance, createChatFormPresenter());
      return instance;
    }

    /**
     * Base fields, then a parent-field presenter bound through FragmentPresenterBinder.
     */
    private app.form.FormFragment injectFormFragment2(app.form.FormFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      app.form.FragmentPresenterBinder.bindPresenter(instance, createParentFieldPresenter());
      return instance;
    }

    /**
     * Base fields, then a forms-filter presenter.
     */
    private com.callevik.android.ui.filter.FormsApplyFiltersFragment injectFormsApplyFiltersFragment2(com.callevik.android.ui.filter.FormsApplyFiltersFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.filter.FormsFilterInjector.injectPresenter(instance, createFormsFilterPresenter());
      return instance;
    }

    /**
     * Base fields, then a forward-fragment presenter.
     */
    private com.callevik.android.forwardMessage.ForwardFragment injectForwardFragment2(com.callevik.android.forwardMessage.ForwardFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.forwardMessage.ForwardFragmentMembersInjector.injectPresenter(instance, createForwardFragmentPresenter());
      return instance;
    }

    /**
     * Base fields, then a group-list presenter.
     */
    private com.callevik.android.ui.groups.FragmentGroupList injectFragmentGroupList2(com.callevik.android.ui.groups.FragmentGroupList instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.groups.GroupListMembersInjector.injectPresenter(instance, createGroupListPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.htmlView.FragmentHtmlView injectFragmentHtmlView2(com.callevik.android.ui.htmlView.FragmentHtmlView instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.form.setting.FragmentSettings injectFragmentSettings2(com.callevik.android.ui.form.setting.FragmentSettings instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment injectGalleryAudioMediaFragment2(com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.fragments.GalleryDocMediaFragment injectGalleryDocMediaFragment2(com.callevik.android.ui.media.fragments.GalleryDocMediaFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.fragments.GalleryImageMediaFragment injectGalleryImageMediaFragment2(com.callevik.android.ui.media.fragments.GalleryImageMediaFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment injectGalleryVideoMediaFragment2(com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a GroupGridView fragment presenter built with new.
     */
    private com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment injectGroupGridViewFragment2(com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      gridview.GroupGridViewFragment_MembersInjector.injectPresenter(instance, createGroupGridViewFragmentPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment injectHomeNodeFragment2(com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a chat-list presenter through its own injector. No activity chat-screen
     * presenter is requested here.
     */
    private com.callevik.android.ui.chat.HorizontalChatListFragment injectHorizontalChatListFragment2(com.callevik.android.ui.chat.HorizontalChatListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.HorizontalChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      return instance;
    }

    /**
     * Sets no fields; the image viewer receives nothing.
     */
    private app.hilt.fragment.ImageViewerFragment injectImageViewerFragment2(app.hilt.fragment.ImageViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, then an InitializingScreen presenter built with new and given login-base
     * fields.
     */
    private com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment injectInitializingScreenFragment2(com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.initializingScreen.InitializingScreenFragmentInjector.injectPresenter(instance, createInitializingScreenPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.LoginSuccessfulFragment injectLoginSuccessfulFragment2(com.callevik.android.ui.login.LoginSuccessfulFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a master-blocker presenter.
     */
    private com.callevik.android.ui.form.master.MasterBlockerFragment injectMasterBlockerFragment2(com.callevik.android.ui.form.master.MasterBlockerFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      masterform.MasterBlockerFragmentInjector.injectPresenter(instance, createMasterBlockerFragmentPresenter());
      return instance;
    }

    /**
     * Base fields, then a master-card presenter.
     */
    private com.callevik.android.ui.form.master.MasterCardFragment injectMasterCardFragment2(com.callevik.android.ui.form.master.MasterCardFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      masterform.MasterCardFragmentInjector.injectPresenter(instance, createMasterCardFragmentPresenter());
      return instance;
    }

    /**
     * Base fields, then a media presenter.
     */
    private com.callevik.android.mediaDirectory.MediaFragment injectMediaFragment2(com.callevik.android.mediaDirectory.MediaFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.mediaDirectory.MediaPresenterInjector.injectPresenter(instance, createMediaPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.Fragments.MyCreatedTaskFragment injectMyCreatedTaskFragment2(com.callevik.android.Fragments.MyCreatedTaskFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a notification presenter.
     */
    private com.callevik.android.ui.alerts.NotificationFragment injectNotificationFragment2(com.callevik.android.ui.alerts.NotificationFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.alerts.NotificationInjector.injectPresenter(instance, createNotificationPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment injectPasswordResetMessageFragment2(com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields; the PDF viewer receives nothing.
     */
    private app.hilt.fragment.PdfViewerFragment injectPdfViewerFragment2(app.hilt.fragment.PdfViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, then a phone-login presenter with login-base fields.
     */
    private com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment injectPhonePasswordLoginFragment2(com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginInjector.injectPresenter(instance, createPhonePasswordLoginPresenter());
      return instance;
    }

    /**
     * Sets no fields; the PPT viewer receives nothing.
     */
    private app.hilt.fragment.PptViewerFragment injectPptViewerFragment2(app.hilt.fragment.PptViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a related-link submission presenter with the chat-list
     * extras.
     */
    private com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment injectRelatedLinkFormSubmissionListFragment2(com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFragmentInjector.inject(instance, createRelatedLinkFormSubmissionListPresenter());
      return instance;
    }

    /**
     * Base fields, then a related-links presenter built with new.
     */
    private com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment injectRelatedLinksFragment2(com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenterInjector.injectPresenter(instance, createRelatedLinksPresenter());
      return instance;
    }

    /**
     * Base fields, then a report-dialog presenter.
     */
    private com.callevik.android.ui.reports.fragment.ReportDataDialog injectReportDataDialog2(com.callevik.android.ui.reports.fragment.ReportDataDialog instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      reportdialog.ReportDataDialogInjector_MembersInjector.injectPresenter(instance, createReportDataDialogPresenter());
      return instance;
    }

    /**
     * Base fields, then a search-filters presenter whose view is this fragment cast to BaseView.
     */
    private com.callevik.android.ui.search.SearchAndFormsFiltersFragment injectSearchAndFormsFiltersFragment2(com.callevik.android.ui.search.SearchAndFormsFiltersFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.search.SearchAndFormsFiltersMembersInjector.injectPresenter(instance, createSearchAndFormsFiltersFragmentPresenter());
      return instance;
    }

    /**
     * Base fields, then a search-filter presenter built with new.
     */
    private com.callevik.android.ui.chat.searchfilter.SearchFilterFragment injectSearchFilterFragment2(com.callevik.android.ui.chat.searchfilter.SearchFilterFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.searchfilter.SearchFilterFragmentInjector.injectPresenter(instance, createSearchFilterPresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a search-results presenter with the chat-list extras.
     */
    private com.callevik.android.ui.search.SearchResultsFragment injectSearchResultsFragment2(com.callevik.android.ui.search.SearchResultsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.search.SearchResultsMembersInjector.injectPresenter(instance, createSearchResultsPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.forwardMessage.SelectedForwardContactFragment injectSelectedForwardContactFragment2(com.callevik.android.forwardMessage.SelectedForwardContactFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.forwardMessage.SelectedForwardGroupFragment injectSelectedForwardGroupFragment2(com.callevik.android.forwardMessage.SelectedForwardGroupFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields, then a sign-up presenter with login-base fields.
     */
    private com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment injectSignUpDetailsFragment2(com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenterInjector.injectPresenter(instance, createSignUpDetailsPresenter());
      return instance;
    }

    /**
     * Base fields, the chat-list pair, then a submission-search presenter with the chat-list
     * extras.
     */
    private com.callevik.android.ui.search.SubmissionSearchResultFragment injectSubmissionSearchResultFragment2(com.callevik.android.ui.search.SubmissionSearchResultFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectPresenter(instance, createChatListPresenter());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(instance, activityComponentImpl.createActivityChatScreenPresenter());
      com.callevik.android.ui.search.SubmissionSearchResultMembersInjector.injectPresenter(instance, createSubmissionSearchResultPresenter());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.main.assignee.TaskAssigneeFragment injectTaskAssigneeFragment2(com.callevik.android.ui.main.assignee.TaskAssigneeFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.main.task.TaskTemplateParentFragment injectTaskTemplateParentFragment2(com.callevik.android.ui.main.task.TaskTemplateParentFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields; the text viewer receives nothing.
     */
    private app.hilt.fragment.TextViewerFragment injectTextViewerFragment2(app.hilt.fragment.TextViewerFragment instance) {
      return instance;
    }

    /**
     * Base fields only.
     */
    private com.callevik.android.ui.UsersAndGroupList.TileFragment injectTileFragment2(com.callevik.android.ui.UsersAndGroupList.TileFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, singletonComponentImpl.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, singletonComponentImpl.preferencesProvider.get());
      BaseFragmentInjector.injectAppCache(instance, singletonComponentImpl.cacheProvider.get());
      BaseFragmentInjector.injectAppClient(instance, singletonComponentImpl.appClientProvider.get());
      BaseFragmentInjector.injectAppStore(instance, singletonComponentImpl.storeProvider.get());
      return instance;
    }

    /**
     * Sets no fields; the video viewer receives nothing.
     */
    private app.hilt.fragment.VideoViewerFragment injectVideoViewerFragment2(app.hilt.fragment.VideoViewerFragment instance) {
      return instance;
    }

    /**
     * Factory request per call, using this fragment's memoized view, scheduler and disposables
     * instead of the activity's.
     */
    private com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.SelectedForwardView> createForwardFragmentPresenter() {
      return injectForwardFragmentPresenter2(com.callevik.android.forwardMessage.ForwardFragmentPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.SelectedForwardView> injectForwardFragmentPresenter2(com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.SelectedForwardView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.mediaDirectory.MediaPresenter<com.callevik.android.mediaDirectory.MediaView> createMediaPresenter() {
      return injectMediaPresenter2(com.callevik.android.mediaDirectory.MediaPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.mediaDirectory.MediaPresenter<com.callevik.android.mediaDirectory.MediaView> injectMediaPresenter2(com.callevik.android.mediaDirectory.MediaPresenter<com.callevik.android.mediaDirectory.MediaView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.alerts.NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> createNotificationPresenter() {
      return injectNotificationPresenter2(com.callevik.android.ui.alerts.NotificationPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.alerts.NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> injectNotificationPresenter2(com.callevik.android.ui.alerts.NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter<injection.CaseViewContract> createCaseViewPresenter() {
      return injectCaseViewPresenter2(new com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter<injection.CaseViewContract> injectCaseViewPresenter2(com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter<injection.CaseViewContract> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter createRelatedLinkFormSubmissionListPresenter() {
      return injectRelatedLinkFormSubmissionListPresenter2(app.formsubmission.RelatedLinkPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras: EventHub router, a new ServiceProvider and
     * Preferences again. The casts require this class to extend ChatListPresenter.
     */
    private com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter injectRelatedLinkFormSubmissionListPresenter2(com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      // A new ServiceProvider per presenter. Unlike the EventHub, it is not shared between
      // presenters.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter<relatedlinks.RelatedLinksView> createRelatedLinksPresenter() {
      return injectRelatedLinksPresenter2(new com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter<relatedlinks.RelatedLinksView> injectRelatedLinksPresenter2(com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter<relatedlinks.RelatedLinksView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Used by many fragments. Each call returns a separately built chat-list presenter tied to the
     * calling fragment component's providers.
     */
    private com.callevik.android.ui.chat.ChatListPresenter<com.callevik.android.ui.chat.ChatListView> createChatListPresenter() {
      return injectChatListPresenter2(com.callevik.android.ui.chat.ChatListPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras. Preferences ends up set twice with the same object,
     * once through each injector.
     */
    private com.callevik.android.ui.chat.ChatListPresenter<com.callevik.android.ui.chat.ChatListView> injectChatListPresenter2(com.callevik.android.ui.chat.ChatListPresenter<com.callevik.android.ui.chat.ChatListView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      // A fresh ServiceProvider is created for every chat-list presenter built here.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Builds and injects inline with new, skipping a separate inject method. Base fields and the
     * chat-list extras are set in the same order as elsewhere.
     */
    private com.callevik.android.AllDataPresenter<com.callevik.android.ui.search.SearchView2> createAllDataPresenter() {
      com.callevik.android.AllDataPresenter<com.callevik.android.ui.search.SearchView2> instance = new com.callevik.android.AllDataPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get());
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      // The cast requires AllDataPresenter to extend ChatListPresenter.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.chat.ChatSearchResultPresenter<com.callevik.android.ui.search.SearchView2> createChatSearchResultPresenter() {
      return injectChatSearchResultPresenter2(com.callevik.android.ui.chat.ChatSearchResultPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.chat.ChatSearchResultPresenter<com.callevik.android.ui.search.SearchView2> injectChatSearchResultPresenter2(com.callevik.android.ui.chat.ChatSearchResultPresenter<com.callevik.android.ui.search.SearchView2> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.chat.CreatedTaskInstancesPresenter createCreatedTaskInstancesPresenter() {
      return injectCreatedTaskInstancesPresenter2(com.callevik.android.ui.chat.CreatedTaskInstancesPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.chat.CreatedTaskInstancesPresenter injectCreatedTaskInstancesPresenter2(com.callevik.android.ui.chat.CreatedTaskInstancesPresenter instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter<com.callevik.android.ui.chat.bulkaction.BulkActionView> createFormCardSelectionPresenter() {
      return injectFormCardSelectionPresenter2(com.callevik.android.ui.chat.bulkaction.BulkActionPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter<com.callevik.android.ui.chat.bulkaction.BulkActionView> injectFormCardSelectionPresenter2(com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter<com.callevik.android.ui.chat.bulkaction.BulkActionView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter<base.GroupGridView> createGroupGridViewFragmentPresenter() {
      return injectGroupGridViewFragmentPresenter2(new com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter<base.GroupGridView> injectGroupGridViewFragmentPresenter2(com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter<base.GroupGridView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter<chatsearch.SearchFilterMvpView> createSearchFilterPresenter() {
      return injectSearchFilterPresenter2(new com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter<chatsearch.SearchFilterMvpView> injectSearchFilterPresenter2(com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter<chatsearch.SearchFilterMvpView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.chat.viewholders.ChatFormPresenter<com.callevik.android.ui.chat.ChatListView> createChatFormPresenter() {
      return injectChatFormPresenter2(com.callevik.android.ui.chat.viewholders.ChatFormPresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.chat.viewholders.ChatFormPresenter<com.callevik.android.ui.chat.ChatListView> injectChatFormPresenter2(com.callevik.android.ui.chat.viewholders.ChatFormPresenter<com.callevik.android.ui.chat.ChatListView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.chat.viewholders.ChatMessagePresenter<com.callevik.android.ui.chat.ChatListView> createChatMessagePresenter() {
      return injectChatMessagePresenter2(com.callevik.android.ui.chat.viewholders.ChatMessagePresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.chat.viewholders.ChatMessagePresenter<com.callevik.android.ui.chat.ChatListView> injectChatMessagePresenter2(com.callevik.android.ui.chat.viewholders.ChatMessagePresenter<com.callevik.android.ui.chat.ChatListView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.comments.CommentSearchResultPresenter<com.callevik.android.ui.search.SearchView2> createCommentSearchResultPresenter() {
      return injectCommentSearchResultPresenter2(com.callevik.android.ui.comments.CommentSearchResultPresenter_Factory.create((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.comments.CommentSearchResultPresenter<com.callevik.android.ui.search.SearchView2> injectCommentSearchResultPresenter2(com.callevik.android.ui.comments.CommentSearchResultPresenter<com.callevik.android.ui.search.SearchView2> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.comments.CommentsFilterPresenter<com.callevik.android.ui.search.SearchView2> createCommentsFilterPresenter() {
      return injectCommentsFilterPresenter2(com.callevik.android.ui.comments.CommentsFilterPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.comments.CommentsFilterPresenter<com.callevik.android.ui.search.SearchView2> injectCommentsFilterPresenter2(com.callevik.android.ui.comments.CommentsFilterPresenter<com.callevik.android.ui.search.SearchView2> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.comments.CommentsFragmentPresenter<com.callevik.android.ui.comments.CommentsFragmentView> createCommentsFragmentPresenter() {
      return injectCommentsFragmentPresenter2(com.callevik.android.ui.comments.CommentsFragmentPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets only the three base presenter fields, with no chat-list extras.
     */
    private com.callevik.android.ui.comments.CommentsFragmentPresenter<com.callevik.android.ui.comments.CommentsFragmentView> injectCommentsFragmentPresenter2(com.callevik.android.ui.comments.CommentsFragmentPresenter<com.callevik.android.ui.comments.CommentsFragmentView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * The only factory here that also takes the ObjectMapper as a constructor argument. The same
     * mapper is injected again below.
     */
    private com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> createFeedPostPresenter() {
      return injectFeedPostPresenter2(com.callevik.android.ui.feedPost.FeedPostPresenterFactory.create((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get(), singletonComponentImpl.objectMapperProvider.get()));
    }

    /**
     * Sets the three base presenter fields, repeating the mapper passed to the factory.
     */
    private com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> injectFeedPostPresenter2(com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.filter.CreateQuickFilterPresenter<com.callevik.android.ui.filter.CreateQuickFilterView> createCreateQuickFilterPresenter() {
      return injectCreateQuickFilterPresenter2(com.callevik.android.ui.filter.CreateQuickFilterPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.filter.CreateQuickFilterPresenter<com.callevik.android.ui.filter.CreateQuickFilterView> injectCreateQuickFilterPresenter2(com.callevik.android.ui.filter.CreateQuickFilterPresenter<com.callevik.android.ui.filter.CreateQuickFilterView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.filter.FilterPresenter<Object> createFilterPresenter() {
      return injectFilterPresenter2(com.callevik.android.ui.filter.FilterPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.filter.FilterPresenter<Object> injectFilterPresenter2(com.callevik.android.ui.filter.FilterPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.filter.FormsFilterPresenter<com.callevik.android.ui.filter.RunnableDispatchView> createFormsFilterPresenter() {
      return injectFormsFilterPresenter2(com.callevik.android.ui.filter.FormsFilterPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.filter.FormsFilterPresenter<com.callevik.android.ui.filter.RunnableDispatchView> injectFormsFilterPresenter2(com.callevik.android.ui.filter.FormsFilterPresenter<com.callevik.android.ui.filter.RunnableDispatchView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<com.callevik.android.ui.chat.ChatListView> createFailedFormSubmissionsListPresenter() {
      return injectFailedFormSubmissionsListPresenter2(com.callevik.android.ui.form.FailedFormSubmissionsListPresenter_Factory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<com.callevik.android.ui.chat.ChatListView> injectFailedFormSubmissionsListPresenter2(com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<com.callevik.android.ui.chat.ChatListView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Built with new after casting the fragment-level view to BaseView.
     */
    private com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter createAssignedTaskListPresenter() {
      return injectAssignedTaskListPresenter2(new com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter injectAssignedTaskListPresenter2(com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.form.drafts.DraftedFormsListPresenter<com.callevik.android.ui.chat.ChatListView> createDraftedFormsListPresenter() {
      return injectDraftedFormsListPresenter2(com.callevik.android.ui.form.drafts.DraftedFormsPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.form.drafts.DraftedFormsListPresenter<com.callevik.android.ui.chat.ChatListView> injectDraftedFormsListPresenter2(com.callevik.android.ui.form.drafts.DraftedFormsListPresenter<com.callevik.android.ui.chat.ChatListView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter<app.form.FormViewContract> createParentFieldPresenter() {
      return injectParentFieldPresenter2(app.form.ParentFieldPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter<app.form.FormViewContract> injectParentFieldPresenter2(com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter<app.form.FormViewContract> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter<Object> createMasterBlockerFragmentPresenter() {
      return injectMasterBlockerFragmentPresenter2(app.masterform.MasterBlockerPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter<Object> injectMasterBlockerFragmentPresenter2(com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.form.master.MasterCardFragmentPresenter<app.masterform.MasterCardView> createMasterCardFragmentPresenter() {
      return injectMasterCardFragmentPresenter2(app.masterform.MasterCardPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.form.master.MasterCardFragmentPresenter<app.masterform.MasterCardView> injectMasterCardFragmentPresenter2(com.callevik.android.ui.form.master.MasterCardFragmentPresenter<app.masterform.MasterCardView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter<com.callevik.android.ui.groups.AllGroupMembersView> createAllGroupMembersFragmentPresenter() {
      return injectAllGroupMembersFragmentPresenter2(com.callevik.android.ui.groups.AllGroupMembersPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter<com.callevik.android.ui.groups.AllGroupMembersView> injectAllGroupMembersFragmentPresenter2(com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter<com.callevik.android.ui.groups.AllGroupMembersView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.groups.GroupListPresenter<Object> createGroupListPresenter() {
      return injectGroupListPresenter2(com.callevik.android.ui.groups.GroupListPresenterFactory.newInstance(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.groups.GroupListPresenter<Object> injectGroupListPresenter2(com.callevik.android.ui.groups.GroupListPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.login.adfs.ADFSWebviewPresenter<Object> createADFSWebviewPresenter() {
      return injectADFSWebviewPresenter2(com.callevik.android.ui.login.adfs.ADFSWebviewPresenterFactory.createPresenter((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then Preferences and ObjectMapper again through the login-base injector.
     */
    private com.callevik.android.ui.login.adfs.ADFSWebviewPresenter<Object> injectADFSWebviewPresenter2(com.callevik.android.ui.login.adfs.ADFSWebviewPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Shared by the email-login and fingerprint fragments. Each call yields a separately requested
     * presenter.
     */
    private com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter createEmailPasswordLoginPresenter() {
      return injectEmailPasswordLoginPresenter2(app.login.mvp.LoginPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter injectEmailPasswordLoginPresenter2(com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter<com.callevik.android.ui.login.enterCompany.EnterCompanyView> createEnterCompanyPresenter() {
      return injectEnterCompanyPresenter2(com.callevik.android.ui.login.enterCompany.EnterCompanyPresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter<com.callevik.android.ui.login.enterCompany.EnterCompanyView> injectEnterCompanyPresenter2(com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter<com.callevik.android.ui.login.enterCompany.EnterCompanyView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter<com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordView> createCreatePasswordPresenter() {
      return injectCreatePasswordPresenter2(new com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter<com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordView> injectCreatePasswordPresenter2(com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter<com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter<ui.login.forgetpassword.EnterEmailMvpView> createEnterEmailPresenter() {
      return injectEnterEmailPresenter2(ui.login.forgetpassword.EnterEmailPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter<ui.login.forgetpassword.EnterEmailMvpView> injectEnterEmailPresenter2(com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter<ui.login.forgetpassword.EnterEmailMvpView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterOtpView> createEnterEmailOTPPresenter() {
      return injectEnterEmailOTPPresenter2(new com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterOtpView> injectEnterEmailOTPPresenter2(com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterOtpView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter<Object> createEnterMobileNumberPresenter() {
      return injectEnterMobileNumberPresenter2(app.login.EnterMobileNumberPresenterFactory.create(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter<Object> injectEnterMobileNumberPresenter2(com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPView> createEnterMobileNumberOTPPresenter() {
      return injectEnterMobileNumberOTPPresenter2(new com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPView> injectEnterMobileNumberOTPPresenter2(com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Built with new, so every call yields a distinct presenter.
     */
    private com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter<com.callevik.android.ui.login.initializingScreen.InitializingScreenView> createInitializingScreenPresenter() {
      return injectInitializingScreenPresenter2(new com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter<>(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter<com.callevik.android.ui.login.initializingScreen.InitializingScreenView> injectInitializingScreenPresenter2(com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter<com.callevik.android.ui.login.initializingScreen.InitializingScreenView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Shared by the phone-login and fingerprint fragments. Each call requests a new presenter.
     */
    private com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter<login.mvp.PhonePasswordLoginView> createPhonePasswordLoginPresenter() {
      return injectPhonePasswordLoginPresenter2(login.mvp.PhonePasswordLoginPresenterFactory.createPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter<login.mvp.PhonePasswordLoginView> injectPhonePasswordLoginPresenter2(com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter<login.mvp.PhonePasswordLoginView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter<signup.SignUpView> createSignUpDetailsPresenter() {
      return injectSignUpDetailsPresenter2(signup.SignUpDetailsPresenterFactory.create((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then login-base Preferences and ObjectMapper.
     */
    private com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter<signup.SignUpView> injectSignUpDetailsPresenter2(com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter<signup.SignUpView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      login.LoginPresenterInjector.injectPreferences((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      login.LoginPresenterInjector.injectObjectMapper((com.callevik.android.ui.login.base.LoginBasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      return instance;
    }

    /**
     * Factory request per call, with fragment-level inputs.
     */
    private com.callevik.android.ui.reports.ReportDataDialogPresenter<com.callevik.android.ui.reports.ReportView> createReportDataDialogPresenter() {
      return injectReportDataDialogPresenter2(com.callevik.android.ui.reports.ReportDataDialogPresenterFactory.createDialogPresenter(contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.reports.ReportDataDialogPresenter<com.callevik.android.ui.reports.ReportView> injectReportDataDialogPresenter2(com.callevik.android.ui.reports.ReportDataDialogPresenter<com.callevik.android.ui.reports.ReportView> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.search.SearchAndFormsFiltersFragmentPresenter<Object> createSearchAndFormsFiltersFragmentPresenter() {
      return injectSearchAndFormsFiltersFragmentPresenter2(com.callevik.android.ui.search.SearchAndFormsFiltersPresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Sets the three base presenter fields.
     */
    private com.callevik.android.ui.search.SearchAndFormsFiltersFragmentPresenter<Object> injectSearchAndFormsFiltersFragmentPresenter2(com.callevik.android.ui.search.SearchAndFormsFiltersFragmentPresenter<Object> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.search.SearchResultsPresenter<com.callevik.android.ui.search.SearchView2> createSearchResultsPresenter() {
      return injectSearchResultsPresenter2(com.callevik.android.ui.search.SearchResultsPresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.search.SearchResultsPresenter<com.callevik.android.ui.search.SearchView2> injectSearchResultsPresenter2(com.callevik.android.ui.search.SearchResultsPresenter<com.callevik.android.ui.search.SearchView2> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Casts the fragment-level view to BaseView for the factory.
     */
    private com.callevik.android.ui.search.SubmissionSearchResultPresenter<com.callevik.android.ui.search.SearchView2> createSubmissionSearchResultPresenter() {
      return injectSubmissionSearchResultPresenter2(com.callevik.android.ui.search.SubmissionSearchResultPresenterFactory.newInstance((com.callevik.android.ui.base.BaseView) contextSwitchingProvider.get(), eventProvider.get(), compositeDisposableProvider.get()));
    }

    /**
     * Base fields, then the chat-list extras with a new ServiceProvider.
     */
    private com.callevik.android.ui.search.SubmissionSearchResultPresenter<com.callevik.android.ui.search.SearchView2> injectSubmissionSearchResultPresenter2(com.callevik.android.ui.search.SubmissionSearchResultPresenter<com.callevik.android.ui.search.SearchView2> instance) {
      BasePresenterInjector.injectPreferences((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.preferencesProvider.get());
      BasePresenterInjector.injectObjectMapper((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.objectMapperProvider.get());
      BasePresenterInjector.injectAppClient((com.callevik.android.ui.base.BasePresenter) instance, singletonComponentImpl.appClientProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.cacheProvider.get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor((com.callevik.android.ui.chat.ChatListPresenter) instance, new api.ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences((com.callevik.android.ui.chat.ChatListPresenter) instance, singletonComponentImpl.preferencesProvider.get());
      return instance;
    }

    /**
     * Per-fragment switch provider. The view comes from the fragment, while the scheduler and
     * disposables are made with the parent activity's module.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final FragmentComponentImpl fragmentComponentImpl;

      /**
       * Valid values are 0, 1 and 2, matching the fragment component's initialize().
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
          int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.fragmentComponentImpl = fragmentComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // A fragment's presenters report to the fragment itself.
          return (T) (ToastView) fragmentComponentImpl.fragment;

          case 1:
          // Made with the activity's module but memoized by this fragment's DoubleCheck. A
          // fragment therefore holds its own SchedulerProvider object unless ActivityEventsFactory
          // itself returns a shared one.
          return (T) ActivityEventsFactory.provide(activityComponentImpl.activityModule);

          case 2:
          // Memoized per fragment, so disposing a fragment presenter's subscriptions leaves the
          // activity's untouched.
          return (T) DisposableFactory.provide(activityComponentImpl.activityModule);

          // Ids other than 0 to 2 throw AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }


  /**
   * Requires both a SavedStateHandle and a ViewModelLifecycle before build(); each setter rejects
   * null immediately.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Stays null until savedStateHandle(...) is called.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Stays null until viewModelLifecycle(...) is called.
     */
    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // Throws NullPointerException for a null handle. A later call replaces it.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(
        dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      // Throws NullPointerException for a null lifecycle.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseTaskHolder build() {
      // Checked first, so when both inputs are missing the IllegalStateException names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      // Each build() yields a new view-model component tied to the same singleton and retained
      // parents.
      return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-view-model component. It holds references to its parents and exposes an empty view-model
   * map.
   */
  private static final class ViewModelComponentImpl extends BaseTaskHolder {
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
      // No view models are bound, so the map is empty and immutable, and a lookup by any key
      // returns null.
      return Collections.emptyMap();
    }
  }
}
