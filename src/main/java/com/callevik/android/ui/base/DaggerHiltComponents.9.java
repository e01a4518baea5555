package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import api.ServiceProvider;
import cases.CaseView;
import rx.schedulers.SchedulerProvider;

import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.ForwardFragmentPresenter;
import com.callevik.android.forwardMessage.SelectedForwardView;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.chat.viewholders.ChatFormPresenter;
import com.callevik.android.ui.chat.viewholders.ChatMessageListFragment;
import com.callevik.android.ui.chat.viewholders.FormChatListFragment;
import com.callevik.android.ui.filter.FormsApplyFiltersFragment;
import com.callevik.android.ui.filter.FormsFilterPresenter;
import com.callevik.android.ui.filter.RunnableDispatchView;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;
import com.callevik.android.ui.form.setting.FragmentSettings;
import com.callevik.android.ui.groups.FragmentGroupList;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;

import java.util.Collections;
import java.util.Map;

/**
 * The unchecked and rawtypes warnings come from the switching providers casting to T by id. Those
 * casts hold only as long as each id is paired with a provider field of the matching type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerHiltComponents {

  private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
    private final SingletonComponentImpl singletonComponent;

    /**
     * This alias of this is passed to nested providers and builders. Field initializers run before
     * the constructor body, so it is already set when initialize uses it.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The provider captures singletonComponent and activityRetainedComponentImpl, so this must
      // run after the constructor assigns singletonComponent. Moving the call ahead of that
      // assignment would hand the provider null.
      this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedSwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(singletonComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle(
        ) {
      // Every call goes through lifecycleProvider. Whether callers share one lifecycle object
      // depends on the wrapper applied in initialize, not on this method.
      return lifecycleProvider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a fresh builder, and it must be given an activity before build() or
      // build() throws.
      return new ActivityCBuilder(singletonComponent, activityRetainedComponentImpl);
    }

    /**
     * One provider class serves the activity-retained bindings, picked by id. Only id 0 is
     * defined, so a new binding needs both a new case and a provider created with that id.
     */
    private static final class ActivityRetainedSwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      ActivityRetainedSwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Keeps references to the singleton and activity-retained components and offers no view-model
  // bindings of its own.
  private static final class ViewModelComponentImpl extends AppViewModelComponent {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        androidx.lifecycle.SavedStateHandle savedStateHandleParam, dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;


    }

    @Override
    @SuppressWarnings("rawtypes")
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The map is empty and immutable. Lookups return null, and any put throws
      // UnsupportedOperationException, so a view model only becomes reachable through an entry
      // returned here.
      return Collections.<String, javax.inject.Provider<ViewModel>>emptyMap();
    }

  }

  // Builds one service component. The setter returns this so calls can be chained, and a later
  // call replaces the earlier service.
  private static final class ServiceCBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private Service service;

    private ServiceCBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service fails here with NullPointerException rather than later inside build().
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppServiceComponent build() {
      // Calling build() before service() throws IllegalStateException. Each build() makes a new
      // ServiceComponentImpl from the last service given.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponent, service);
    }
  }

  // Builds one fragment component under the given activity and activity-retained components. Only
  // the fragment is set per build.
  private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails here with NullPointerException instead of at build().
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public AppFragmentComponent build() {
      // Calling build() before fragment() throws IllegalStateException.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // A new FragmentModule is created on every build, so fragment components never share a
      // module instance.
      return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, new ui.FragmentModule(), fragment);
    }
  }

  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here with NullPointerException.
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppActivityComponent build() {
      // Calling build() before activity() throws IllegalStateException.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ActivityModule is created on every build, so each activity component has its own
      // module instance.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ui.ActivityModule(), activity);
    }
  }

  // Per-fragment component. Every fragment inject method first fills the five base fragment fields
  // from the singleton component, then any subclass-specific fields.
  private static final class FragmentComponentImpl extends AppFragmentComponent {
    private final SingletonComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final ui.FragmentModule fragmentModule;

    private final Fragment fragment;

    /**
     * Declared for ToastView values, not view models, despite the name; apiProvider likewise
     * carries a SchedulerProvider.
     */
    private javax.inject.Provider<ToastView> viewModelProvider;

    private javax.inject.Provider<SchedulerProvider> apiProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    private TaskAssigneeFragment injectTaskAssigneeFragment(TaskAssigneeFragment instance) {
      // Each get() asks the singleton's provider anew. Whether two fragments receive the same
      // object depends on how that provider is scoped, not on this method.
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      // The event hub field is filled from the cache provider.
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    private AssignedTaskListFragment injectAssignedTaskListFragment(
        AssignedTaskListFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The chat screen presenter is resolved by the activity component, not built in this
      // fragment component.
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatScreenPresenter(instance, ActivityComponentImpl.getChatScreenPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(instance, chatListPresenter());
      // The order is base fields, then the chat list fields shared with other chat fragments, then
      // the assigned-task presenter. This fragment therefore needs the chat list members too.
      com.callevik.android.ui.form.assignedTask.AssignedTaskListInjector.injectAssignedTaskListPresenter(instance, assignedTaskListPresenter());
      return instance;
    }

    private FormsApplyFiltersFragment injectFormsApplyFiltersFragment(
        FormsApplyFiltersFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The filter presenter comes from this component's formsFilterPresenter(), after the base
      // fields are in place.
      com.callevik.android.ui.filter.FormsFilterInjector.injectFormsFilterPresenter(instance, formsFilterPresenter());
      return instance;
    }

    private TaskTemplateParentFragment injectTaskTemplateParentFragment(
        TaskTemplateParentFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    /**
     * Presenters get only preferences, object mapper and app container from the base injector. The
     * chat list injector then adds a service provider, preferences again and the event hub.
     */
    private AssignedTaskListPresenter injectAssignedTaskListPresenter(
        AssignedTaskListPresenter instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      // A new ServiceProvider is constructed for every presenter injected here, and none is reused
      // across presenters.
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectServiceProvider(instance, new ServiceProvider());
      // Preferences are set a second time through the chat list injector, with a separate get() on
      // the same provider.
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      return instance;
    }

    /**
     * Only the three base presenter fields are set. The filter presenter receives no service
     * provider and no event hub.
     */
    private FormsFilterPresenter<RunnableDispatchView> injectFormsFilterPresenter(
        FormsFilterPresenter<RunnableDispatchView> instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return instance;
    }

    private TileFragment injectTileFragment(TileFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    private AssignedTasksFragment injectAssignedTasksFragment(AssignedTasksFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    private ForwardFragment injectForwardFragment(ForwardFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The forward presenter is injected after the base fields, through the forward fragment's
      // own injector.
      com.callevik.android.forwardMessage.ForwardFragmentMembersInjector.injectForwardFragmentPresenter(instance, forwardFragmentPresenter());
      return instance;
    }

    private CaseViewFragment injectCaseViewFragment(CaseViewFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The case view presenter is injected last, after the base fields.
      com.callevik.android.ui.caseManagement.caseView.CaseViewFragmentInjector.injectCaseViewPresenter(instance, caseViewPresenter());
      return instance;
    }

    /**
     * Like the filter and case view presenters, this one only receives the three base presenter
     * fields.
     */
    private ForwardFragmentPresenter<SelectedForwardView> injectForwardFragmentPresenter(
        ForwardFragmentPresenter<SelectedForwardView> instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return instance;
    }

    private CaseViewPresenter<CaseView> injectCaseViewPresenter(final CaseViewPresenter<CaseView> instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return instance;
    }

    private FragmentGroupList injectFragmentGroupList(FragmentGroupList instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The group list presenter is the only extra member beyond the base fields.
      com.callevik.android.ui.groups.GroupListMembersInjector.injectGroupListPresenter(instance, groupListPresenter());
      return instance;
    }

    private FormChatListFragment injectFormChatListFragment(FormChatListFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatScreenPresenter(instance, ActivityComponentImpl.getChatScreenPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(instance, chatListPresenter());
      // The form chat presenter is added after the shared chat list members, so this fragment
      // carries three presenters.
      com.callevik.android.ui.chat.viewholders.FormChatPresenterInjector.injectChatFormPresenter(instance, chatFormPresenter());
      return instance;
    }

    private FragmentHtmlView injectFragmentHtmlView(FragmentHtmlView instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    /**
     * Same member set as the chat list presenter: the three base fields, a new ServiceProvider,
     * preferences again and the event hub.
     */
    private ChatFormPresenter<ChatListView> injectChatFormPresenter(
        ChatFormPresenter<ChatListView> instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectServiceProvider(instance, new ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      return instance;
    }

    private FragmentSettings injectFragmentSettings(FragmentSettings instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    private ChatListFragment injectChatListFragment(ChatListFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      // The chat screen presenter again comes from the activity component, and the chat list
      // presenter from this component.
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatScreenPresenter(instance, ActivityComponentImpl.getChatScreenPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(instance, chatListPresenter());
      return instance;
    }

    private GalleryAudioMediaFragment injectGalleryAudioMediaFragment(
        GalleryAudioMediaFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    /**
     * Receives a new ServiceProvider on each injection, and preferences twice from separate get()
     * calls.
     */
    private ChatListPresenter<ChatListView> injectChatListPresenter(
        ChatListPresenter<ChatListView> instance) {
      com.callevik.android.ui.base.BasePresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BasePresenterInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectServiceProvider(instance, new ServiceProvider());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListPresenterInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      return instance;
    }

    private GalleryDocMediaFragment injectGalleryDocMediaFragment(
        GalleryDocMediaFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    private ChatMessageListFragment injectChatMessageListFragment(ChatMessageListFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatScreenPresenter(instance, ActivityComponentImpl.getChatScreenPresenter(activityComponent));
      com.callevik.android.ui.chat.ChatListFragmentInjector.injectChatListPresenter(instance, chatListPresenter());
      // The message presenter is set after the shared chat list members, matching the order used
      // for the form chat list fragment.
      com.callevik.android.ui.chat.viewholders.ChatMessagePresenterInjector.injectChatMessagePresenter(instance, chatMessagePresenter());
      return instance;
    }

    private GalleryImageMediaFragment injectGalleryImageMediaFragment(
        GalleryImageMediaFragment instance) {
      com.callevik.android.ui.base.BaseFragmentInjector.injectObjectMapper(instance, SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectPreferences(instance, SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectEventHub(instance, SingletonComponentImpl.getCacheProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectAppContainer(instance, SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      com.callevik.android.ui.base.BaseFragmentInjector.injectSettingsStore(instance, SingletonComponentImpl.getStoreProvider(appComponent).get());
      return instance;
    }

    /**
     * Switching provider for fragment-level bindings. Each instance stays bound to the
     * FragmentComponentImpl given at construction, so values come from that fragment's module and
     * fragment.
     */
    private static final class ActivitySwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final FragmentComponentImpl fragmentComponentImpl;

      private final int id;

      ActivitySwitchingProvider(SingletonComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent,
          FragmentComponentImpl fragmentComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.fragmentComponentImpl = fragmentComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id ties each provider instance to one binding: 0 yields the ToastView, 1 the
        // SchedulerProvider and 2 the disposables object. These match the viewModelProvider,
        // apiProvider and disposablesProvider fields by type. Renumbering a case without changing
        // the id the provider was created with hands a field the wrong object.
        switch (id) {
          case 0:
          // The cast is unchecked, and generics are erased, so a mismatch between id and T is not
          // caught here. It surfaces as ClassCastException wherever the caller first uses the
          // value.
          return (T) ui.FragmentModule_ProvideToastViewFactory.provideToastView(getFragmentModule(fragmentComponentImpl), getFragment(fragmentComponentImpl));

          case 1:
          // The scheduler provider depends only on the module, not on the fragment.
          return (T) ui.FragmentModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(getFragmentModule(fragmentComponentImpl));

          case 2:
          // The disposables object is likewise drawn from the module alone.
          return (T) ui.FragmentModule_ProvideDisposablesFactory.provideDisposables(getFragmentModule(fragmentComponentImpl));

          // An id that no case covers throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
