package com.callevik.android.di.component.activity;

/**
 * The activity component as the screens that take it in injectDependencies/injectComponent see it:
 * one inject method per screen. The object graph's activity component implements it.
 */
public interface ActivityComponent {
    void injectGroupMemberToAddList(com.callevik.android.ActivityGroupMemberToAddList activityGroupMemberToAddList);
    void injectInvitations(com.callevik.android.ActivityInvitations activityInvitations);
    void injectSelectCompany(com.callevik.android.ActivitySelectCompany activitySelectCompany);
    void injectSettings(com.callevik.android.ActivitySettings activitySettings);
    void inject(com.callevik.android.AllKhataAccountHistoryActivity allKhataAccountHistoryActivity);
    void inject(com.callevik.android.AlterLedgerActivity alterLedgerActivity);
    void inject(com.callevik.android.ChatStatusActivity chatStatusActivity);
    void inject(com.callevik.android.ChooseLanguageActivity chooseLanguageActivity);
    void inject(com.callevik.android.CustomFilesList customFilesList);
    void inject(com.callevik.android.CustomGalleryActivity customGalleryActivity);
    void inject(com.callevik.android.FilterActivity filterActivity);
    void inject(com.callevik.android.FingerprintLoginActivity fingerprintLoginActivity);
    void inject(com.callevik.android.ImageSelectionActivity imageSelectionActivity);
    void inject(com.callevik.android.ImportDirectoryActivity importDirectoryActivity);
    void inject(com.callevik.android.JoinTagActivity joinTagActivity);
    void inject(com.callevik.android.ProfileActivity profileActivity);
    void inject(com.callevik.android.ProfileAdditionalDetailsActivity profileAdditionalDetailsActivity);
    void inject(com.callevik.android.RegisterEnterpriseActivity registerEnterpriseActivity);
    void inject(com.callevik.android.SearchAllActivity searchAllActivity);
}
