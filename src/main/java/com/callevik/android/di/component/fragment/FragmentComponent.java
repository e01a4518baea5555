package com.callevik.android.di.component.fragment;

/**
 * The fragment component as the screens that take it in injectDependencies/injectComponent see it:
 * one inject method per screen. The object graph's fragment component implements it.
 */
public interface FragmentComponent {
    void inject(com.callevik.android.ActivityGroupMembers activityGroupMembers);
    void inject(com.callevik.android.AllDataFragment allDataFragment);
    void inject(com.callevik.android.ChatSearchResultFragment chatSearchResultFragment);
    void inject(com.callevik.android.ChooseLanguageFragment chooseLanguageFragment);
    void inject(com.callevik.android.CommentSearchResultFragment commentSearchResultFragment);
    void inject(com.callevik.android.CommentsFilterFragment commentsFilterFragment);
    void inject(com.callevik.android.SubmissionSearchResultFragment submissionSearchResultFragment);
    void inject(com.callevik.android.ui.main.TaskAssigneeFragment taskAssigneeFragment);
    void inject(com.callevik.android.ui.main.TaskTemplateParentFragment taskTemplateParentFragment);
}
