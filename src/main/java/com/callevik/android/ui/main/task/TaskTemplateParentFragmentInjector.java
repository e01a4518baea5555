/*
 * Declares the entry point that HiltTaskBaseFragment.injectOnce calls through the component to
 * inject a TaskTemplateParentFragment.
 */
package com.callevik.android.ui.main.task;

public interface TaskTemplateParentFragmentInjector {
  void inject(TaskTemplateParentFragment fragment);
}
