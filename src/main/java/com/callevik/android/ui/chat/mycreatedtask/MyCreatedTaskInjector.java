/*
 * Writes a presenter into the activity's package-private field. This is how the activity gets a
 * presenter from outside its own code.
 */
package com.callevik.android.ui.chat.mycreatedtask;

public final class MyCreatedTaskInjector {
  public static void setPresenter(MyCreatedTaskActivity myCreatedTaskActivity,
      MyCreatedTaskPresenter<MyCreatedTaskView> presenter) {
    myCreatedTaskActivity.presenter = presenter;
  }
}
