package com.callevik.android.ui.base;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.entityStatus.EntityStatusPresenter;
import com.callevik.android.ui.entityStatus.EntityStatusPresenterInjector;
import com.callevik.android.ui.entityStatus.EntityStatusView;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.FormSettingActivityPresenterInjector;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.form.setting.FormSettingPresenterPreferencesInjector;
import com.callevik.android.ui.form.setting.FormSettingView;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsInjector;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter;
import com.callevik.android.ui.login.signUp.RegistrationDetailsView;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterActivityPresenterInjector;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportPresenterInjector;
import com.callevik.android.ui.reports.ReportView;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchResultsActivity;
import navigation.AppContainer;
import dagger.internal.Preconditions;
import events.EventHub;
import login.LoginPresenterInjector;
import providers.PresenterFactory;
import rx.schedulers.SchedulerProvider;
import settings.SettingsStore;
import ui.ActivityModule;
import ui.ContextModule;
import ui.EventModule;
import ui.SecondaryModule;

/**
 * Holds the activity-level component and its builder. Each injectXxx2 method fills the fields of
 * one screen or presenter from providers held by the singleton component and returns the same
 * instance it was given.
 */
public final class DaggerHiltComponents {

  /**
   * Collects the one required input, the Activity, and builds an ActivityComponentImpl around the
   * singleton and activity-retained components it was created with.
   */
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    // Passed unchanged into every component this builder builds, so all of them share it.
    private final SingletonComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    // Stays null until setActivity is called; build refuses to go on while it is null.
    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // A null activity is rejected here, at the call that supplied it, rather than later in
      // build.
      this.activity = Preconditions.checkNotNull(activity);
      // Returns this so setActivity and build can be chained.
      return this;
    }

    @Override
    public BaseUiContract build() {
      // Fails when setActivity was never called, naming Activity as the missing requirement.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build makes a new ActivityModule, so every component has its own module. Calling
      // build twice on one builder gives two components for the same activity.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new ActivityModule(), activity);
    }
  }

  /**
   * Per-activity component. It holds three activity bindings that are only resolved on demand,
   * plus the inject methods. Singleton bindings are read from appComponent on every injection and
   * never cached here.
   */
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  private static final class ActivityComponentImpl extends BaseUiContract {
    // Source of all five base-activity values and all three base-presenter values used below.
    private final SingletonComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    // Self-reference handed to each SwitchingProvider so the provider can reach this component's
    // module and activity.
    private final ActivityComponentImpl activityComponent = this;

    // Bound to index 0, which resolves through ContextModule using both the module and the
    // activity.
    private PresenterFactory<ToastView> contextProvider;

    // Bound to index 1, which resolves through EventModule.
    private PresenterFactory<SchedulerProvider> eventProvider;

    // Bound to index 2, which resolves through SecondaryModule.
    private PresenterFactory<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    // Creates the three providers; none of them resolves a value until its get is called. The
    // indices used here must match the cases in SwitchingProvider.get, or get throws
    // AssertionError.
    private void initialize(final ActivityModule activityModule2, final Activity activityParam) {
      // Every SwitchingProvider gets all three components, so one class can serve any index; the
      // field keeps the wrapped result.
      this.contextProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ToastView>(appComponent, activityRetainedComponent, activityComponent, 0));
      this.eventProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<SchedulerProvider>(appComponent, activityRetainedComponent, activityComponent, 1));
      this.disposablesProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<io.reactivex.disposables.CompositeDisposable>(appComponent, activityRetainedComponent, activityComponent, 2));
    }

    // Sets the five base-activity fields of FeedAndPostActivity. Each value comes from a new get
    // on a singleton-component provider, and the cast narrows what that get returns.
    private FeedAndPostActivity injectFeedAndPostActivity2(
        FeedAndPostActivity feedAndPostActivity) {
      // The setter order is the same in every activity inject method: ObjectMapper, Preferences,
      // EventHub as event tracker, AppContainer as session manager, SettingsStore as data store.
      BaseActivityInjector.setObjectMapper(feedAndPostActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(feedAndPostActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(feedAndPostActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      // The session manager slot takes the AppContainer; injectVhComponent in the presenter
      // methods receives the same type.
      BaseActivityInjector.setSessionManager(feedAndPostActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(feedAndPostActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return feedAndPostActivity;
    }

    // Sets the five base-activity fields of ShowResultActivity and nothing else.
    private ShowResultActivity injectShowResultActivity2(
        ShowResultActivity showResultActivity) {
      BaseActivityInjector.setObjectMapper(showResultActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(showResultActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(showResultActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(showResultActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(showResultActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return showResultActivity;
    }

    // Sets the five base-activity fields of ActivityAllContacts and nothing else.
    private ActivityAllContacts injectActivityAllContacts2(
        ActivityAllContacts activityAllContacts) {
      BaseActivityInjector.setObjectMapper(activityAllContacts, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(activityAllContacts, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(activityAllContacts, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(activityAllContacts, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(activityAllContacts, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return activityAllContacts;
    }

    // Sets the five base-activity fields of DraftedFormsListActivity and nothing else.
    private DraftedFormsListActivity injectDraftedFormsListActivity2(
        DraftedFormsListActivity draftedFormsListActivity) {
      BaseActivityInjector.setObjectMapper(draftedFormsListActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(draftedFormsListActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(draftedFormsListActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(draftedFormsListActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(draftedFormsListActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return draftedFormsListActivity;
    }

    // Sets the five base-activity fields of ActivityAssignee and nothing else.
    private ActivityAssignee injectActivityAssignee2(ActivityAssignee activityAssignee) {
      BaseActivityInjector.setObjectMapper(activityAssignee, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(activityAssignee, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(activityAssignee, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(activityAssignee, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(activityAssignee, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return activityAssignee;
    }

    // Sets the five base-activity fields of FailedFormSubmissionsListActivity and nothing else.
    private FailedFormSubmissionsListActivity injectFailedFormSubmissionsListActivity2(
        FailedFormSubmissionsListActivity failedFormSubmissionsListActivity) {
      BaseActivityInjector.setObjectMapper(failedFormSubmissionsListActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(failedFormSubmissionsListActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(failedFormSubmissionsListActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(failedFormSubmissionsListActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(failedFormSubmissionsListActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return failedFormSubmissionsListActivity;
    }

    // Sets the three base-presenter fields of a ReportPresenter: Preferences, ObjectMapper and
    // AppContainer.
    private ReportPresenter<ReportView> injectReportPresenter2(
        ReportPresenter<ReportView> reportPresenter) {
      BasePresenterInjector.injectPreferences(reportPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(reportPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      // The AppContainer enters presenters through injectVhComponent, whatever that setter's name
      // suggests.
      BasePresenterInjector.injectVhComponent(reportPresenter, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return reportPresenter;
    }

    // Sets the five base-activity fields of ShareChartActivity and nothing else.
    private ShareChartActivity injectShareChartActivity2(
        ShareChartActivity shareChartActivity) {
      BaseActivityInjector.setObjectMapper(shareChartActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(shareChartActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(shareChartActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(shareChartActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(shareChartActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return shareChartActivity;
    }

    // Sets the five base-activity fields of SearchResultsActivity and nothing else.
    private SearchResultsActivity injectSearchResultsActivity2(
        SearchResultsActivity searchResultsActivity) {
      BaseActivityInjector.setObjectMapper(searchResultsActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(searchResultsActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(searchResultsActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(searchResultsActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(searchResultsActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return searchResultsActivity;
    }

    // Sets the three base-presenter fields of an EntityStatusPresenter; it gets nothing beyond the
    // shared set.
    private EntityStatusPresenter<EntityStatusView> injectEntityStatusPresenter2(
        EntityStatusPresenter<EntityStatusView> entityStatusPresenter) {
      BasePresenterInjector.injectPreferences(entityStatusPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(entityStatusPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectVhComponent(entityStatusPresenter, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return entityStatusPresenter;
    }

    // Sets the five base-activity fields of AboutUsActivity and nothing else.
    private AboutUsActivity injectAboutUsActivity2(AboutUsActivity aboutUsActivity) {
      BaseActivityInjector.setObjectMapper(aboutUsActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(aboutUsActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(aboutUsActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(aboutUsActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(aboutUsActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return aboutUsActivity;
    }

    // Sets the five base-activity fields of ADFSWebviewActivity and nothing else.
    private ADFSWebviewActivity injectADFSWebviewActivity2(
        ADFSWebviewActivity adfswebviewActivity) {
      BaseActivityInjector.setObjectMapper(adfswebviewActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(adfswebviewActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(adfswebviewActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(adfswebviewActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(adfswebviewActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return adfswebviewActivity;
    }

    // Sets the five base-activity fields of FormSettingActivity, then gives it a presenter.
    private FormSettingActivity injectFormSettingActivity2(
        FormSettingActivity formSettingActivity) {
      BaseActivityInjector.setObjectMapper(formSettingActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(formSettingActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(formSettingActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(formSettingActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(formSettingActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      // The presenter is injected last, after the base fields. It comes from
      // createFormSettingPresenter on every call of this method.
      FormSettingActivityPresenterInjector.injectPresenter(formSettingActivity, createFormSettingPresenter());
      return formSettingActivity;
    }

    // Sets the five base-activity fields of FormSearchFilterActivity and nothing else.
    private FormSearchFilterActivity injectFormSearchFilterActivity2(
        FormSearchFilterActivity formSearchFilterActivity) {
      BaseActivityInjector.setObjectMapper(formSearchFilterActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(formSearchFilterActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(formSearchFilterActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(formSearchFilterActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(formSearchFilterActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return formSearchFilterActivity;
    }

    // Sets the five base-activity fields of ReportDataActivity, then gives it a presenter.
    private ReportDataActivity injectReportDataActivity2(
        ReportDataActivity reportDataActivity) {
      BaseActivityInjector.setObjectMapper(reportDataActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(reportDataActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(reportDataActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(reportDataActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(reportDataActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      // The presenter is injected last, taken from createReportPresenter each time this method
      // runs.
      ReportPresenterInjector.injectPresenter(reportDataActivity, createReportPresenter());
      return reportDataActivity;
    }

    // Sets the five base-activity fields of EntityStatusActivity, then gives it a presenter.
    private EntityStatusActivity injectEntityStatusActivity2(
        EntityStatusActivity entityStatusActivity) {
      BaseActivityInjector.setObjectMapper(entityStatusActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(entityStatusActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(entityStatusActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(entityStatusActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(entityStatusActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      // The presenter is injected last, taken from createEntityStatusPresenter each time this
      // method runs.
      EntityStatusPresenterInjector.injectPresenter(entityStatusActivity, createEntityStatusPresenter());
      return entityStatusActivity;
    }

    // Sets the five base-activity fields of ExpiryDetailsActivity and nothing else.
    private ExpiryDetailsActivity injectExpiryDetailsActivity2(
        ExpiryDetailsActivity expiryDetailsActivity) {
      BaseActivityInjector.setObjectMapper(expiryDetailsActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(expiryDetailsActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(expiryDetailsActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(expiryDetailsActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(expiryDetailsActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return expiryDetailsActivity;
    }

    // Sets the five base-activity fields of FormInsightListActivity and nothing else.
    private FormInsightListActivity injectFormInsightListActivity2(
        FormInsightListActivity formInsightListActivity) {
      BaseActivityInjector.setObjectMapper(formInsightListActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(formInsightListActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(formInsightListActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(formInsightListActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(formInsightListActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return formInsightListActivity;
    }

    // Sets the five base-activity fields of AboutUsWebViewActivity and nothing else.
    private AboutUsWebViewActivity injectAboutUsWebViewActivity2(
        AboutUsWebViewActivity aboutUsWebViewActivity) {
      BaseActivityInjector.setObjectMapper(aboutUsWebViewActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(aboutUsWebViewActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(aboutUsWebViewActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(aboutUsWebViewActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(aboutUsWebViewActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return aboutUsWebViewActivity;
    }

    // Sets the five base-activity fields of EnterCompanyActivity and nothing else.
    private EnterCompanyActivity injectEnterCompanyActivity2(
        EnterCompanyActivity enterCompanyActivity) {
      BaseActivityInjector.setObjectMapper(enterCompanyActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(enterCompanyActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(enterCompanyActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(enterCompanyActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(enterCompanyActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return enterCompanyActivity;
    }

    // Sets the three base-presenter fields of a FormSettingPresenter, then Preferences a second
    // time through its own injector.
    private FormSettingPresenter<FormSettingView> injectFormSettingPresenter2(
        FormSettingPresenter<FormSettingView> formSettingPresenter) {
      BasePresenterInjector.injectPreferences(formSettingPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(formSettingPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectVhComponent(formSettingPresenter, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      // This second Preferences value comes from the same provider as the one at the top of the
      // method. Keep both calls, because each injector writes its own field.
      FormSettingPresenterPreferencesInjector.injectPreferences(formSettingPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      return formSettingPresenter;
    }

    // Sets the five base-activity fields of AccountStatementActivity and nothing else.
    private AccountStatementActivity injectAccountStatementActivity2(
        AccountStatementActivity accountStatementActivity) {
      BaseActivityInjector.setObjectMapper(accountStatementActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(accountStatementActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(accountStatementActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(accountStatementActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(accountStatementActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return accountStatementActivity;
    }

    // Sets the three base-presenter fields of a RegisterActivityPresenter typed on Object; it gets
    // nothing beyond the shared set.
    private RegisterActivityPresenter<Object> injectRegisterActivityPresenter2(
        RegisterActivityPresenter<Object> registerActivityPresenter) {
      BasePresenterInjector.injectPreferences(registerActivityPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(registerActivityPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectVhComponent(registerActivityPresenter, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      return registerActivityPresenter;
    }

    // Sets the five base-activity fields of RegisterActivity, then gives it a presenter.
    private RegisterActivity injectRegisterActivity2(RegisterActivity registerActivity) {
      BaseActivityInjector.setObjectMapper(registerActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(registerActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(registerActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(registerActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(registerActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      // The presenter is injected last, taken from createRegisterActivityPresenter each time this
      // method runs.
      RegisterActivityPresenterInjector.injectPresenter(registerActivity, createRegisterActivityPresenter());
      return registerActivity;
    }

    // Sets the five base-activity fields of FingerprintLoginActivity and nothing else.
    private FingerprintLoginActivity injectFingerprintLoginActivity2(
        FingerprintLoginActivity fingerprintLoginActivity) {
      BaseActivityInjector.setObjectMapper(fingerprintLoginActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(fingerprintLoginActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(fingerprintLoginActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(fingerprintLoginActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(fingerprintLoginActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return fingerprintLoginActivity;
    }

    // Sets the five base-activity fields of RichTextFieldActivity and nothing else.
    private RichTextFieldActivity injectRichTextFieldActivity2(
        RichTextFieldActivity richTextFieldActivity) {
      BaseActivityInjector.setObjectMapper(richTextFieldActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(richTextFieldActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(richTextFieldActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(richTextFieldActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(richTextFieldActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return richTextFieldActivity;
    }

    // Sets the five base-activity fields of ForceUpdateActivity and nothing else.
    private ForceUpdateActivity injectForceUpdateActivity2(
        ForceUpdateActivity forceUpdateActivity) {
      BaseActivityInjector.setObjectMapper(forceUpdateActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(forceUpdateActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(forceUpdateActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(forceUpdateActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(forceUpdateActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return forceUpdateActivity;
    }

    // Sets the five base-activity fields of SearchAndFiltersActivity and nothing else.
    private SearchAndFiltersActivity injectSearchAndFiltersActivity2(
        SearchAndFiltersActivity searchAndFiltersActivity) {
      BaseActivityInjector.setObjectMapper(searchAndFiltersActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(searchAndFiltersActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(searchAndFiltersActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(searchAndFiltersActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(searchAndFiltersActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return searchAndFiltersActivity;
    }

    // Sets the three base-presenter fields of a RegistrationDetailsPresenter, then sets
    // Preferences and ObjectMapper again through LoginPresenterInjector.
    private RegistrationDetailsPresenter<RegistrationDetailsView> injectRegistrationDetailsPresenter2(
        RegistrationDetailsPresenter<RegistrationDetailsView> registrationDetailsPresenter) {
      BasePresenterInjector.injectPreferences(registrationDetailsPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BasePresenterInjector.injectMapper(registrationDetailsPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BasePresenterInjector.injectVhComponent(registrationDetailsPresenter, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      // These two calls write separate fields from the base-presenter ones. Their values come from
      // the same providers as the calls above, so dropping them would leave those fields unset.
      LoginPresenterInjector.injectPreferences(registrationDetailsPresenter, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      LoginPresenterInjector.injectObjectMapper(registrationDetailsPresenter, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      return registrationDetailsPresenter;
    }

    // Sets the five base-activity fields of RegistrationDetailsActivity, then gives it a
    // presenter.
    private RegistrationDetailsActivity injectRegistrationDetailsActivity2(
        RegistrationDetailsActivity registrationDetailsActivity) {
      BaseActivityInjector.setObjectMapper(registrationDetailsActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(registrationDetailsActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(registrationDetailsActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(registrationDetailsActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(registrationDetailsActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      // The presenter is injected last, taken from createRegistrationDetailsPresenter each time
      // this method runs.
      RegistrationDetailsInjector.injectPresenter(registrationDetailsActivity, createRegistrationDetailsPresenter());
      return registrationDetailsActivity;
    }

    // Sets the five base-activity fields of ForgetPasswordActivity and nothing else.
    private ForgetPasswordActivity injectForgetPasswordActivity2(
        ForgetPasswordActivity forgetPasswordActivity) {
      BaseActivityInjector.setObjectMapper(forgetPasswordActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(forgetPasswordActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(forgetPasswordActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(forgetPasswordActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(forgetPasswordActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return forgetPasswordActivity;
    }

    // Sets the five base-activity fields of SelectedForwardActivity and nothing else.
    private SelectedForwardActivity injectSelectedForwardActivity2(
        SelectedForwardActivity selectedForwardActivity) {
      BaseActivityInjector.setObjectMapper(selectedForwardActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(selectedForwardActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(selectedForwardActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(selectedForwardActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(selectedForwardActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return selectedForwardActivity;
    }

    // Sets the five base-activity fields of DashboardActivity and nothing else.
    private DashboardActivity injectDashboardActivity2(DashboardActivity dashboardActivity) {
      BaseActivityInjector.setObjectMapper(dashboardActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(dashboardActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(dashboardActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(dashboardActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(dashboardActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return dashboardActivity;
    }

    // Sets the five base-activity fields of RegisterEnterpriseActivity and nothing else.
    private RegisterEnterpriseActivity injectRegisterEnterpriseActivity2(
        RegisterEnterpriseActivity registerEnterpriseActivity) {
      BaseActivityInjector.setObjectMapper(registerEnterpriseActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(registerEnterpriseActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(registerEnterpriseActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(registerEnterpriseActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(registerEnterpriseActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return registerEnterpriseActivity;
    }

    // Sets the five base-activity fields of SignUpDetailsActivity and nothing else.
    private SignUpDetailsActivity injectSignUpDetailsActivity2(
        SignUpDetailsActivity signUpDetailsActivity) {
      BaseActivityInjector.setObjectMapper(signUpDetailsActivity, (ObjectMapper) SingletonComponentImpl.getObjectMapperProvider(appComponent).get());
      BaseActivityInjector.setPreferences(signUpDetailsActivity, (Preferences) SingletonComponentImpl.getPreferencesProvider(appComponent).get());
      BaseActivityInjector.setEventTracker(signUpDetailsActivity, (EventHub) SingletonComponentImpl.getEventHubProvider(appComponent).get());
      BaseActivityInjector.setSessionManager(signUpDetailsActivity, (AppContainer) SingletonComponentImpl.getAppContainerProvider(appComponent).get());
      BaseActivityInjector.setDataStore(signUpDetailsActivity, (SettingsStore) SingletonComponentImpl.getSettingsStoreProvider(appComponent).get());
      return signUpDetailsActivity;
    }

    // Resolves one activity-scoped binding, chosen by its index.
    private static final class SwitchingProvider<T> implements PresenterFactory<T> {
      private final SingletonComponentImpl parentComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      /**
       * Selects the case in get. Only 0, 1 and 2 are valid, matching the three providers made in
       * initialize.
       */
      private final int providerId;

      /**
       * All three components are kept, even though the cases shown only read from
       * activityComponent, so any index can be served by the same class.
       */
      SwitchingProvider(SingletonComponentImpl parentComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, int providerId) {
        this.parentComponent = parentComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.providerId = providerId;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // providerId is fixed at construction, so a given instance always resolves the same
        // binding.
        switch (providerId) {
          case 0:
          // Index 0 is the only case that needs the Activity as well as this component's
          // ActivityModule.
          return (T) ContextModule.provide(ActivityComponentImpl.getActivityModule(activityComponent), ActivityComponentImpl.getActivity(activityComponent));

          case 1:
          // Index 1 needs only the ActivityModule.
          return (T) EventModule.provide(ActivityComponentImpl.getActivityModule(activityComponent));

          case 2:
          // Index 2 needs only the ActivityModule.
          return (T) SecondaryModule.provide(ActivityComponentImpl.getActivityModule(activityComponent));

          // Any other id means initialize and this switch have drifted apart. The AssertionError
          // carries the bad id.
          default: throw new AssertionError(providerId);
        }
      }
    }
  }
}
