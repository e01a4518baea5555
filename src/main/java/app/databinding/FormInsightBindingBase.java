/*
 * Holds the form insight layout's seven views as final public fields, each assigned once in the
 * constructor. Screen code can then use them directly, without looking up views by id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FormInsightBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.ListView listView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView formNameTextView;
    @NonNull
    public final android.widget.TextView lastSyncedTextView;
    @NonNull
    public final android.widget.RelativeLayout formHeaderLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Parameters are positional. Swapping two of the same type, such as the two RelativeLayouts,
     * would silently put each view in the other's field.
     */
    protected FormInsightBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout rootLayout
        , android.widget.ListView listView
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView formNameTextView
        , android.widget.TextView lastSyncedTextView
        , android.widget.RelativeLayout formHeaderLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        // Passes localFieldCount through to the data binding base. The subclass gives 0 because it
        // binds nothing observable.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.toolbar = toolbar;
        this.formNameTextView = formNameTextView;
        this.lastSyncedTextView = lastSyncedTextView;
        this.formHeaderLayout = formHeaderLayout;
        this.recyclerView = recyclerView;
    }
}
