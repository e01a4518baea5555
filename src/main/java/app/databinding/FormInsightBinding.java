/*
 * Binds the form insight layout to typed view fields without binding any data. The public
 * constructor walks the inflated root once and fills a seven-slot array with the root and six
 * id-tagged views. It then hands those views to the base class by parameter position. The only
 * state is a dirty-flag word: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reads it, each under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;

public class FormInsightBinding extends FormInsightBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slot 0 is the root, so the six
        // ids take slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_form_insight_toolbar, 1);
        sViewsWithIds.put(R.id.form_insight_rl_form_header, 2);
        sViewsWithIds.put(R.id.activity_form_insight_txt_form_name, 3);
        sViewsWithIds.put(R.id.activity_form_tv_last_synced_at, 4);
        sViewsWithIds.put(R.id.my_recycler_view, 5);
        sViewsWithIds.put(R.id.activity_form_insight_list_view, 6);
    }

    /**
     * All bits are set at the start, so a new binding reports pending work until its first
     * executeBindings run.
     */
    private long mDirtyFlags = -1L;
    public FormInsightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 7 has to be one more than the highest slot mapped above, which is 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FormInsightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not slot order. A cast fails
        // with ClassCastException if the layout holds a different view type at that id.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ListView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // Clears the tag the layout put on the root now that mapping has used it, then registers
        // this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it schedules sees a complete
        // binding.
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
        // No observable is registered (local field count 0), so no change ever needs a refresh.
        return false;
    }
}
