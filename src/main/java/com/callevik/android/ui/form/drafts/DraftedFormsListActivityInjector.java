package com.callevik.android.ui.form.drafts;

/**
 * Cast target in DraftedFormsListBaseActivity, which calls inject at most once.
 */
public interface DraftedFormsListActivityInjector {

  /** Injects members into the {@link DraftedFormsListActivity}. */
  void inject(DraftedFormsListActivity activity);
}
