/*
 * Abstract type with no body that gathers the app's activity-level injector, entry point and
 * callback interfaces together with Hilt's ActivityComponent, marked as a generated component.
 * Among them is this package's ActivityInjector; HiltComponentActivity.inject casts the generated
 * component to that interface. It also takes Hilt's entry points for the default activity
 * ViewModel factory and for building fragment components, so fragments hosted by these activities
 * can get a component of their own.
 */
package com.callevik.android.ui.base;

import com.callevik.android.ActivityAllContactsInjector;
import com.callevik.android.ActivityContactsListInjector;
import com.callevik.android.ActivityTrackerInfoInjector;
import com.callevik.android.adapters.TileSelectionListener;
import com.callevik.android.forwardMessage.ForwardActivityComponent;
import com.callevik.android.forwardMessage.ForwardMessageActivityComponent;
import com.callevik.android.forwardMessage.SelectedForwardActivityInjector;
import com.callevik.android.mediaDirectory.AddDirectoryActivityInjector;
import com.callevik.android.mediaDirectory.MediaActivityInjector;
import com.callevik.android.staging.NewChatComponent;
import com.callevik.android.staging.ShareChartComponent;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivityInjector;
import com.callevik.android.ui.Contacts.ContactsActivityInjector;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivityInjector;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivityInjector;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupListInjector;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitationsInjector;
import com.callevik.android.ui.alerts.BroadcastReportEntryPoint;
import com.callevik.android.ui.camera.BarCodeScannerCallback;
import com.callevik.android.ui.camera.CameraActivityInjector;
import com.callevik.android.ui.caseManagement.CaseManagementInjector;
import com.callevik.android.ui.chat.ActivityChatScreenComponent;
import com.callevik.android.ui.chat.ChatStatusCallback;
import com.callevik.android.ui.chat.bulkaction.BulkActionInjector;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityInjector;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskComponent;
import com.callevik.android.ui.comments.CommentsActivityComponent;
import com.callevik.android.ui.createDirectory.CreateDirectoryInjector;
import com.callevik.android.ui.createDirectory.ImportDirectoryInjector;
import com.callevik.android.ui.createPost.CreatePostInjector;
import com.callevik.android.ui.dashboard.DashboardActivityInjector;
import com.callevik.android.ui.entityStatus.EntityStatusComponent;
import com.callevik.android.ui.feedPost.FeedAndPostActivityListener;
import com.callevik.android.ui.filter.FormSearchFilterListener;
import com.callevik.android.ui.forceUpdate.ForceUpdateListener;
import com.callevik.android.ui.form.ActivityFormInjector;
import com.callevik.android.ui.form.ActivityShowAnswerInjector;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivityInjector;
import com.callevik.android.ui.form.FormInsightListActivityInjector;
import com.callevik.android.ui.form.SubmitFormActivityInjector;
import com.callevik.android.ui.form.SubmitFormInjector;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivityInjector;
import com.callevik.android.ui.form.fields.CanvasActivityListener;
import com.callevik.android.ui.form.fields.RichTextFieldListener;
import com.callevik.android.ui.form.setting.ActivitySettingsInjector;
import com.callevik.android.ui.form.setting.FormSettingActivityInjector;
import com.callevik.android.ui.groups.CreateGroupInjector;
import com.callevik.android.ui.groups.GroupAddMemberListener;
import com.callevik.android.ui.groups.GroupMembersInjector;
import com.callevik.android.ui.groups.MemberToAddListInjector;
import com.callevik.android.ui.groups.TagGroupDetailInjector;
import com.callevik.android.ui.groups.UpdateGroupNameInjector;
import com.callevik.android.ui.htmlView.HtmlViewActivityListener;
import com.callevik.android.ui.ledger.AccountStatementInjector;
import com.callevik.android.ui.ledger.AllKhataHistoryInjector;
import com.callevik.android.ui.ledger.AlterLedgerInjector;
import com.callevik.android.ui.ledger.LedgerInjector;
import com.callevik.android.ui.location.LocationComponent;
import com.callevik.android.ui.login.ActivitySelectCompanyInjector;
import com.callevik.android.ui.login.ExpiryDetailsInjector;
import com.callevik.android.ui.login.FingerprintLoginInjector;
import com.callevik.android.ui.login.LoginActivityInjector;
import com.callevik.android.ui.login.LoginDetailsActivityInjector;
import com.callevik.android.ui.login.OnBoardingActivityInjector;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivityInjector;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivityInjector;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivityInjector;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivityInjector;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivityInjector;
import com.callevik.android.ui.main.assignee.AssigneeActivityInjector;
import com.callevik.android.ui.main.task.CreateTaskInjector;
import com.callevik.android.ui.main.task.MyTaskStatusActivityInjector;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivityInjector;
import com.callevik.android.ui.media.CustomGalleryInjector;
import com.callevik.android.ui.media.GalleryInFullScreenInjector;
import com.callevik.android.ui.media.ImageAnnotationInjector;
import com.callevik.android.ui.media.ImageSelectionInjector;
import com.callevik.android.ui.media.ImageViewerInjector;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivityInjector;
import com.callevik.android.ui.migration.MigrationActivityInjector;
import com.callevik.android.ui.payment.PayActivityComponent;
import com.callevik.android.ui.payment.PaymentActivityComponent;
import com.callevik.android.ui.payment.PaymentTermsComponent;
import com.callevik.android.ui.poll.PollViewActivityInjector;
import com.callevik.android.ui.poll.ShowResultActivityInjector;
import com.callevik.android.ui.profile.ProfileActivityComponent;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsComponent;
import com.callevik.android.ui.profile.UserProfileComponent;
import com.callevik.android.ui.register.RegisterActivityComponent;
import com.callevik.android.ui.register.RegisterEnterpriseActivityComponent;
import com.callevik.android.ui.reports.ReportComponent;
import com.callevik.android.ui.search.SearchAndFiltersActivityInjector;
import com.callevik.android.ui.search.SearchResultsActivityInjector;
import com.callevik.android.ui.splash.SplashInjector;
import com.callevik.android.ui.tag.JoinTagInjector;

/**
 * The enterCompany ActivityInjector is written with its full package name because its simple name
 * clashes with this package's ActivityInjector. When adding an interface, a method with the same
 * name and parameters in two interfaces must have compatible return types, or the type stops
 * compiling. Being abstract, it implements none of these methods; a concrete subtype must provide
 * each one.
 */
public abstract class BaseUiContract
        implements ActivityAllContactsInjector, ActivityContactsListInjector,
        ActivityTrackerInfoInjector, TileSelectionListener,
        ForwardMessageActivityComponent,
        ForwardActivityComponent,
        SelectedForwardActivityInjector,
        AddDirectoryActivityInjector,
        MediaActivityInjector, NewChatComponent,
        ShareChartComponent,
        ChooseLanguageActivityInjector,
        ContactsActivityInjector,
        AboutUsActivityInjector,
        AboutUsWebViewActivityInjector,
        ActivityAssociatedUserAndGroupListInjector,
        ActivityInvitationsInjector,
        BroadcastReportEntryPoint,
        ActivityInjector,
        BarCodeScannerCallback,
        CameraActivityInjector,
        CaseManagementInjector,
        ActivityChatScreenComponent,
        ChatStatusCallback,
        BulkActionInjector,
        GroupGridViewActivityInjector,
        MyCreatedTaskComponent,
        CommentsActivityComponent,
        CreateDirectoryInjector,
        ImportDirectoryInjector,
        CreatePostInjector,
        DashboardActivityInjector,
        EntityStatusComponent,
        FeedAndPostActivityListener,
        FormSearchFilterListener,
        ForceUpdateListener,
        SubmitFormInjector,
        ActivityFormInjector,
        ActivityShowAnswerInjector,
        FailedFormSubmissionsListActivityInjector,
        FormInsightListActivityInjector,
        SubmitFormActivityInjector,
        DraftedFormsListActivityInjector,
        CanvasActivityListener,
        RichTextFieldListener,
        ActivitySettingsInjector,
        FormSettingActivityInjector,
        GroupAddMemberListener,
        CreateGroupInjector,
        MemberToAddListInjector,
        GroupMembersInjector,
        TagGroupDetailInjector,
        UpdateGroupNameInjector,
        HtmlViewActivityListener,
        AccountStatementInjector,
        AllKhataHistoryInjector,
        AlterLedgerInjector,
        LedgerInjector,
        LocationComponent,
        ActivitySelectCompanyInjector,
        ExpiryDetailsInjector,
        FingerprintLoginInjector,
        LoginActivityInjector,
        LoginDetailsActivityInjector,
        OnBoardingActivityInjector,
        ADFSWebviewActivityInjector,
        com.callevik.android.ui.login.enterCompany.ActivityInjector,
        ForgetPasswordActivityInjector,
        RegistrationDetailsActivityInjector,
        SignUpDetailsActivityInjector,
        SignUpSuccessfulActivityInjector,
        AssigneeActivityInjector,
        CreateTaskInjector,
        MyTaskStatusActivityInjector,
        MyTaskSubmissionActivityInjector,
        CustomGalleryInjector,
        GalleryInFullScreenInjector,
        ImageAnnotationInjector,
        ImageSelectionInjector,
        ImageViewerInjector,
        GalleryActivityInjector, MigrationActivityInjector,
        PayActivityComponent,
        PaymentActivityComponent,
        PaymentTermsComponent,
        PollViewActivityInjector,
        ShowResultActivityInjector,
        ProfileActivityComponent,
        com.callevik.android.ui.profile.ProfileActivity_GeneratedInjector,
        ProfileAdditionalDetailsComponent,
        UserProfileComponent,
        RegisterActivityComponent,
        RegisterEnterpriseActivityComponent,
        ReportComponent,
        SearchAndFiltersActivityInjector,
        SearchResultsActivityInjector,
        SplashInjector,
        JoinTagInjector,
        com.callevik.android.di.component.activity.ActivityComponent,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
