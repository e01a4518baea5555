/*
 * Binds the form submit layout to typed views held by its parent binding class. The constructor
 * maps the root and eight id-tagged views into a nine-slot array in one pass over the inflated
 * root. It then passes all nine, root included, to the parent by position. No variables are bound,
 * so the only state is a dirty-flag word read and written under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;

public class FormSubmitBinding extends ToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 for ids. Slot 0 is the root, which appears later as contactMainLayout.
        sViewsWithIds.put(R.id.activitySubmitFormToolbar, 1);
        sViewsWithIds.put(R.id.activity_tv_form_update, 2);
        sViewsWithIds.put(R.id.button_submit_form, 3);
        sViewsWithIds.put(R.id.linkFormImageButton, 4);
        sViewsWithIds.put(R.id.button_draft_form, 5);
        sViewsWithIds.put(R.id.warningTextView, 6);
        // This id comes from another package's R class, not the app's own, so the layout has to
        // use that exact id or the scroll view slot stays unmatched.
        sViewsWithIds.put(com.razorpay.R.id.scrollView, 7);
        sViewsWithIds.put(R.id.formLayout, 8);
    }

    private long mDirtyFlags = -1L;
    public FormSubmitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FormSubmitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order, not slot order: the draft button (slot 5) comes before the
        // submit button (slot 3), and the root (slot 0) comes eighth.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            );
        // contactMainLayout is the root from slot 0, set by the parent constructor. Its layout tag
        // is cleared once mapping is done.
        this.contactMainLayout.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after construction until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since a local field count of 0 means no observable is registered.
        return false;
    }
}
