/*
 * Declares the view handles of a tag form, plus the binding of its included footer, for a subclass
 * that finds them in the inflated layout and passes them to the protected constructor. The fields
 * are public and final, so callers read and change the views directly. No bound variable is
 * declared, so all content comes from the code using the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class TagFormBinding extends ViewDataBinding {
    public final LinearLayout tagLlName;
    public final LinearLayout tagLlPassword;
    /**
     * A binding rather than a view: TagFormBindingImpl registers it as a contained binding and
     * forwards invalidation and pending checks to it.
     */
    public final ContinueTextBinding footerBinding;
    public final EditText tagEtName;
    public final AppCompatEditText tagEtPassword;
    public final TextView tagTvSuccessMessage;
    public final LinearLayout tagLlTagName;
    public final LinearLayout tagLlStatus;
    public final LinearLayout tagLlSuccessMessage;
    public final ImageView tagQrScanner;
    public final Toolbar tagToolbar;
    public final TextView tagHeaderName;
    public final TextInputLayout passwordInputLayout;
    public final LinearLayout inputLayout;
    public final LinearLayout unauthorizedLayout;
    public final LinearLayout successLayout;

    /**
     * Arguments are positional and eight of them are LinearLayouts, so swapping two of those still
     * compiles but wires the wrong view to a field.
     */
    protected TagFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout tagLlName
            , LinearLayout tagLlPassword
            , ContinueTextBinding footerBinding
            , EditText tagEtName
            , AppCompatEditText tagEtPassword
            , TextView tagTvSuccessMessage
            , LinearLayout tagLlTagName
            , LinearLayout tagLlStatus
            , LinearLayout tagLlSuccessMessage
            , ImageView tagQrScanner
            , Toolbar tagToolbar
            , TextView tagHeaderName
            , TextInputLayout passwordInputLayout
            , LinearLayout inputLayout
            , LinearLayout unauthorizedLayout
            , LinearLayout successLayout
    ) {
        // TagFormBindingImpl passes 1 here, reserving one observed field, which its onFieldChange
        // routes to the footer.
        super(_bindingComponent, _root, _localFieldCount);
        this.tagLlName = tagLlName;
        this.tagLlPassword = tagLlPassword;
        this.footerBinding = footerBinding;
        this.tagEtName = tagEtName;
        this.tagEtPassword = tagEtPassword;
        this.tagTvSuccessMessage = tagTvSuccessMessage;
        this.tagLlTagName = tagLlTagName;
        this.tagLlStatus = tagLlStatus;
        this.tagLlSuccessMessage = tagLlSuccessMessage;
        this.tagQrScanner = tagQrScanner;
        this.tagToolbar = tagToolbar;
        this.tagHeaderName = tagHeaderName;
        this.passwordInputLayout = passwordInputLayout;
        this.inputLayout = inputLayout;
        this.unauthorizedLayout = unauthorizedLayout;
        this.successLayout = successLayout;
    }
}
