/*
 * Exposes ten views of a multi-user form as final public fields, each assigned once in the
 * constructor. The fields are a toolbar, title, subtitle, status and empty-state texts, search,
 * button and footer layouts, a token input for users and a user spinner. A subclass supplies them
 * in the constructor's parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MultiUserFormBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleTextView;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.TextView subtitleTextView;
    @NonNull
    public final android.widget.TextView emptyTextView;
    @NonNull
    public final android.widget.LinearLayout searchLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * A project token-entry text view for selecting several users, so its API comes from that
     * class.
     */
    @NonNull
    public final com.callevik.android.filters.TokenAutoCompleteMultiUserTextView userTokenInput;
    /**
     * A project spinner type rather than the platform Spinner.
     */
    @NonNull
    public final com.callevik.android.spinners.CustomSpinner userSpinner;
    @NonNull
    public final android.widget.TextView statusTextView;
    /**
     * Parameters are positional, and three share the type LinearLayout and four the type TextView.
     * Swapping two of the same type compiles but puts each view in the other's field.
     */
    protected MultiUserFormBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView titleTextView
        , android.widget.LinearLayout buttonLayout
        , android.widget.LinearLayout footerLayout
        , android.widget.TextView subtitleTextView
        , android.widget.TextView emptyTextView
        , android.widget.LinearLayout searchLayout
        , androidx.appcompat.widget.Toolbar toolbar
        , com.callevik.android.filters.TokenAutoCompleteMultiUserTextView userTokenInput
        , com.callevik.android.spinners.CustomSpinner userSpinner
        , android.widget.TextView statusTextView
        ) {
        // localFieldCount goes to the data binding base unchanged.
        super(bindingComponent, root, localFieldCount);
        this.titleTextView = titleTextView;
        this.buttonLayout = buttonLayout;
        this.footerLayout = footerLayout;
        this.subtitleTextView = subtitleTextView;
        this.emptyTextView = emptyTextView;
        this.searchLayout = searchLayout;
        this.toolbar = toolbar;
        this.userTokenInput = userTokenInput;
        this.userSpinner = userSpinner;
        this.statusTextView = statusTextView;
    }
}
