/*
 * Binds the password dialog layout to typed views. The constructor maps the root and eight
 * id-tagged views into a nine-slot array, then passes all nine to the base by position. Among them
 * are a tag field, two switches, password and confirm fields, and cancel and OK buttons. No
 * variables are bound, so rebinding only resets a dirty-flag word guarded by this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;

public class PasswordDialogBinding extends PasswordDialogBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 8. Slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.scrollView1, 1);
        sViewsWithIds.put(R.id.tagEditText, 2);
        sViewsWithIds.put(R.id.passwordSwitch, 3);
        sViewsWithIds.put(R.id.empOnlySwitch, 4);
        sViewsWithIds.put(R.id.passWordEditText, 5);
        sViewsWithIds.put(R.id.confirmPasswordEditText, 6);
        sViewsWithIds.put(R.id.cancelButton, 7);
        sViewsWithIds.put(R.id.okButton, 8);
    }

    /**
     * All bits are set at the start, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    public PasswordDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: one more than the highest slot mapped, 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PasswordDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameter order, not slot order: cancel (slot 7) comes first, and the root (slot 0)
        // is seventh. The two EditText slots 6 and 5 and the two switch slots 4 and 3 are easy to
        // swap unnoticed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // rootLayout is slot 0, assigned by the base constructor, so it is already set here. Its
        // layout tag is cleared once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after all fields are set, so the scheduled rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Always false: with no observable registered, no field change needs a refresh.
        return false;
    }
}
