/*
 * Binds an employee item layout whose root is a linear layout. The constructor maps the tree into
 * six slots, passes slots 1 to 5 to the parent in its parameter order and keeps slot 0 as the
 * root. No variables are bound, so the dirty flags only track whether a rebind is pending:
 * invalidateAll sets them and schedules a rebind, and executeBindings clears them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class EmployeeItemBindingImpl extends EmployeeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot, and the constructor below must read the same numbers. For
        // example, the name view from slot 3 becomes the parent's fourth argument and the email
        // view from slot 5 its third.
        sViewsWithIds.put(com.callevik.android.R.id.iv_company_employee, 1);
        sViewsWithIds.put(com.callevik.android.R.id.user_detail_layout, 2);
        sViewsWithIds.put(com.callevik.android.R.id.tv_employee_name, 3);
        sViewsWithIds.put(com.callevik.android.R.id.tv_employee_designation, 4);
        sViewsWithIds.put(com.callevik.android.R.id.tv_employee_email_id, 5);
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

    public EmployeeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EmployeeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root was located by its binding tag, so the tag is cleared and left free for other
        // use. Views found by id carry no binding tag to clear.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
