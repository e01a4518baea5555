package com.callevik.android.ui.form.drafts;

/**
 * Cast target in DraftedFormsListBaseFragment, which calls inject at most once per instance.
 */
public interface DraftedFormsListFragmentInjector {

  /** Injects members into the {@link DraftedFormsFragment}. */
  void inject(DraftedFormsFragment fragment);
}
