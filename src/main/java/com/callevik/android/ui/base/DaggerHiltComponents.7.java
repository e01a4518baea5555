package com.callevik.android.ui.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFragmentInjector_MembersInjector;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenterInjector_MembersInjector;
import com.callevik.android.ui.chat.ChatListFragmentInjector_MembersInjector;
import com.callevik.android.ui.chat.ChatListPresenterInjector_MembersInjector;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragmentMembers_MembersInjector;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyView;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragmentInjector_MembersInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginInjector_MembersInjector;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.search.SearchAndFormsFiltersFragment;
import com.callevik.android.ui.search.SearchAndFormsFiltersFragmentPresenter;
import com.callevik.android.ui.search.SearchAndFormsFiltersMembersInjector_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import emailpassword.LoginView;
import ui.login.forgetpassword.EnterEmailMvpView;
import enteremailotp.EnterOtpView;
import entermobileotp.OtpView;
import login.LoginPresenterInjector_MembersInjector;
import login.mvp.PhonePasswordLoginView;
import relatedlinks.RelatedLinksView;
import reportdialog.ReportDataDialogInjector_MembersInjector;
import rx.schedulers.SchedulerProvider;
import api.ServiceProvider;
import ui.ActivityModule;
import ui.FragmentModule;
import ui.FragmentModule_ProvideDisposablesFactory;
import ui.FragmentModule_ProvideSchedulerProviderFactory;
import ui.FragmentModule_ProvideViewModelFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the Hilt component implementations for the activity-retained, view-model, activity-builder
 * and fragment levels. Every nested class is static, so each one gets its parent components as
 * constructor arguments rather than reaching an enclosing instance.
 */
public final class DaggerHiltComponents {

  /**
   * Component that outlives an activity's configuration changes. It owns one activity-retained
   * lifecycle object and hands out builders for activity components bound to the same singleton
   * component.
   */
  private static final class ActivityRetainedComponentImpl extends HiltActivityRetainedComponent {
    private final SingletonComponentImpl singletonComponent;

    /**
     * This is a field initializer, so it runs before the constructor body. It is therefore already
     * non-null when initialize() passes it to the provider and builders.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Keep the assignment before initialize(). The provider built there reads singletonComponent
     * at construction time and would keep a null if the order were swapped.
     */
    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;

      initialize();

    }

    private void initialize() {
      // DoubleCheck.provider memoizes the wrapped provider. The first get() creates the lifecycle
      // object and every later get() returns that same object, including when calls come from
      // several threads.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
    }

    /**
     * Returns a new builder on every call. Each builder shares this retained component, so every
     * activity component built from it sees the same retained lifecycle.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonComponent, activityRetainedComponent);
    }

    /**
     * Always goes through the memoized provider. Repeated calls on one retained component return
     * one instance; a different retained component has its own.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A single provider class that serves several bindings by number. It can be created cheaply up
     * front, and the real work happens only in get().
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      /**
       * Selects the binding in get(). An unknown id is not rejected here; it fails only when get()
       * is called.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      @Override
      public T get() {
        // The cast to T is unchecked. The caller must pair each id with the type that case
        // actually returns, or a ClassCastException appears later at the use site.
        switch (id) {
          case 0: // activity-retained lifecycle
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Throwing AssertionError makes an unmapped id fail loudly on its first use instead of
          // returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Exposes no ViewModel bindings. Anything that looks up a ViewModel key through this component
   * finds nothing.
   */
  private static final class ViewModelComponentImpl extends HiltViewModelComponent {
    private final ViewModelComponentImpl viewModelComponent = this;

    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam, dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> a() {
      // Collections.emptyMap is immutable. Callers must not try to add entries to the returned
      // map; an attempt throws UnsupportedOperationException.
      return Collections.emptyMap();
    }
  }

  /**
   * Builder for an activity component. The activity is the one required input, and it must be set
   * with a() before build().
   */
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
      // Fails at once with a NullPointerException on a null activity, so the error points at the
      // caller that passed it.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Each call creates a new component with a fresh ActivityModule. Calling build() twice on the
     * same builder gives two separate components for the same activity.
     */
    @Override
    public HiltActivityComponent build() {
      // Throws IllegalStateException if a() was never called, rather than creating a component
      // with no activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ActivityModule(), activity);
    }
  }

  /**
   * Builder for the activity-retained component. It needs nothing beyond the singleton component,
   * so build() has no preconditions.
   */
  private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonComponent;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public HiltActivityRetainedComponent build() {
      // A new retained component on every call, each with its own memoized lifecycle object.
      return new ActivityRetainedComponentImpl(singletonComponent);
    }
  }

  /**
   * Fragment-level component. It keeps all three parent levels because its injectors draw from the
   * singleton component and, for the related-link list, from the activity component.
   */
  private static final class FragmentComponentImpl extends BaseFeatureHolder {
    private javax.inject.Provider<FragmentViewModel> viewModelProvider;

    private javax.inject.Provider<SchedulerProvider> schedulerProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private final FragmentModule fragmentModule;

    private final Fragment fragment;

    /**
     * Numbered provider for the fragment-module bindings. Unlike the retained-level provider
     * above, nothing here memoizes, so every get() calls the module again.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final FragmentComponentImpl fragmentComponent;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent,
          int id) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.fragmentComponent = fragmentComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          // The view-model binding is the only one that needs the fragment itself as well as the
          // module.
          case 0:
          return (T) FragmentModule_ProvideViewModelFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent), FragmentComponentImpl.getFragment(fragmentComponent));

          case 1:
          return (T) FragmentModule_ProvideSchedulerProviderFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent));

          case 2:
          return (T) FragmentModule_ProvideDisposablesFactory.provide(FragmentComponentImpl.getFragmentModule(fragmentComponent));

          // Ids 0, 1 and 2 are the only mapped bindings. Any other id fails on get().
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Every fragment injector below follows the same order. First come the five base-fragment
     * members, all from the singleton component, and then any members the subclass declares. Keep
     * that order when adding a fragment, so subclass members are set after the base members they
     * may build on.
     */
    private EmailPasswordLoginFragment injectEmailPasswordLoginFragment2(
        EmailPasswordLoginFragment emailPasswordLoginFragment) {
      // Each member calls get() on its provider separately. Two fields hold the same object only
      // if that provider returns a cached instance.
      BaseFragmentInjector_MembersInjector.injectMapper(emailPasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(emailPasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(emailPasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(emailPasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(emailPasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      // The presenter is injected only after all base members are set.
      EmailPasswordLoginFragmentInjector_MembersInjector.injectPresenter(emailPasswordLoginFragment, emailPasswordLoginPresenter());
      return emailPasswordLoginFragment;
    }

    /**
     * This fragment declares no members of its own, so only the five base members are set.
     */
    private PasswordResetMessageFragment injectPasswordResetMessageFragment2(
        PasswordResetMessageFragment passwordResetMessageFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(passwordResetMessageFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(passwordResetMessageFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(passwordResetMessageFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(passwordResetMessageFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(passwordResetMessageFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      return passwordResetMessageFragment;
    }

    /**
     * Presenter injectors set the three base-presenter members first and then the login-presenter
     * members.
     */
    private EmailPasswordLoginPresenter<LoginView> injectEmailPasswordLoginPresenter2(
        EmailPasswordLoginPresenter<LoginView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      // Preferences and the object mapper are set a second time for the login-presenter level.
      // Each is fetched with a fresh get(), so they match the base-level values only when those
      // providers cache.
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Same base sequence as the other fragments, followed by the phone-login presenter.
     */
    private PhonePasswordLoginFragment injectPhonePasswordLoginFragment2(
        PhonePasswordLoginFragment phonePasswordLoginFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(phonePasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(phonePasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(phonePasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(phonePasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(phonePasswordLoginFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      PhonePasswordLoginInjector_MembersInjector.injectPresenter(phonePasswordLoginFragment, createPhonePasswordLoginPresenter());
      return phonePasswordLoginFragment;
    }

    /**
     * Only the base members are set here; this fragment receives no presenter from this component.
     */
    private EnableFingerprintFragment injectEnableFingerprintFragment2(
        EnableFingerprintFragment enableFingerprintFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enableFingerprintFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enableFingerprintFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enableFingerprintFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enableFingerprintFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enableFingerprintFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      return enableFingerprintFragment;
    }

    /**
     * Same two-level order as the email-login presenter: base-presenter members, then
     * login-presenter members.
     */
    private PhonePasswordLoginPresenter<PhonePasswordLoginView> injectPhonePasswordLoginPresenter2(
        PhonePasswordLoginPresenter<PhonePasswordLoginView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Same base sequence, followed by the company-entry presenter.
     */
    private EnterCompanyFragment injectEnterCompanyFragment2(
        EnterCompanyFragment enterCompanyFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enterCompanyFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enterCompanyFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enterCompanyFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enterCompanyFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enterCompanyFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      EnterCompanyFragmentMembers_MembersInjector.injectPresenter(enterCompanyFragment, enterCompanyPresenter());
      return enterCompanyFragment;
    }

    /**
     * Injected at three levels: the base fragment, the chat-list fragment and the related-link
     * fragment. Each level's members come after the level it extends.
     */
    private RelatedLinkFormSubmissionListFragment injectRelatedLinkFormSubmissionListFragment2(
        RelatedLinkFormSubmissionListFragment relatedLinkFormSubmissionListFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      // The activity-level presenter is taken from the enclosing activity component, not from the
      // singleton component. That is why this component keeps a reference to activityComponent.
      ChatListFragmentInjector_MembersInjector.injectActivityPresenter(relatedLinkFormSubmissionListFragment, DaggerHiltComponents.ActivityComponentImpl.getChatScreenPresenter(activityComponent));
      ChatListFragmentInjector_MembersInjector.injectPresenter(relatedLinkFormSubmissionListFragment, chatListPresenter());
      // Two presenters end up on this fragment: the chat-list one above and the related-link one
      // here. Each one is injected through its own injector class.
      RelatedLinkFragmentInjector_MembersInjector.injectPresenter(relatedLinkFormSubmissionListFragment, createRelatedLinkFormSubmissionListPresenter());
      return relatedLinkFormSubmissionListFragment;
    }

    /**
     * Same two-level presenter order: base members, then login members.
     */
    private EnterCompanyPresenter<EnterCompanyView> injectEnterCompanyPresenter2(
        EnterCompanyPresenter<EnterCompanyView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Uses the chat-list presenter setters after the base members, not the login-presenter
     * setters.
     */
    private RelatedLinkFormSubmissionListPresenter injectRelatedLinkFormSubmissionListPresenter2(
        RelatedLinkFormSubmissionListPresenter instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      // A new ServiceProvider is created for every presenter injected here. Two presenters never
      // share the interactor object that this line creates.
      ChatListPresenterInjector_MembersInjector.setInteractor(instance, new ServiceProvider());
      ChatListPresenterInjector_MembersInjector.setPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      // The router member receives the same event hub binding that fragments receive through
      // injectEventHub.
      ChatListPresenterInjector_MembersInjector.setRouter(instance, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Same base sequence, followed by the email-entry presenter.
     */
    private EnterEmailFragment injectEnterEmailFragment2(EnterEmailFragment enterEmailFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enterEmailFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enterEmailFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enterEmailFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enterEmailFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enterEmailFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      EnterEmailFragmentInjector_MembersInjector.injectPresenter(enterEmailFragment, enterEmailPresenter());
      return enterEmailFragment;
    }

    private RelatedLinksFragment injectRelatedLinksFragment2(
        RelatedLinksFragment relatedLinksFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(relatedLinksFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(relatedLinksFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(relatedLinksFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(relatedLinksFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(relatedLinksFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      RelatedLinksPresenterInjector_MembersInjector.injectPresenter(relatedLinksFragment, createRelatedLinksPresenter());
      return relatedLinksFragment;
    }

    /**
     * Same base sequence, then the presenter, then a second preferences member declared by this
     * fragment class.
     */
    private EnterEmailOTPFragment injectEnterEmailOTPFragment2(
        EnterEmailOTPFragment enterEmailOTPFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      EnterEmailOTPFragmentInjector_MembersInjector.injectPresenter(enterEmailOTPFragment, enterEmailOTPPresenter());
      // Preferences were already set at the base level. This sets the fragment's own field with a
      // separate get() from the same provider.
      EnterEmailOTPFragmentInjector_MembersInjector.injectPreferences(enterEmailOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      return enterEmailOTPFragment;
    }

    /**
     * Only the three base-presenter members are set here; this presenter gets no login-level
     * members.
     */
    private RelatedLinksPresenter<RelatedLinksView> injectRelatedLinksPresenter2(
        RelatedLinksPresenter<RelatedLinksView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      return instance;
    }

    private EnterEmailOTPPresenter<EnterOtpView> injectEnterEmailOTPPresenter2(
        EnterEmailOTPPresenter<EnterOtpView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Same base sequence for this dialog, followed by its report presenter.
     */
    private ReportDataDialog injectReportDataDialog2(ReportDataDialog reportDataDialog) {
      BaseFragmentInjector_MembersInjector.injectMapper(reportDataDialog, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(reportDataDialog, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(reportDataDialog, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(reportDataDialog, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(reportDataDialog, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      ReportDataDialogInjector_MembersInjector.injectPresenter(reportDataDialog, createReportDataDialogPresenter());
      return reportDataDialog;
    }

    private EnterEmailPresenter<EnterEmailMvpView> injectEnterEmailPresenter2(
        EnterEmailPresenter<EnterEmailMvpView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Only the base-presenter members are set here.
     */
    private ReportDataDialogPresenter<ReportView> injectReportDataDialogPresenter2(
        ReportDataDialogPresenter<ReportView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      return instance;
    }

    private EnterMobileNumberFragment injectEnterMobileNumberFragment2(
        EnterMobileNumberFragment enterMobileNumberFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enterMobileNumberFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enterMobileNumberFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enterMobileNumberFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enterMobileNumberFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enterMobileNumberFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      EnterMobileNumberFragmentInjector_MembersInjector.injectPresenter(enterMobileNumberFragment, enterMobileNumberPresenter());
      return enterMobileNumberFragment;
    }

    /**
     * Same base sequence, followed by the filters presenter.
     */
    private SearchAndFormsFiltersFragment injectSearchAndFormsFiltersFragment2(
        SearchAndFormsFiltersFragment searchAndFormsFiltersFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(searchAndFormsFiltersFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(searchAndFormsFiltersFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(searchAndFormsFiltersFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(searchAndFormsFiltersFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(searchAndFormsFiltersFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      SearchAndFormsFiltersMembersInjector_MembersInjector.injectPresenter(searchAndFormsFiltersFragment, createSearchAndFormsFiltersPresenter());
      return searchAndFormsFiltersFragment;
    }

    private EnterMobileNumberOTPFragment injectEnterMobileNumberOTPFragment2(
        EnterMobileNumberOTPFragment enterMobileNumberOTPFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(enterMobileNumberOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(enterMobileNumberOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(enterMobileNumberOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(enterMobileNumberOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(enterMobileNumberOTPFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      EnterMobileNumberOTPFragmentInjector_MembersInjector.injectPresenter(enterMobileNumberOTPFragment, enterMobileNumberOTPPresenter());
      return enterMobileNumberOTPFragment;
    }

    /**
     * Only the base-presenter members are set here. The type argument is Object.
     */
    private SearchAndFormsFiltersFragmentPresenter<Object> injectSearchAndFormsFiltersFragmentPresenter2(
        SearchAndFormsFiltersFragmentPresenter<Object> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      return instance;
    }

    private EnterMobileNumberOTPPresenter<OtpView> injectEnterMobileNumberOTPPresenter2(
        EnterMobileNumberOTPPresenter<OtpView> instance) {
      BasePresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BasePresenterInjector_MembersInjector.injectAppContainer(instance, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectPreferences(instance, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      LoginPresenterInjector_MembersInjector.injectObjectMapper(instance, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      return instance;
    }

    /**
     * Same base sequence, followed by the search-filter presenter.
     */
    private SearchFilterFragment injectSearchFilterFragment2(
        SearchFilterFragment searchFilterFragment) {
      BaseFragmentInjector_MembersInjector.injectMapper(searchFilterFragment, DaggerHiltComponents.SingletonComponentImpl.getObjectMapperProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectPreferences(searchFilterFragment, DaggerHiltComponents.SingletonComponentImpl.getPreferencesProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectEventHub(searchFilterFragment, DaggerHiltComponents.SingletonComponentImpl.getEventHubProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectAppContainer(searchFilterFragment, DaggerHiltComponents.SingletonComponentImpl.getAppContainerProvider(singletonComponent).get());
      BaseFragmentInjector_MembersInjector.injectSettingsStore(searchFilterFragment, DaggerHiltComponents.SingletonComponentImpl.getSettingsStoreProvider(singletonComponent).get());
      SearchFilterFragmentInjector_MembersInjector.injectPresenter(searchFilterFragment, createSearchFilterPresenter());
      return searchFilterFragment;
    }
  }
}
