/*
 * Contract for injecting dependencies into a MyCreatedTaskActivity. BaseMyCreatedTaskActivity
 * casts its component to this type and calls inject.
 */
package com.callevik.android.ui.chat.mycreatedtask;

public interface MyCreatedTaskComponent {
    void inject(MyCreatedTaskActivity activity);
}
