/*
 * Binds the submit-form layout without variables: mapBindings collects the root and eight
 * id-mapped views into a 9-slot array. The private constructor casts them into
 * SubmitFormBindingBase, and invalidateAll then requests a first rebind. executeBindings only
 * clears the pending flag, so no view is written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SubmitFormBinding extends SubmitFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //region private fields
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.callevik.android.R.id.activitySubmitFormToolbar, 1);
        sViewsWithIds.put(com.callevik.android.R.id.activity_tv_form_update, 2);
        sViewsWithIds.put(com.callevik.android.R.id.button_submit_form, 3);
        sViewsWithIds.put(com.callevik.android.R.id.linkFormImageButton, 4);
        sViewsWithIds.put(com.callevik.android.R.id.button_draft_form, 5);
        sViewsWithIds.put(com.callevik.android.R.id.warningTextView, 6);
        // This id is read from the com.razorpay R class instead of com.callevik.android.R. The
        // view that carries it fills slot 7, which is cast to ScrollView.
        sViewsWithIds.put(com.razorpay.R.id.scrollView, 7);
        sViewsWithIds.put(com.callevik.android.R.id.formLayout, 8);
    }


    /**
     * -1L marks everything pending until executeBindings() resets it to 0.
     */
    private long mDirtyFlags = -1L;
    //endregion


    public SubmitFormBinding(DataBindingComponent component, View view) {
        // The count 9 is the root slot plus the eight ids in the map.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that guards the writes, which makes a change
            // made on another thread visible here; without it, a long write is not guaranteed to
            // be atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    private SubmitFormBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 5, button_draft_form, goes to the draftButton parameter and slot 4,
        // linkFormImageButton, goes to linkButton, both as ImageButton. Slot 0 becomes the
        // inherited rootLayout.
        super(component, root, 0
                , (Toolbar) bindings[1]
                , (TextView) bindings[2]
                , (ImageButton) bindings[5]
                , (Button) bindings[3]
                , (LinearLayout) bindings[8]
                , (ImageButton) bindings[4]
                , (ScrollView) bindings[7]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[6]

        );
        // Depends on the super call having set rootLayout from slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
