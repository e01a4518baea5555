/*
 * Holds the password dialog's nine views, root included, as final public fields assigned once in
 * the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordDialogBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button cancelButton;
    @NonNull
    public final android.widget.EditText confirmPasswordEditText;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat empOnlySwitch;
    @NonNull
    public final android.widget.Button okButton;
    @NonNull
    public final android.widget.EditText passWordEditText;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat passwordSwitch;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.EditText tagEditText;
    /**
     * Positional parameters, with three EditTexts, two Buttons and two SwitchCompats among them.
     * Swapping two of one type compiles but mixes up the fields, for example confirm and password.
     */
    protected PasswordDialogBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button cancelButton
        , android.widget.EditText confirmPasswordEditText
        , androidx.appcompat.widget.SwitchCompat empOnlySwitch
        , android.widget.Button okButton
        , android.widget.EditText passWordEditText
        , androidx.appcompat.widget.SwitchCompat passwordSwitch
        , android.widget.RelativeLayout rootLayout
        , android.widget.ScrollView scrollView
        , android.widget.EditText tagEditText
        ) {
        // localFieldCount goes through to the data binding base; the subclass gives 0.
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.empOnlySwitch = empOnlySwitch;
        this.okButton = okButton;
        this.passWordEditText = passWordEditText;
        this.passwordSwitch = passwordSwitch;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.tagEditText = tagEditText;
    }
}
