package com.callevik.android.ui.poll;

/**
 * ShowResultBaseActivity casts its generated component to this type to inject the activity.
 */
public interface ShowResultActivityInjector {
  /**
   * Injects the dependencies into the {@link ShowResultActivity}.
   */
  void inject(ShowResultActivity activity);
}
