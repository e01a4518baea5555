package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.mediaDirectory.MediaPresenter;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.NotificationPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.comments.CommentsFilterPresenter;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.filter.CreateQuickFilterFragment;
import com.callevik.android.ui.filter.CreateQuickFilterPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.form.master.MasterBlockerFragment;
import com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter;
import com.callevik.android.ui.form.master.MasterCardFragment;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;

import java.util.Collections;
import java.util.Map;

/**
 * This class holds the component implementations and their builders. Every nested type is private
 * and final, so outside code reaches them only through the parent types they extend or the builder
 * interfaces they implement.
 */
public final class DaggerHiltComponents {

  /**
   * This is the retained-scope component. It keeps the singleton component as its parent and
   * passes both itself and that parent to every activity component it builds.
   */
  private static final class ActivityRetainedComponentImpl extends com.callevik.android.ui.base.ActivityRetainedC {
    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> lifecycleProvider;
    /**
     * Field initializers run before the constructor body. This self-reference is therefore already
     * set when initialize() hands it to SwitchingProvider, and it never reaches the provider as
     * null.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = this;
    private final SingletonComponentImpl singletonComponent;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
      // This must stay after the singletonComponent assignment. initialize() passes that field on,
      // so calling it first would give the provider a null singleton component.
      initialize();
    }

    private void initialize() {
      // The lifecycle binding is created once here, with id 0, and kept for the life of this
      // component. b() reads it through this field on every call.
      lifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder; none is cached. Every builder carries this retained
      // component, which becomes the parent of each activity component it builds.
      return new DaggerHiltComponents.ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // lifecycleProvider is assigned only in initialize(), which the constructor always runs. Any
      // instance built through the constructor has it set before b() can be called.
      return lifecycleProvider.get();
    }

    // Resolves the retained-scope bindings by their numeric id.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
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
        // Id 0 is the only binding this scope resolves. Any other id is a wiring mismatch and
        // fails at once with an AssertionError that carries the id.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // The cast is unchecked. A provider made with id 0 but a type parameter other than dagger.hilt.android.ActivityRetainedLifecycle
        // does not fail here; it fails with a ClassCastException where the result is first used.
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * This is the view-model-scope component. It contributes no view-model bindings of its own and
   * keeps references to its singleton and retained parents.
   */
  private static final class ViewModelCImpl extends com.callevik.android.ui.base.ViewModelC {
    private final ViewModelCImpl viewModelCImpl = this;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ViewModelCImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
        androidx.lifecycle.SavedStateHandle savedStateHandle, dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * This is Collections.emptyMap(), which is immutable. A lookup by any key returns null, and
     * any attempt to put an entry throws UnsupportedOperationException.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> a() {
      return Collections.emptyMap();
    }
  }

  /**
   * This builds a service component. The service arrives through a(...), and build() combines it
   * with the singleton component.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private Service service;
    private final SingletonComponentImpl singletonComponent;

    private ServiceComponentBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public com.callevik.android.ui.base.ServiceC build() {
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      // The service component gets only the singleton component as its parent. No retained or
      // activity component is involved, so nothing from those scopes can reach a service.
      return new ServiceComponentImpl(singletonComponent, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // A later call overwrites the stored service, and the builder is returned for chaining.
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * This builds a fragment component. All three parent components are fixed at construction, and
   * only the fragment is supplied later through a(...).
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private Fragment fragment;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;

    private FragmentComponentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public com.callevik.android.ui.base.FragmentC build() {
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build() creates a fresh ui.FragmentModule, so two fragment components never share
      // module state. The same builder can be built more than once, and each result is a separate
      // component around the same fragment.
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, new ui.FragmentModule(), fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A later call replaces the stored fragment, and only the last one reaches build(). It
      // returns this builder so the call can be chained into build().
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * This builds an activity component. The singleton and retained parents are fixed at
   * construction, and the activity is supplied through a(...).
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public com.callevik.android.ui.base.ActivityC build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // As with fragments, every build() makes a new ui.ActivityModule and a new component, even
      // when the activity is unchanged.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ui.ActivityModule(), activity);
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A later call overwrites the stored activity; build() uses only the last value.
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }
  }

  /**
   * This is the fragment-scope component. It fills fragments and their presenters from singleton
   * bindings, and the chat-list fragments also take a presenter from the parent activity
   * component.
   */
  private static final class FragmentComponentImpl extends com.callevik.android.ui.base.FragmentC {
    private javax.inject.Provider<FragmentUiHelper> fragmentUiHelperProvider;
    private javax.inject.Provider<fragmentscope.FragmentScopedService> fragmentScopedServiceProvider;
    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
    private final SingletonComponentImpl singletonComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;
    private final ui.FragmentModule fragmentModule;
    private final Fragment fragment;

    // Resolves the fragment-scope bindings by their numeric id.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final ActivityComponentImpl activityComponent;
      private final FragmentComponentImpl fragmentComponent;
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.fragmentComponent = fragmentComponent;
        this.id = id;
      }

      @Override
      public T get() {
        // Ids map as 0 to FragmentUiHelper, 1 to FragmentScopedService and 2 to the disposables.
        // The nested tests reach id 0 last and id 2 deepest. For example, a provider made with id
        // 1 passes the first test, fails the second and returns the scoped service. A new id needs
        // its own test before the AssertionError, and each id must match the provider's type
        // parameter because the casts below are unchecked.
        int currentId = id;
        if (currentId != 0) {
          if (currentId != 1) {
            if (currentId != 2) {
              throw new AssertionError(id);
            }
            return (T) ui.FragmentModule_ProvideDisposablesFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent));
          }
          return (T) ui.FragmentModule_ProvideScopedServiceFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent));
        }
        // All three bindings read the module and fragment of the component this provider was
        // created with. A provider therefore always serves the fragment whose component made it.
        return (T) ui.FragmentModule_ProvideUiHelperFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent), FragmentComponentImpl.getFragment(fragmentComponent));
      }
    }

    /**
     * Base presenter members are set first, then the login members. Preferences and ObjectMapper
     * are fetched twice with one get() per call, so the two slots hold the same object only if the
     * provider returns one. The casts mean a provider of the wrong type fails here, at injection
     * time, with a ClassCastException.
     */
    private InitializingScreenPresenter<initializing.InitializingScreenView> injectInitializingScreenPresenter(InitializingScreenPresenter<initializing.InitializingScreenView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      // The login members are filled after the base members through a separate injector. Their
      // values come from fresh get() calls, not from the ones above.
      login.LoginPresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      login.LoginPresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * Besides the base members, this presenter also receives the chat-list members: an interactor,
     * preferences and, in the router slot, the EventHub.
     */
    private CommentsFilterPresenter<com.callevik.android.ui.search.CommentsFilterView> injectCommentsFilterPresenter(CommentsFilterPresenter<com.callevik.android.ui.search.CommentsFilterView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      // A new ChatInteractor is created for each injection, so no two presenters share an
      // interactor.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor(presenter, new interactor.ChatInteractor());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter(presenter, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * This fragment receives only the five base members and no presenter. Like every inject method
     * here, it returns the instance it was given.
     */
    private LoginSuccessfulFragment injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      return fragment;
    }

    /**
     * The five base members are set first, and the presenter is set last.
     */
    private CommentsFragment injectCommentsFragment(CommentsFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      // The presenter is set only after every base member is in place.
      com.callevik.android.ui.comments.CommentsFragmentInjector.injectPresenter(fragment, commentsFragmentPresenter());
      return fragment;
    }

    private MasterBlockerFragment injectMasterBlockerFragment(MasterBlockerFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      // As with the other presenter-bearing fragments, the fragment-specific presenter comes after
      // the base members.
      masterform.MasterBlockerFragmentInjector.injectPresenter(fragment, masterBlockerFragmentPresenter());
      return fragment;
    }

    /**
     * Only the three base presenter members are set. No chat-list or login members are added.
     */
    private CommentsFragmentPresenter<com.callevik.android.ui.comments.CommentsFragmentView> injectCommentsFragmentPresenter(CommentsFragmentPresenter<com.callevik.android.ui.comments.CommentsFragmentView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * The view type parameter is Object. Only the three base presenter members are set.
     */
    private MasterBlockerFragmentPresenter<Object> injectMasterBlockerFragmentPresenter(MasterBlockerFragmentPresenter<Object> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    private com.callevik.android.ui.Contacts.ContactsFragment injectContactsFragment(com.callevik.android.ui.Contacts.ContactsFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      return fragment;
    }

    private MasterCardFragment injectMasterCardFragment(MasterCardFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      masterform.MasterCardFragmentInjector.injectPresenter(fragment, masterCardFragmentPresenter());
      return fragment;
    }

    private CreatePasswordFragment injectCreatePasswordFragment(CreatePasswordFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragmentInjector.injectPresenter(fragment, createPasswordPresenter());
      return fragment;
    }

    /**
     * Only the three base presenter members are injected here.
     */
    private MasterCardFragmentPresenter<app.masterform.MasterCardView> injectMasterCardFragmentPresenter(MasterCardFragmentPresenter<app.masterform.MasterCardView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * This uses the same order as the initializing-screen presenter: base members first, then the
     * login members with their own get() calls.
     */
    private CreatePasswordPresenter<createpassword.CreatePasswordView> injectCreatePasswordPresenter(CreatePasswordPresenter<createpassword.CreatePasswordView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      login.LoginPresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      login.LoginPresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      return presenter;
    }

    private com.callevik.android.mediaDirectory.MediaFragment injectMediaFragment(com.callevik.android.mediaDirectory.MediaFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      com.callevik.android.mediaDirectory.MediaFragmentInjector.injectPresenter(fragment, mediaPresenter());
      return fragment;
    }

    private CreateQuickFilterFragment injectCreateQuickFilterFragment(CreateQuickFilterFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      com.callevik.android.ui.filter.CreateQuickFilterFragmentInjector.injectPresenter(fragment, createQuickFilterPresenter());
      return fragment;
    }

    /**
     * Only the three base presenter members are injected.
     */
    private MediaPresenter<com.callevik.android.mediaDirectory.MediaView> injectMediaPresenter(MediaPresenter<com.callevik.android.mediaDirectory.MediaView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * Only the three base presenter members are injected.
     */
    private CreateQuickFilterPresenter<com.callevik.android.ui.filter.CreateQuickFilterView> injectCreateQuickFilterPresenter(CreateQuickFilterPresenter<com.callevik.android.ui.filter.CreateQuickFilterView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    private MyCreatedTaskFragment injectMyCreatedTaskFragment(MyCreatedTaskFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      return fragment;
    }

    /**
     * The order is the base members, then the activity presenter from the parent activity
     * component, then the chat-list presenter, and last the fragment's own presenter.
     */
    private com.callevik.android.ui.chat.CreatedTaskInstancesFragment injectCreatedTaskInstancesFragment(com.callevik.android.ui.chat.CreatedTaskInstancesFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      // The activity presenter is taken from the parent activity component, not from this
      // component. Fragments under one activity component therefore draw it from the same source.
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(fragment, ActivityComponentImpl.activityPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(fragment, chatListPresenter());
      com.callevik.android.ui.chat.CreatedTaskInstancesFragmentInjector.injectPresenter(fragment, createdTaskInstancesPresenter());
      return fragment;
    }

    /**
     * After the base members, the presenter comes from createNotificationPresenter().
     */
    private NotificationFragment injectNotificationFragment(NotificationFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      com.callevik.android.ui.alerts.NotificationFragmentInjector.injectPresenter(fragment, createNotificationPresenter());
      return fragment;
    }

    /**
     * The base members come first, then the chat-list members, ending with the EventHub in the
     * router slot.
     */
    private CreatedTaskInstancesPresenter injectCreatedTaskInstancesPresenter(CreatedTaskInstancesPresenter presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      // This presenter gets its own new ChatInteractor, just as the comments-filter presenter
      // does.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor(presenter, new interactor.ChatInteractor());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter(presenter, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * Only the three base presenter members are injected.
     */
    private NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> injectNotificationPresenter(NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * This follows the same sequence as the created-task fragment: base members, activity
     * presenter, chat-list presenter, then its own presenter.
     */
    private com.callevik.android.ui.form.drafts.DraftedFormsListFragment injectDraftedFormsListFragment(com.callevik.android.ui.form.drafts.DraftedFormsListFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectActivityPresenter(fragment, ActivityComponentImpl.activityPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(fragment, chatListPresenter());
      com.callevik.android.ui.form.drafts.DraftedFormsListFragmentInjector.injectPresenter(fragment, draftedFormsListPresenter());
      return fragment;
    }

    /**
     * The type is the fragment in package form. After the five base members it receives a
     * presenter from createParentFieldPresenter().
     */
    private form.ParentFieldFragment injectParentFieldFragment(form.ParentFieldFragment fragment) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectMapper(fragment, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(fragment, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(fragment, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(fragment, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(fragment, (settings.SettingsStore) SingletonComponentImpl.settingsStoreProvider(singletonComponent).get());
      form.ParentFieldFragmentInjector.injectPresenter(fragment, createParentFieldPresenter());
      return fragment;
    }

    /**
     * The view type here is ChatListView. This presenter receives the same chat-list members as
     * the comments-filter and created-task presenters.
     */
    private DraftedFormsListPresenter<ChatListView> injectDraftedFormsListPresenter(DraftedFormsListPresenter<ChatListView> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      // This is a fresh interactor again. It is never the one held by another presenter.
      com.callevik.android.ui.chat.ChatListPresenterInjector.setInteractor(presenter, new interactor.ChatInteractor());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.setRouter(presenter, (events.EventHub) SingletonComponentImpl.eventHubProvider(singletonComponent).get());
      return presenter;
    }

    /**
     * The view type is app.form.FormViewContract, and only the three base presenter members are
     * set.
     */
    private ParentFieldPresenter<app.form.FormViewContract> injectParentFieldPresenter(ParentFieldPresenter<app.form.FormViewContract> presenter) {
      BasePresenterInjector.injectPreferences(presenter, (Preferences) SingletonComponentImpl.preferencesProvider(singletonComponent).get());
      BasePresenterInjector.injectObjectMapper(presenter, (ObjectMapper) SingletonComponentImpl.objectMapperProvider(singletonComponent).get());
      BasePresenterInjector.injectAppContainer(presenter, (appcontainer.AppContainer) SingletonComponentImpl.appContainerProvider(singletonComponent).get());
      return presenter;
    }
  }
}
