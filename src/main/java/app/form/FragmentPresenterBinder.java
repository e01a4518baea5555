/*
 * Sets a FormFragment's presenter field directly, replacing whatever presenter it held; the field
 * must be visible within this package.
 */
package app.form;

import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;

public final class FragmentPresenterBinder {

    public static void bindPresenter(
            FormFragment parentFieldView,
            ParentFieldPresenter<FormViewContract> parentFieldPresenter
    ) {
        parentFieldView.presenter = parentFieldPresenter;

    }

}
