/*
 * Abstract type with no body that joins the app's fragment-level injector, entry point and
 * callback interfaces into one type, together with Hilt's FragmentComponent, the
 * DefaultViewModelFactories fragment entry point and the GeneratedComponent marker. One object of
 * a concrete subtype can therefore be cast to any of these interfaces. Because this type is
 * abstract, it supplies none of the interfaces' methods; a concrete subtype must supply each one.
 */
package com.callevik.android.ui.base;

import com.callevik.android.FingerprintFragmentInjector;
import com.callevik.android.adapters.AssignedTasksListener;
import com.callevik.android.forwardMessage.ForwardFragmentComponent;
import com.callevik.android.forwardMessage.SelectedForwardContactFragmentInjector;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragmentInjector;
import com.callevik.android.mediaDirectory.MediaFragmentListener;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragmentInjector;
import com.callevik.android.ui.Contacts.ContactsFragmentInjector;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragmentInjector;
import com.callevik.android.ui.UsersAndGroupList.TileFragmentInjector;
import com.callevik.android.ui.alerts.NotificationFragmentEntryPoint;
import com.callevik.android.ui.chat.ChatListInjector;
import com.callevik.android.ui.chat.ChatSearchResultComponent;
import com.callevik.android.ui.chat.ChatsApplyFiltersView;
import com.callevik.android.ui.chat.CreatedTaskInstancesCallback;
import com.callevik.android.ui.chat.HorizontalChatListComponent;
import com.callevik.android.ui.chat.bulkaction.BulkActionFragmentInjector;
import com.callevik.android.ui.chat.viewholders.ChatMessageFragmentInjector;
import com.callevik.android.ui.chat.viewholders.FormChatFragmentInjector;
import com.callevik.android.ui.comments.CommentSearchResultComponent;
import com.callevik.android.ui.comments.CommentsFilterEntryPoint;
import com.callevik.android.ui.comments.CommentsFragmentEntryPoint;
import com.callevik.android.ui.feedPost.FeedAndPostFragmentListener;
import com.callevik.android.ui.filter.CreateQuickFilterComponent;
import com.callevik.android.ui.filter.FilterBottomSheetComponent;
import com.callevik.android.ui.filter.FormsApplyFiltersListener;
import com.callevik.android.ui.form.FormFragmentInjector;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragmentInjector;
import com.callevik.android.ui.form.setting.FragmentSettingsInjector;
import com.callevik.android.ui.groups.AllGroupMembersComponent;
import com.callevik.android.ui.groups.GroupListComponent;
import com.callevik.android.ui.htmlView.HtmlViewFragmentListener;
import com.callevik.android.ui.login.LoginSuccessfulFragmentInjector;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragmentInjector;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragmentInjector;
import com.callevik.android.ui.main.task.TaskTemplateParentFragmentInjector;
import com.callevik.android.ui.search.SearchAndFormsFiltersInjector;
import com.callevik.android.ui.search.SearchResultsFragmentInjector;
import com.callevik.android.ui.search.SubmissionSearchResultInjector;

import app.dialogs.TaskFragmentCallback;
import ui.login.forgetpassword.EnterEmailRouter;
import app.media.inject.GalleryAudioMediaInjector;
import app.media.inject.GalleryDocMediaInjector;
import app.media.inject.GalleryImageMediaInjector;
import app.media.inject.GalleryVideoMediaInjector;
import app.login.mvp.LoginViewBinder;
import app.masterform.MasterBlockerFragmentInjector;
import app.masterform.MasterCardFragmentInjector;
import app.login.EnterMobileNumberView;
import login.mvp.PhonePasswordLoginFragmentListener;
import app.formsubmission.RelatedLinkListView;
import signup.SignUpDetailsInjector;
import app.hilt.fragment.AudioViewerListener;
import app.hilt.fragment.DocViewerListener;
import app.hilt.fragment.ExcelViewerListener;
import app.hilt.fragment.FileViewerFragmentInjector;
import app.hilt.fragment.ImageViewerFragmentInjector;
import app.hilt.fragment.PdfViewerFragmentInjector;
import app.hilt.fragment.PptViewerFragmentInjector;
import app.hilt.fragment.TextViewerFragmentInjector;
import app.hilt.fragment.VideoViewerFragmentInjector;

/**
 * Several interfaces share a simple name (FingerprintFragmentInjector, FragmentInjector,
 * FragmentComponent), so they are written with full package names; keep doing this when adding
 * one. Since one type implements all of them, a method with the same name and parameters in two
 * interfaces must have compatible return types, or the type no longer compiles. A cast of this
 * component to an interface dropped from the list fails at run time with ClassCastException.
 */
public abstract class BaseFeatureHolder
        implements FingerprintFragmentInjector,
        TaskFragmentCallback, AssignedTasksListener,
        AudioViewerListener, DocViewerListener,
        ExcelViewerListener,
        FileViewerFragmentInjector,
        ImageViewerFragmentInjector,
        PdfViewerFragmentInjector,
        PptViewerFragmentInjector,
        TextViewerFragmentInjector,
        VideoViewerFragmentInjector,
        ForwardFragmentComponent,
        SelectedForwardContactFragmentInjector,
        SelectedForwardGroupFragmentInjector,
        MediaFragmentListener,
        ChooseLanguageFragmentInjector,
        ContactsFragmentInjector, HomeNodeFragmentInjector,
        TileFragmentInjector,
        NotificationFragmentEntryPoint,
        RelatedLinkListView,
        ChatListInjector, ChatSearchResultComponent,
        ChatsApplyFiltersView,
        CreatedTaskInstancesCallback, HorizontalChatListComponent,
        BulkActionFragmentInjector,
        FormChatFragmentInjector,
        ChatMessageFragmentInjector,
        CommentSearchResultComponent,
        CommentsFilterEntryPoint,
        CommentsFragmentEntryPoint,
        com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentEntryPoint,
        FeedAndPostFragmentListener,
        CreateQuickFilterComponent,
        FilterBottomSheetComponent,
        FormsApplyFiltersListener,
        FormFragmentInjector,
        DraftedFormsListFragmentInjector,
        MasterBlockerFragmentInjector,
        MasterCardFragmentInjector,
        FragmentSettingsInjector,
        AllGroupMembersComponent,
        GroupListComponent,
        HtmlViewFragmentListener,
        LoginSuccessfulFragmentInjector,
        ADFSWebviewFragmentInjector,
        LoginViewBinder,
        com.callevik.android.ui.login.enterCompany.FragmentInjector,
        PasswordResetMessageFragmentInjector, EnterEmailRouter,
        EnterMobileNumberView, PhonePasswordLoginFragmentListener,
        SignUpDetailsInjector, TaskAssigneeFragmentInjector,
        TaskTemplateParentFragmentInjector, GalleryAudioMediaInjector,
        GalleryDocMediaInjector,
        GalleryImageMediaInjector,
        GalleryVideoMediaInjector,
        SearchAndFormsFiltersInjector, SearchResultsFragmentInjector, SubmissionSearchResultInjector,
        app.form.FragmentInjector,
        app.ui.hilt.FingerprintFragmentInjector,
        chatsearch.SearchFilterFragment_GeneratedInjector,
        createpassword.CreatePasswordFragmentEntryPoint,
        emailotp.EnterEmailOTPComponent,
        initializing.InitializingScreenFragment_GeneratedInjector,
        injection.ArrayFormFieldInterface,
        injection.FragmentComponent,
        injectors.FragmentInjector,
        navigation.FormSubmissionListView,
        otp.EnterMobileNumberOTPFragment_GeneratedInjector,
        relatedlinks.RelatedLinksComponent,
        com.callevik.android.di.component.fragment.FragmentComponent,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
