/*
 * Binds the share-chart layout with no variables: mapBindings fills a 7-slot array from the root
 * and six view ids. The private constructor casts the slots into ShareChartBindingBase and keeps
 * the root LinearLayout in a private field of its own. The flag methods only record whether a
 * rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShareChartBinding extends ShareChartBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;


    //region private fields
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.callevik.android.R.id.activity_share_chart_toolbar, 1);
        sViewsWithIds.put(com.callevik.android.R.id.share_chart_layout, 2);
        sViewsWithIds.put(com.callevik.android.R.id.share_chart_query_name, 3);
        sViewsWithIds.put(com.callevik.android.R.id.chart_image, 4);
        sViewsWithIds.put(com.callevik.android.R.id.share_chart_save, 5);
        sViewsWithIds.put(com.callevik.android.R.id.share_chart_share, 6);
    }


    /**
     * Starts with every bit set, so the binding reports pending work until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Unlike the other views, the root is kept here rather than in the base class, and only the
     * constructor uses it.
     */
    private final LinearLayout rootLayout;
    //endregion


    public ShareChartBinding(DataBindingComponent component, View view) {
        // The count 7 covers slot 0 for the root plus the six ids mapped to slots 1 to 6.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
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
            // 1L is enough to make hasPendingBindings() return true before requestRebind() runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    private ShareChartBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 5, share_chart_save, becomes saveChartButton and slot 6, share_chart_share, becomes
        // shareChartButton. Both are cast to TextView, not Button.
        super(component, root, 0
                , (Toolbar) bindings[1]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[2]
                , (EditText) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        // Slot 0 has no id entry. It is cast to the root LinearLayout, and that view's plain tag
        // is then cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }




}
