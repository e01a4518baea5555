package com.callevik.android.ui.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import assignedtask.AssignedTaskListPresenter_Factory;
import cache.Cache;
import caseview.CaseView;
import caseview.CaseViewPresenter_Factory;
import chatutil.ChatHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.forwardMessage.ForwardFragmentPresenter;
import com.callevik.android.forwardMessage.ForwardFragmentPresenter_Factory;
import com.callevik.android.forwardMessage.ForwardView;
import com.callevik.android.mediaDirectory.MediaPresenter;
import com.callevik.android.mediaDirectory.MediaPresenter_Factory;
import com.callevik.android.mediaDirectory.MediaView;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment;
import com.callevik.android.ui.UsersAndGroupList.UsersAndGroupListFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.chat.ChatListFragment_MembersInjector;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListPresenter_Factory;
import com.callevik.android.ui.chat.ChatListPresenter_MembersInjector;
import com.callevik.android.ui.chat.ChatListView;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatSearchResultFragment_MembersInjector;
import com.callevik.android.ui.chat.ChatSearchResultPresenter;
import com.callevik.android.ui.chat.ChatSearchResultPresenter_Factory;
import com.callevik.android.ui.chat.ChatsApplyFiltersFragment;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter_Factory;
import com.callevik.android.ui.chat.HorizontalChatListFragment;
import com.callevik.android.ui.chat.HorizontalChatListFragment_MembersInjector;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionPresenter_Factory;
import com.callevik.android.ui.chat.bulkaction.FormCardSelectionView;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;
import com.callevik.android.ui.chat.viewholders.ChatFormPresenter;
import com.callevik.android.ui.chat.viewholders.ChatFormPresenter_Factory;
import com.callevik.android.ui.chat.viewholders.ChatMessagePresenter;
import com.callevik.android.ui.chat.viewholders.ChatMessagePresenter_Factory;
import com.callevik.android.ui.comments.CommentSearchResultFragment;
import com.callevik.android.ui.comments.CommentSearchResultFragment_MembersInjector;
import com.callevik.android.ui.comments.CommentSearchResultPresenter;
import com.callevik.android.ui.comments.CommentSearchResultPresenter_Factory;
import com.callevik.android.ui.comments.CommentsFilterPresenter;
import com.callevik.android.ui.comments.CommentsFilterPresenter_Factory;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.comments.CommentsFragmentPresenter_Factory;
import com.callevik.android.ui.comments.CommentsView;
import com.callevik.android.ui.feedPost.FeedPostPresenter;
import com.callevik.android.ui.feedPost.FeedPostPresenter_Factory;
import com.callevik.android.ui.feedPost.FeedPostView;
import com.callevik.android.ui.filter.CreateQuickFilterPresenter;
import com.callevik.android.ui.filter.CreateQuickFilterPresenter_Factory;
import com.callevik.android.ui.filter.CreateQuickFilterView;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.FilterPresenter;
import com.callevik.android.ui.filter.FilterPresenter_Factory;
import com.callevik.android.ui.filter.FormsFilterPresenter;
import com.callevik.android.ui.filter.FormsFilterPresenter_Factory;
import com.callevik.android.ui.filter.FormsFilterView;
import com.callevik.android.ui.form.FailedFormSubmissionsListPresenter;
import com.callevik.android.ui.form.FailedFormSubmissionsListPresenter_Factory;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter_Factory;
import com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter_Factory;
import com.callevik.android.ui.groups.AllGroupMembersView;
import com.callevik.android.ui.groups.GroupListPresenter;
import com.callevik.android.ui.groups.GroupListPresenter_Factory;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter_Factory;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter_Factory;
import com.callevik.android.ui.login.enterCompany.EnterCompanyView;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.search.SearchResultView;
import createpassword.CreatePasswordPresenter_Factory;
import createpassword.CreatePasswordView;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import com.callevik.android.ui.base.ActivityComponentBuilder;
import com.callevik.android.ui.base.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import navigation.ActivityModule;
import navigation.FragmentModule;
import navigation.FragmentModule_ProvideCompositeDisposableFactory;
import navigation.FragmentModule_ProvideDataManagerFactory;
import navigation.FragmentModule_ProvideSchedulerProviderFactory;
import emaillogin.EmailPasswordLoginPresenter_Factory;
import emaillogin.EmailPasswordLoginView;
import emailotp.EnterEmailOTPPresenter_Factory;
import emailotp.EnterEmailOTPView;
import enteremail.EnterEmailPresenter_Factory;
import enteremail.EnterEmailView;
import gridview.GroupGridView;
import gridview.GroupGridViewFragmentPresenter_Factory;
import gridview.GroupGridViewFragment_MembersInjector;
import helper.AppHelper;
import initializing.InitializingScreenPresenter_Factory;
import initializing.InitializingScreenView;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import master.MasterBlockerFragmentPresenter_Factory;
import master.MasterCardFragmentPresenter_Factory;
import app.masterform.MasterCardView;
import mobilenumber.EnterMobileNumberPresenter_Factory;
import mobileotp.EnterMobileNumberOTPPresenter_Factory;
import mobileotp.EnterMobileNumberOTPView;
import rx.schedulers.SchedulerProvider;
import store.SettingsStore;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the component implementations as nested classes. Each level keeps a reference to its
 * parent levels and reads its shared bindings through them: the fragment level goes through the
 * activity and singleton levels.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerHiltComponents {
  // Hands out activity-retained components tied to one singleton component. Every build() returns
  // a fresh instance, and nothing is cached here.
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public com.callevik.android.ui.base.HiltBaseHelper build() {
      // The builder holds no state apart from the singleton, so components built from the same
      // builder differ only in identity.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Fragment-level component. Presenter methods build a new presenter on every call, so two
  // injection targets never share a presenter instance. The three fragment providers are whatever
  // this object's fields hold when a presenter method runs.
  private static final class FragmentCImpl extends com.callevik.android.ui.base.BaseFeatureHolder {
    private Provider<DataManager> provideDataManagerProvider;

    private Provider<SchedulerProvider> provideSchedulerProviderProvider;

    private Provider<CompositeDisposable> provideCompositeDisposableProvider;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentModule fragmentModule;

    private final Fragment fragment;

    // Creates the fragment-scoped bindings by id: 0 data manager, 1 scheduler provider, 2 composite disposable.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final int id;

      /**
       * The parent components are passed in, not looked up, so one provider can reach bindings at
       * every level above the fragment.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id picks which binding to create. It is fixed at construction and never changes, so
        // a given provider always produces the same kind of object.
        switch (id) {
          case 0:
          return (T) FragmentModule_ProvideDataManagerFactory.provideDataManager(fragmentCImpl.fragmentModule, fragmentCImpl.fragment);

          case 1:
          return (T) FragmentModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(fragmentCImpl.fragmentModule);

          case 2:
          return (T) FragmentModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(fragmentCImpl.fragmentModule);

          // An id with no case here fails loudly on the first get() rather than returning null.
          // Any new id must get a case in this switch.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Fills the base presenter fields first, then the chat-list ones. The shared preferences
     * object goes in twice, once through each injector, and both calls take it from the same
     * singleton provider.
     */
    private ChatMessagePresenter<ChatListView> injectChatMessagePresenter(
        ChatMessagePresenter<ChatListView> instance) {
      BasePresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BasePresenter_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BasePresenter_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      // A new ChatHelper is made for each presenter, so helper state is never shared between
      // presenters.
      ChatListPresenter_MembersInjector.injectChatHelper(instance, new ChatHelper());
      ChatListPresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      ChatListPresenter_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      return instance;
    }

    /**
     * Fragments only receive members here. The instance is created elsewhere and handed in, and
     * the same instance is returned.
     */
    private GalleryVideoMediaFragment injectGalleryVideoMediaFragment2(
        GalleryVideoMediaFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      return instance;
    }

    private ChatSearchResultFragment injectChatSearchResultFragment2(
        ChatSearchResultFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      // The chat list adapter comes from the activity component. Every fragment in the same
      // activity asks the same activity object for it.
      ChatListFragment_MembersInjector.injectChatListAdapter(instance, activityCImpl.chatListAdapter());
      // Each call builds a separate chat list presenter through chatListPresenter(). The same
      // holds for the search result presenter on the next line.
      ChatListFragment_MembersInjector.injectChatListPresenter(instance, chatListPresenter());
      ChatSearchResultFragment_MembersInjector.injectChatSearchResultPresenter(instance, chatSearchResultPresenter());
      return instance;
    }

    private GroupGridViewFragment injectGroupGridViewFragment2(GroupGridViewFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      GroupGridViewFragment_MembersInjector.injectPresenter(instance, groupGridViewFragmentPresenter());
      return instance;
    }

    /**
     * Same injection steps as injectChatMessagePresenter. The type argument is SearchResultView,
     * but the chat-list injector still applies because the injector methods accept this presenter
     * type.
     */
    private ChatSearchResultPresenter<SearchResultView> injectChatSearchResultPresenter(
        ChatSearchResultPresenter<SearchResultView> instance) {
      BasePresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BasePresenter_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BasePresenter_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      ChatListPresenter_MembersInjector.injectChatHelper(instance, new ChatHelper());
      ChatListPresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      ChatListPresenter_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      return instance;
    }

    private GroupGridViewFragmentPresenter<GroupGridView> injectGroupGridViewFragmentPresenter(
        GroupGridViewFragmentPresenter<GroupGridView> instance) {
      BasePresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BasePresenter_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BasePresenter_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      return instance;
    }

    private ChatsApplyFiltersFragment injectChatsApplyFiltersFragment2(
        ChatsApplyFiltersFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      return instance;
    }

    /**
     * Only the base presenter fields are set. This presenter receives no chat helper or cache.
     */
    private GroupListPresenter<Object> injectGroupListPresenter(GroupListPresenter<Object> instance) {
      BasePresenter_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BasePresenter_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BasePresenter_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      return instance;
    }

    private ChooseLanguageFragment injectChooseLanguageFragment2(ChooseLanguageFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      return instance;
    }

    private UsersAndGroupListFragment injectUsersAndGroupListFragment2(
        UsersAndGroupListFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      return instance;
    }

    private CommentSearchResultFragment injectCommentSearchResultFragment2(
        CommentSearchResultFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      ChatListFragment_MembersInjector.injectChatListAdapter(instance, activityCImpl.chatListAdapter());
      ChatListFragment_MembersInjector.injectChatListPresenter(instance, chatListPresenter());
      CommentSearchResultFragment_MembersInjector.injectCommentSearchResultPresenter(instance, commentSearchResultPresenter());
      return instance;
    }

    private HorizontalChatListFragment injectHorizontalChatListFragment2(
        HorizontalChatListFragment instance) {
      BaseFragment_MembersInjector.injectMapper(instance, singletonCImpl.objectMapperInjectionProvider.get());
      BaseFragment_MembersInjector.injectSharedPreference(instance, singletonCImpl.preferencesInjectionProvider.get());
      BaseFragment_MembersInjector.injectCache(instance, singletonCImpl.provideCacheProvider.get());
      BaseFragment_MembersInjector.injectAppHelper(instance, singletonCImpl.provideAppHelperProvider.get());
      BaseFragment_MembersInjector.injectStore(instance, singletonCImpl.provideStoreProvider.get());
      HorizontalChatListFragment_MembersInjector.injectChatListPresenter(instance, chatListPresenter());
      return instance;
    }

    private ADFSWebviewPresenter<Object> adfsWebviewPresenter() {
      // Constructor arguments are read in a fixed order: data manager, then scheduler provider,
      // then composite disposable. Each provider's get() is called once per presenter built.
      return injectADFSWebviewPresenter(ADFSWebviewPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private AllGroupMembersFragmentPresenter<AllGroupMembersView> allGroupMembersFragmentPresenter() {
      return injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private AssignedTaskListPresenter assignedTaskListPresenter() {
      return injectAssignedTaskListPresenter(AssignedTaskListPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private CaseViewPresenter<CaseView> caseViewPresenter() {
      return injectCaseViewPresenter(CaseViewPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private ChatFormPresenter<ChatListView> chatFormPresenter() {
      return injectChatFormPresenter(ChatFormPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private ChatListPresenter<ChatListView> chatListPresenter() {
      return injectChatListPresenter(ChatListPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private ChatMessagePresenter<ChatListView> chatMessagePresenter() {
      return injectChatMessagePresenter(ChatMessagePresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    // The search result presenters use the activity-scoped bindings.
    private ChatSearchResultPresenter<SearchResultView> chatSearchResultPresenter() {
      // Unlike most presenters here, these three take all their constructor arguments from the
      // activity component's providers, not the fragment's.
      return injectChatSearchResultPresenter(ChatSearchResultPresenter_Factory.newInstance(activityCImpl.provideDataManagerProvider.get(), activityCImpl.provideSchedulerProviderProvider.get(),
          activityCImpl.provideCompositeDisposableProvider.get()));
    }

    private CommentSearchResultPresenter<SearchResultView> commentSearchResultPresenter() {
      return injectCommentSearchResultPresenter(CommentSearchResultPresenter_Factory.newInstance(activityCImpl.provideDataManagerProvider.get(), activityCImpl.provideSchedulerProviderProvider.get(),
          activityCImpl.provideCompositeDisposableProvider.get()));
    }

    private CommentsFilterPresenter<SearchResultView> commentsFilterPresenter() {
      return injectCommentsFilterPresenter(CommentsFilterPresenter_Factory.newInstance(activityCImpl.provideDataManagerProvider.get(), activityCImpl.provideSchedulerProviderProvider.get(),
          activityCImpl.provideCompositeDisposableProvider.get()));
    }

    private CommentsFragmentPresenter<CommentsView> commentsFragmentPresenter() {
      return injectCommentsFragmentPresenter(CommentsFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private CreatePasswordPresenter<CreatePasswordView> createPasswordPresenter() {
      return injectCreatePasswordPresenter(CreatePasswordPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private CreateQuickFilterPresenter<CreateQuickFilterView> createQuickFilterPresenter() {
      return injectCreateQuickFilterPresenter(CreateQuickFilterPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private CreatedTaskInstancesPresenter createdTaskInstancesPresenter() {
      return injectCreatedTaskInstancesPresenter(CreatedTaskInstancesPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private DraftedFormsListPresenter<ChatListView> draftedFormsListPresenter() {
      return injectDraftedFormsListPresenter(DraftedFormsListPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EmailPasswordLoginPresenter<EmailPasswordLoginView> emailPasswordLoginPresenter() {
      return injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EnterCompanyPresenter<EnterCompanyView> enterCompanyPresenter() {
      return injectEnterCompanyPresenter(EnterCompanyPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EnterEmailOTPPresenter<EnterEmailOTPView> enterEmailOTPPresenter() {
      return injectEnterEmailOTPPresenter(EnterEmailOTPPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EnterEmailPresenter<EnterEmailView> enterEmailPresenter() {
      return injectEnterEmailPresenter(EnterEmailPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> enterMobileNumberOTPPresenter() {
      return injectEnterMobileNumberOTPPresenter(EnterMobileNumberOTPPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private EnterMobileNumberPresenter<Object> enterMobileNumberPresenter() {
      return injectEnterMobileNumberPresenter(EnterMobileNumberPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private FailedFormSubmissionsListPresenter<ChatListView> failedFormSubmissionsListPresenter() {
      return injectFailedFormSubmissionsListPresenter(FailedFormSubmissionsListPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private FeedPostPresenter<FeedPostView> feedPostPresenter() {
      // The object mapper goes in through the constructor here. Injection then sets it again
      // through the base presenter injector, and both values come from the same singleton
      // provider.
      return injectFeedPostPresenter(FeedPostPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get(), singletonCImpl.objectMapperInjectionProvider.get()));
    }

    private FilterAdapter filterAdapter() {
      // A new adapter is made per call. It is bound to the activity held by the activity
      // component, not to the fragment.
      return new FilterAdapter(activityCImpl.activity);
    }

    private FilterPresenter<Object> filterPresenter() {
      return injectFilterPresenter(FilterPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private FormCardSelectionPresenter<FormCardSelectionView> formCardSelectionPresenter() {
      return injectFormCardSelectionPresenter(FormCardSelectionPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private FormsFilterPresenter<FormsFilterView> formsFilterPresenter() {
      return injectFormsFilterPresenter(FormsFilterPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private ForwardFragmentPresenter<ForwardView> forwardFragmentPresenter() {
      return injectForwardFragmentPresenter(ForwardFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private GroupGridViewFragmentPresenter<GroupGridView> groupGridViewFragmentPresenter() {
      return injectGroupGridViewFragmentPresenter(GroupGridViewFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private GroupListPresenter<Object> groupListPresenter() {
      return injectGroupListPresenter(GroupListPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private InitializingScreenPresenter<InitializingScreenView> initializingScreenPresenter() {
      return injectInitializingScreenPresenter(InitializingScreenPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private MasterBlockerFragmentPresenter<Object> masterBlockerFragmentPresenter() {
      return injectMasterBlockerFragmentPresenter(MasterBlockerFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private MasterCardFragmentPresenter<MasterCardView> masterCardFragmentPresenter() {
      return injectMasterCardFragmentPresenter(MasterCardFragmentPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }

    private MediaPresenter<MediaView> mediaPresenter() {
      return injectMediaPresenter(MediaPresenter_Factory.newInstance(provideDataManagerProvider.get(), provideSchedulerProviderProvider.get(), provideCompositeDisposableProvider.get()));
    }
  }

  // Component that outlives configuration changes of one activity. It creates activity components
  // and exposes the retained lifecycle.
  private static final class ActivityRetainedCImpl extends com.callevik.android.ui.base.HiltBaseHelper {
    private final SingletonCImpl singletonCImpl;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when initialize() passes it on.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Must run after singletonCImpl is assigned. The switching provider captures that field's
      // value at creation.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck makes the provider create the lifecycle at most once, on first get(), and
      // return that same object afterwards, even under concurrent calls.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder. The activity must be supplied to it before build().
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Repeated calls return the same lifecycle object because the provider is wrapped in
      // DoubleCheck.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-based scheme as the fragment provider, with a single case: id 0 is the retained
     * lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The factory's method takes no arguments, so this provider does not depend on the
          // components it holds.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // ViewModel-level component. It exposes no view models, so every lookup in its map finds
  // nothing.
  private static final class ViewModelCImpl extends com.callevik.android.ui.base.BaseTaskHolder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The saved state handle and lifecycle are accepted as parameters but not stored.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The returned map is empty and immutable. Callers must not try to add entries to it.
      return Collections.<String, javax.inject.Provider<ViewModel>>emptyMap();
    }

  }

  // Collects the activity for a new activity component. The activity is required, and build()
  // refuses to proceed without it.
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * A null activity is rejected here with a NullPointerException instead of surfacing later
     * inside the component. Calling this again replaces the earlier activity.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public com.callevik.android.ui.base.BaseUiContract build() {
      // Throws IllegalStateException if activity(...) was never called. This keeps a component
      // from being built around a null activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Every build creates a new ActivityModule. No module state carries over between activity
      // components made by the same builder.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new ActivityModule(), activity);
    }
  }
}
