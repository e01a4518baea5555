package com.callevik.android.ui.poll;

/**
 * PollViewBaseActivity casts its generated component to this type to inject the activity.
 */
public interface PollViewActivityInjector {
  /**
   * Injects the dependencies into the {@link PollViewActivity}.
   */
  void inject(PollViewActivity activity);
}
