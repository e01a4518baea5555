/*
 * Binds the fragment's views through the parent binding, then loads the name colours array from
 * the source view's resources into chatBubbleColorCodes.
 */
package com.callevik.android.ui.form.assignedTask;

import android.view.View;

import com.callevik.android.R;
import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;

public class AssignedTaskListFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public AssignedTaskListFragment_ViewBinding(AssignedTaskListFragment target, View source) {
        super(target, source);
        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
