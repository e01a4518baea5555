package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.BaseView;

/**
 * The form settings screen as its presenter sees it: it is told the stored per-group switch state.
 */
public interface FormSettingView extends BaseView {
    void setLoading(boolean hidePopUpMenuForCurrentGroup);
}
