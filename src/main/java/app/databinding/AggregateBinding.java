/*
 * Builds a view binding for an aggregation layout: the public constructor has mapBindings collect
 * the layout's views into a 14-slot array, and the private constructor casts each slot and passes
 * it to AggregateBindingBase. No variables or observable fields are bound, so the dirty-flag
 * methods only record whether a rebind is pending, and executeBindings writes to no view. The
 * private constructor ends with invalidateAll, which sets the flag and calls requestRebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteColumnTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;

public class AggregateBinding extends AggregateBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    //region private fields
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.callevik.android.R.id.scrollView1, 1);
        sViewsWithIds.put(com.callevik.android.R.id.containerView, 2);
        sViewsWithIds.put(com.callevik.android.R.id.groupByContainer, 3);
        sViewsWithIds.put(com.callevik.android.R.id.groupByTextView, 4);
        sViewsWithIds.put(com.callevik.android.R.id.search_dialog_rl_status, 5);
        sViewsWithIds.put(com.callevik.android.R.id.groupByAutoCompleteTextView, 6);
        sViewsWithIds.put(com.callevik.android.R.id.aggregateColumnContainer, 7);
        sViewsWithIds.put(com.callevik.android.R.id.aggregateColumnsTextView, 8);
        sViewsWithIds.put(com.callevik.android.R.id.aggregateColumnsAutoCompleteView, 9);
        sViewsWithIds.put(com.callevik.android.R.id.aggregationTypeContainer, 10);
        sViewsWithIds.put(com.callevik.android.R.id.aggregateTypeTextView, 11);
        sViewsWithIds.put(com.callevik.android.R.id.aggregationTypeAutoCompleteView, 12);
        sViewsWithIds.put(com.callevik.android.R.id.aggregateButton, 13);
    }


    /**
     * -1L sets every bit, so hasPendingBindings() is true before the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    //endregion


    public AggregateBinding(DataBindingComponent component, View view) {
        // The count 14 is one slot for the root plus the 13 id entries, so every index from 0 to
        // 13 used in the private constructor is in range.
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, sIncludes, sViewsWithIds));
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
        // Returning false means no field change triggers a rebind here; with a local field count
        // of 0 there are no observed fields.
        return false;
    }



    private AggregateBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are passed in the order of the base constructor's parameters, not by index. Slot
        // 13, the Button, comes first because aggregateButton is the first parameter. Each cast
        // throws ClassCastException if the layout holds a different view type at that id.
        super(component, root, 0
                , (Button) bindings[13]
                , (LinearLayout) bindings[7]
                , (TokenAutoCompleteColumnTextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (TokenAutoCompleteTypeTextView) bindings[12]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[2]
                , (TokenAutoCompleteColumnTextView) bindings[6]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (RelativeLayout) bindings[0]
                , (ScrollView) bindings[1]
                , (RelativeLayout) bindings[5]
        );
        // rootLayout is the inherited field that the super call fills from slot 0, so this line
        // must follow that call. The view's plain tag is cleared once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field is assigned.
        invalidateAll();
    }


}
