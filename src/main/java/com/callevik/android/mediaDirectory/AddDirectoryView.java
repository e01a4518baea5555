/*
 * Callbacks a presenter uses to render a group, one of its members and its media directories, and
 * to toggle a progress indicator; toasts come from ToastView.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ToastView;

import java.util.List;

public interface AddDirectoryView extends ToastView {
    void showGroup(ModelGroup group, boolean owner);

    void showGroupMember(ModelGroupMember groupMember);

    void showDirectories(List<ModelMediaDirectory> directories);

    void showProgress();

    void hideProgress();

    void showDirectory(ModelMediaDirectory directory);

}
