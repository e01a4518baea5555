/*
 * The contract the presenter uses to drive the screen: it reads the content fragment manager, the
 * breadcrumb bar, and the current group and member for submission lists, and it hands back an
 * answer it has just downloaded.
 */
package com.callevik.android.ui.caseManagement;

import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public interface CaseManagementView extends BaseView {


    FragmentManager getContentFragmentManager();

    ModelGroup getGroup();

    void setCurrentAnswer(ModelFormAnswer modelFormAnswer);

    BreadCrumbView getBreadCrumbView2();

    ModelGroupMember getGroupMember();
}
