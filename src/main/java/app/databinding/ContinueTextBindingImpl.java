/*
 * Binds a layout whose root is a linear layout holding one text view. The constructor maps the
 * view tree into a two-slot array, passes slot 1 to the parent class and keeps slot 0 as the root.
 * No variables are bound, so the dirty flags only record whether a rebind is pending:
 * invalidateAll sets them and schedules a rebind, and executeBindings clears them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ContinueTextBindingImpl extends ContinueTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The text view is found by its id and stored at index 1, because index 0 is reserved for
        // the root view.
        sViewsWithIds.put(com.callevik.android.R.id.tag_tv_continue, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // Pending binding flags; -1 marks everything dirty until the first invalidation
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ContinueTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 2 sizes the array as the highest index used above plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ContinueTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
