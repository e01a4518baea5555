/*
 * Fills the six header views of a toolbar layout for the action-bar binding type it extends. The
 * constructor maps the tree into a seven-slot array, passes slots 1 to 6 to the parent constructor
 * and keeps slot 0, the toolbar root, for itself. No variables are bound, so the dirty flags serve
 * only hasPendingBindings: invalidateAll sets them and executeBindings clears them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public class ConversationHeaderBindingImpl extends ActionBarDashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the slot that mapBindings fills for it. Slot 0 is not listed because the
        // root is found by its binding tag rather than by id.
        sViewsWithIds.put(com.callevik.android.R.id.backBtn, 1);
        sViewsWithIds.put(com.callevik.android.R.id.conversationWithTxt, 2);
        sViewsWithIds.put(com.callevik.android.R.id.markAllAsRead, 3);
        sViewsWithIds.put(com.callevik.android.R.id.imgViewLinearLayout, 4);
        sViewsWithIds.put(com.callevik.android.R.id.textView, 5);
        sViewsWithIds.put(com.callevik.android.R.id.imgView, 6);
    }
    // views
    private final Toolbar toolbar;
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

    public ConversationHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ConversationHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order, so slot 6 comes third
        // and slot 3 fifth. A wrong index here would cast a view to the wrong type and throw at
        // runtime.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
