/*
 * Binds the tag form. mapBindings fills the slots using an include table for the footer and an id
 * table for the rest, and the private constructor casts them into TagFormBinding's fields. With no
 * expressions of its own, the class keeps a dirty-bit word mainly to report pending work. It
 * forwards invalidation and execution to the footer binding, and a change reported for local field
 * 0 sets bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.callevik.android.R;

public class TagFormBindingImpl extends TagFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 16 slots. Slot 0 is the root LinearLayout, which also hosts the footer_layout
        // include bound at slot 1. Slots 2 to 15 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0,
                new String[]{"footer_layout"},
                new int[]{1},
                new int[]{R.layout.footer_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_toolbar, 2);
        sViewsWithIds.put(R.id.auto_fill_layout, 3);
        sViewsWithIds.put(R.id.tag_header_name, 4);
        sViewsWithIds.put(R.id.tag_ll_tagName, 5);
        sViewsWithIds.put(R.id.tag_et_tag_name, 6);
        sViewsWithIds.put(R.id.tag_tag_qr_scanner, 7);
        sViewsWithIds.put(R.id.tag_ll_tagPassword, 8);
        sViewsWithIds.put(R.id.view_input_layout_password, 9);
        sViewsWithIds.put(R.id.tag_et_tag_password, 10);
        sViewsWithIds.put(R.id.tag_ll_tag_success_message, 11);
        sViewsWithIds.put(R.id.tag_tv_success_message, 12);
        sViewsWithIds.put(R.id.input_layout, 13);
        sViewsWithIds.put(R.id.unauthorized_layout, 14);
        sViewsWithIds.put(R.id.success_layout, 15);
    }

    /**
     * 0x1 marks a footer change and 0x2 a full invalidation; starting at -1 keeps the binding
     * pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public TagFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private TagFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows TagFormBinding's parameters: the root in slot 0 becomes tagLlName, and
        // tagLlPassword takes slot 3, the view registered as auto_fill_layout.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[3]
                , (ContinueTextBinding) bindings[1]
                , (EditText) bindings[6]
                , (AppCompatEditText) bindings[10]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[7]
                , (Toolbar) bindings[2]
                , (TextView) bindings[4]
                , (TextInputLayout) bindings[9]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[15]
        );
        // Clears the tag on the root view, the one view here that is found neither by id nor as an
        // include.
        this.tagLlName.setTag(null);
        // Makes the footer a child binding, so its pass runs as part of this one and its pending
        // state is visible here.
        setContainedBinding(this.footerBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending footer makes this binding pending too.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites with 0x2, dropping any 0x1, and invalidates the footer so both rebind
            // together.
            mDirtyFlags = 0x2L;
        }
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists (count 1 was passed up), so every other id falls through to
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeFooter((ContinueTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFooter(ContinueTextBinding Footer, int fieldId) {
        // Only fieldId 0 marks this binding dirty and returns true; any other id leaves the flags
        // unchanged and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every bit without testing any, since the pass consists only of running the
            // footer's bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(footerBinding);
    }
}
