package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import api.ServiceProvider;
import com.callevik.android.FingerprintFragment;
import com.callevik.android.FingerprintFragmentPresenterSetter;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.services.SPGCMListenerService_MembersInjector;
import com.callevik.android.ui.chat.ChatListFragmentInjector;
import com.callevik.android.ui.chat.ChatListPresenterInjector;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.chat.bulkaction.BulkActionPresenterInjector;
import com.callevik.android.ui.chat.bulkaction.BulkActionView;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionFragment;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.feedPost.FeedPostFragmentBinder;
import com.callevik.android.ui.feedPost.FeedPostPresenter;
import com.callevik.android.ui.feedPost.FeedPostView;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.FilterBottomSheetInjector;
import com.callevik.android.ui.filter.FilterPresenter;
import com.callevik.android.ui.form.FailedFormSubmissionsListFragment;
import com.callevik.android.ui.form.FailedFormSubmissionsListFragmentMembersInjector;
import com.callevik.android.ui.form.FailedFormSubmissionsListPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragment;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersMembersInjector;
import com.callevik.android.ui.groups.AllGroupMembersView;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenterInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenterInjector;
import com.callevik.android.ui.search.SearchResultsFragment;
import com.callevik.android.ui.search.SearchResultsMembersInjector;
import com.callevik.android.ui.search.SearchResultsPresenter;
import com.callevik.android.ui.search.SearchView2;
import com.callevik.android.ui.search.SubmissionSearchResultFragment;
import com.callevik.android.ui.search.SubmissionSearchResultMembersInjector;
import com.callevik.android.ui.search.SubmissionSearchResultPresenter;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import login.LoginPresenterInjector;
import searchfilter.SearchFilterView;
import signup.SignUpView;
import com.callevik.android.ui.base.ToastView;
import ui.ActivityModule;
import ui.FragmentModule;
import ui.FragmentModule_ProvideDisposablesFactory;
import ui.FragmentModule_ProvideFragmentDelegateFactory;
import ui.FragmentModule_ProvideToastViewFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the per-scope pieces of the dependency graph: one class for services, the
 * activity-retained scope, view models, the activity builder and fragments. Each scope keeps a
 * reference to the singleton component and reads app-wide objects only through its static provider
 * accessors.
 */
public final class DaggerHiltComponents {

  /**
   * Component for Android services. Every dependency it hands out comes from the singleton
   * component, so a service sees the same provider-backed objects as the rest of the app.
   */
  private static final class ServiceCImpl extends BaseServiceHolder {
    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * before any code in the constructor could pass it on.
     */
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private ServiceCImpl(SingletonComponentImpl singletonCImpl, Service service) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Fills the members in place and returns the same object rather than a copy. The mapper is set
     * before the preferences, and each value is fetched with its own get() call on the singleton
     * provider.
     */
    private SPGCMListenerService injectSPGCMListenerService(SPGCMListenerService instance) {
      SPGCMListenerService_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      SPGCMListenerService_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * The only service entry point here. Other service types cannot be injected through this
     * component.
     */
    @Override
    public void inject(SPGCMListenerService spService) {
      injectSPGCMListenerService(spService);
    }
  }

  /**
   * Scope that lives across configuration changes of one activity. It builds activity components
   * and owns the retained lifecycle object.
   */
  private static final class ActivityRetainedCImplFactory extends ActivityRetainedLifecycleCImplFactory {
    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> activityRetainedComponentManagerProvider;

    /**
     * Already non-null when the constructor runs initialize(), because field initializers complete
     * first. The SwitchingProvider below captures it.
     */
    private final ActivityRetainedCImplFactory activityRetainedCImplFactory = this;

    private final SingletonComponentImpl singletonCImpl;

    private ActivityRetainedCImplFactory(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // This must stay after the singletonCImpl assignment. The SwitchingProvider built in
      // initialize() copies singletonCImpl into its own final field, and run any earlier it would
      // keep null for good.
      initialize();

    }

    private void initialize() {
      // DoubleCheck memoizes, so the lifecycle is created on the first get() and the same instance
      // is returned afterward, including across threads. Id 0 must match the case in
      // SwitchingProvider.get().
      this.activityRetainedComponentManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImplFactory, 0));
    }

    /**
     * Returns a new, empty builder on every call. The caller has to set the activity through
     * a(Activity) before calling build().
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImplFactory);
    }

    /**
     * Always returns the single memoized instance for this retained scope, created lazily on the
     * first call.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedComponentManagerProvider.get();
    }

    /**
     * One class serves every binding in this scope, and the int id picks which one. Adding a
     * binding means adding an id here and a matching case in get().
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImplFactory activityRetainedCImplFactory;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedCImplFactory activityRetainedCImplFactory, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImplFactory = activityRetainedCImplFactory;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The case labels are the contract with initialize(). Renumbering one side without the
        // other either returns the wrong type through the unchecked cast or ends up at the
        // AssertionError.
        switch (id) {
          case 0: // activity retained lifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // An id with no case is a wiring mistake, so it fails hard instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model scope. It is handed a SavedStateHandle and an application context parameter, but it
   * keeps only the two enclosing components.
   */
  private static final class ViewModelCImpl extends BaseTaskHolder {
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImplFactory activityRetainedCImplFactory;

    private ViewModelCImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImplFactory activityRetainedCImplFactory,
        SavedStateHandle savedStateHandleParam, dagger.hilt.android.ViewModelLifecycle applicationContextParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImplFactory = activityRetainedCImplFactory;

    }

    /**
     * An empty map means no ViewModel is registered under any key here. A lookup for any class
     * name finds nothing.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> a() {
      return Collections.emptyMap();
    }
  }

  /**
   * Builder for one activity component. The activity is a required input, and each build() gets a
   * new ActivityModule instance.
   */
  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImplFactory activityRetainedCImplFactory;

    private ActivityCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedCImplFactory activityRetainedCImplFactory) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImplFactory = activityRetainedCImplFactory;
    }

    @Override
    public BaseUiContract build() {
      // Throws if a(Activity) was never called, so a component is never built without its
      // activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build() creates a separate ActivityCImpl. Bindings scoped to the activity are
      // therefore not shared between two builds, even for the same activity.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImplFactory, new ActivityModule(), activity);
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected here, at the point it is set, rather than later in build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }

  /**
   * Component for one fragment instance. The three providers below are scoped to this object, so
   * each fragment component gets its own delegate, toast view and disposables.
   */
  private static final class FragmentCImpl extends BaseFeatureHolder {
    private javax.inject.Provider<FragmentDelegate> fragmentDelegateProvider;

    private javax.inject.Provider<ToastView> toastViewProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    private final FragmentCImpl fragmentCImpl = this;

    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedCImplFactory activityRetainedCImplFactory;

    private final ActivityCImpl activityCImpl;

    private final FragmentModule fragmentModule;

    private final Fragment fragment;

    /**
     * Works the same way as the retained scope's SwitchingProvider, with ids 0 to 2. These must
     * match the ids passed in initialize().
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedCImplFactory activityRetainedCImplFactory;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedCImplFactory activityRetainedCImplFactory, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImplFactory = activityRetainedCImplFactory;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // FragmentDelegate
          // Needs both the module and the fragment of this component. It is created lazily on the
          // first get(), and the fragment field has to be set by then.
          return (T) FragmentModule_ProvideFragmentDelegateFactory.provideFragmentDelegate(FragmentCImpl.getFragmentModule(fragmentCImpl), FragmentCImpl.getFragment(fragmentCImpl));

          case 1: // ToastView
          // Depends only on the fragment module, not on the fragment itself.
          return (T) FragmentModule_ProvideToastViewFactory.provideToastView(FragmentCImpl.getFragmentModule(fragmentCImpl));

          case 2: // disposables
          // Memoized through DoubleCheck, so every consumer in one fragment component shares a
          // single disposables container.
          return (T) FragmentModule_ProvideDisposablesFactory.provideDisposables(FragmentCImpl.getFragmentModule(fragmentCImpl));

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Base presenter members are set first, then the login-specific ones. Preferences and mapper
     * are fetched twice, once for each setter.
     */
    private EnterMobileNumberPresenter<Object> injectEnterMobileNumberPresenter(
        EnterMobileNumberPresenter<Object> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      LoginPresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      LoginPresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      return instance;
    }

    private SearchFilterPresenter<SearchFilterView> injectSearchFilterPresenter(
        SearchFilterPresenter<SearchFilterView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Injection goes from the base class outward: base fragment fields first, then the chat-list
     * setters, then this fragment's own presenter. The fragment ends up holding two presenters,
     * chatListPresenter() and failedFormSubmissionsListPresenter().
     */
    private FailedFormSubmissionsListFragment injectFailedFormSubmissionsListFragment(
        FailedFormSubmissionsListFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      // The activity interactor comes from the enclosing ActivityCImpl, not from this fragment
      // component. Fragments built under one activity component all ask that same component for
      // it.
      ChatListFragmentInjector.setActivityInteractor(instance, ActivityCImpl.chatScreenPresenter(activityCImpl));
      // Each injection calls chatListPresenter() again. Whether that returns a fresh presenter or
      // a shared one depends on that method.
      ChatListFragmentInjector.setPresenter(instance, chatListPresenter());
      FailedFormSubmissionsListFragmentMembersInjector.setPresenter(instance, failedFormSubmissionsListPresenter());
      return instance;
    }

    private SearchResultsFragment injectSearchResultsFragment(SearchResultsFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      ChatListFragmentInjector.setActivityInteractor(instance, ActivityCImpl.chatScreenPresenter(activityCImpl));
      ChatListFragmentInjector.setPresenter(instance, chatListPresenter());
      SearchResultsMembersInjector.setPresenter(instance, createSearchResultsPresenter());
      return instance;
    }

    private FailedFormSubmissionsListPresenter<ChatListView> injectFailedFormSubmissionsListPresenter(
        FailedFormSubmissionsListPresenter<ChatListView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      // A new ServiceProvider is made for every presenter injected, so routers are never shared
      // between presenters.
      ChatListPresenterInjector.setRouter(instance, new ServiceProvider());
      ChatListPresenterInjector.setPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      ChatListPresenterInjector.setInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      return instance;
    }

    private SearchResultsPresenter<SearchView2> injectSearchResultsPresenter(
        SearchResultsPresenter<SearchView2> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      ChatListPresenterInjector.setRouter(instance, new ServiceProvider());
      ChatListPresenterInjector.setPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      ChatListPresenterInjector.setInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      return instance;
    }

    private FeedAndPostFragment injectFeedAndPostFragment(FeedAndPostFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      FeedPostFragmentBinder.setPresenter(instance, feedPostPresenter());
      return instance;
    }

    private SelectedForwardContactFragment injectSelectedForwardContactFragment(
        SelectedForwardContactFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      return instance;
    }

    /**
     * Creates the three providers but none of their values. Each value is built on its first
     * get(). Until this method runs, the provider fields are null.
     */
    private void initialize(final FragmentModule fragmentModuleParam, final Fragment fragmentParam) {
      // Passes fragmentCImpl, which is this. Because the provider reads the module and fragment
      // from the component when get() is called, those fields only need to be set by then, not by
      // now.
      this.fragmentDelegateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImplFactory, activityCImpl, fragmentCImpl, 0));
      this.toastViewProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImplFactory, activityCImpl, fragmentCImpl, 1));
      this.disposablesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImplFactory, activityCImpl, fragmentCImpl, 2));
    }

    private FeedPostPresenter<FeedPostView> injectFeedPostPresenter(
        FeedPostPresenter<FeedPostView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      return instance;
    }

    private SelectedForwardGroupFragment injectSelectedForwardGroupFragment(
        SelectedForwardGroupFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      return instance;
    }

    private FilterBottomSheetFragment injectFilterBottomSheetFragment(
        FilterBottomSheetFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      FilterBottomSheetInjector.setPresenter(instance, filterPresenter());
      FilterBottomSheetInjector.setHelper(instance, createFilterHelper());
      return instance;
    }

    private SignUpDetailsFragment injectSignUpDetailsFragment(SignUpDetailsFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      SignUpDetailsPresenterInjector.setPresenter(instance, createSignUpDetailsPresenter());
      return instance;
    }

    private ADFSWebviewFragment injectADFSWebviewFragment(ADFSWebviewFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      ADFSWebviewPresenterInjector.setPresenter(instance, adfsWebviewPresenter());
      return instance;
    }

    private FilterPresenter<Object> injectFilterPresenter(FilterPresenter<Object> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      return instance;
    }

    private SignUpDetailsPresenter<SignUpView> injectSignUpDetailsPresenter(
        SignUpDetailsPresenter<SignUpView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      LoginPresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      LoginPresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      return instance;
    }

    private ADFSWebviewPresenter<Object> injectADFSWebviewPresenter(
        ADFSWebviewPresenter<Object> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      LoginPresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      LoginPresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      return instance;
    }

    private FingerprintFragment injectFingerprintFragment(FingerprintFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      // Two separate login presenters are injected into this one fragment: one for phone and
      // password, one for email and password.
      FingerprintFragmentPresenterSetter.setPhonePasswordLoginPresenter(instance, createPhonePasswordLoginPresenter());
      FingerprintFragmentPresenterSetter.setEmailPasswordLoginPresenter(instance, emailPasswordLoginPresenter());
      return instance;
    }

    private SubmissionSearchResultFragment injectSubmissionSearchResultFragment(
        SubmissionSearchResultFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      ChatListFragmentInjector.setActivityInteractor(instance, ActivityCImpl.chatScreenPresenter(activityCImpl));
      ChatListFragmentInjector.setPresenter(instance, chatListPresenter());
      SubmissionSearchResultMembersInjector.setPresenter(instance, createSubmissionSearchResultPresenter());
      return instance;
    }

    private AllGroupMembersFragment injectAllGroupMembersFragment(AllGroupMembersFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      AllGroupMembersMembersInjector.setPresenter(instance, allGroupMembersPresenter());
      return instance;
    }

    private FormCardSelectionFragment injectFormCardSelectionFragment(
        FormCardSelectionFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectApi(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      BaseFragment_MembersInjector.injectStore(instance, SingletonComponentImpl.settingsStoreProvider(singletonCImpl).get());
      BulkActionPresenterInjector.setPresenter(instance, formCardSelectionPresenter());
      return instance;
    }

    private SubmissionSearchResultPresenter<SearchView2> injectSubmissionSearchResultPresenter(
        SubmissionSearchResultPresenter<SearchView2> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      ChatListPresenterInjector.setRouter(instance, new ServiceProvider());
      ChatListPresenterInjector.setPreferences(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      ChatListPresenterInjector.setInteractor(instance, SingletonComponentImpl.eventHubProvider(singletonCImpl).get());
      return instance;
    }

    private AllGroupMembersFragmentPresenter<AllGroupMembersView> injectAllGroupMembersFragmentPresenter(
        AllGroupMembersFragmentPresenter<AllGroupMembersView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      return instance;
    }

    private FormCardSelectionPresenter<BulkActionView> injectFormCardSelectionPresenter(
        FormCardSelectionPresenter<BulkActionView> instance) {
      BasePresenterInjector.setPref(instance, SingletonComponentImpl.preferencesProvider(singletonCImpl).get());
      BasePresenterInjector.setMapper(instance, SingletonComponentImpl.objectMapperProvider(singletonCImpl).get());
      BasePresenterInjector.setAppContainer(instance, SingletonComponentImpl.appContainerProvider(singletonCImpl).get());
      return instance;
    }
  }
}
