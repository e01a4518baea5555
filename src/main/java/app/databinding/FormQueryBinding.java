/*
 * Binds the query card layout to typed views. The constructor collects twenty-six views in one
 * pass over the root: the root itself plus ids for the card, line, bar and pie chart views, a
 * table pair, the minimum/average/maximum/total texts and the control icons. Slots 1 to 25 go to
 * the base class by position. The root stays in this class's own private field because the base
 * has no field for it. With no variables bound, a rebind only resets a dirty-flag word guarded by
 * this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;

public class FormQueryBinding extends FormQueryBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives ids slots 1 to 25, leaving slot 0 for the root. That is why mapBindings below asks
        // for 26 slots.
        sViewsWithIds.put(R.id.activity_form_card_view, 1);
        sViewsWithIds.put(R.id.card_view_layout_chart, 2);
        sViewsWithIds.put(R.id.card_view_txt_query_name, 3);
        sViewsWithIds.put(R.id.card_view_btn_view_option, 4);
        sViewsWithIds.put(R.id.activity_form_car_view_separtor, 5);
        sViewsWithIds.put(R.id.form_query_basic_ops, 6);
        sViewsWithIds.put(R.id.form_query_iv_aggregate_dimensions, 7);
        sViewsWithIds.put(R.id.form_query_iv_pivot_dimensions, 8);
        sViewsWithIds.put(R.id.form_query_share_chart, 9);
        sViewsWithIds.put(R.id.form_query_spn_chart_type, 10);
        sViewsWithIds.put(R.id.form_query_ll_render_chart, 11);
        sViewsWithIds.put(R.id.card_view_line_chart, 12);
        sViewsWithIds.put(R.id.card_view_bar_chart, 13);
        sViewsWithIds.put(R.id.card_view_pie_chart, 14);
        sViewsWithIds.put(R.id.table_header, 15);
        sViewsWithIds.put(R.id.form_query_hsv_tabular_chart, 16);
        sViewsWithIds.put(R.id.form_query_tabular_chart, 17);
        sViewsWithIds.put(R.id.card_view_hdr_min, 18);
        sViewsWithIds.put(R.id.card_view_txt_min, 19);
        sViewsWithIds.put(R.id.card_view_hdr_avg, 20);
        sViewsWithIds.put(R.id.card_view_txt_avg, 21);
        sViewsWithIds.put(R.id.card_view_hdr_max, 22);
        sViewsWithIds.put(R.id.card_view_txt_max, 23);
        sViewsWithIds.put(R.id.card_view_hdr_total, 24);
        sViewsWithIds.put(R.id.card_view_txt_total, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * All bits are set at the start, so hasPendingBindings returns true from construction until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    public FormQueryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FormQueryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor's parameters, not slot numbers: slot 5, the
        // separator, comes first and slot 1, the card, second. Each cast throws ClassCastException
        // if the view found at that id has another type.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.github.mikephil.charting.charts.BarChart) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[2]
            , (com.github.mikephil.charting.charts.LineChart) bindings[12]
            , (com.github.mikephil.charting.charts.PieChart) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (com.callevik.android.spinners.CustomSpinner) bindings[10]
            , (android.widget.TableLayout) bindings[17]
            , (android.widget.TableLayout) bindings[15]
            );
        // Only this subclass keeps slot 0, since the base receives slots 1 to 25 only. Its layout
        // tag is cleared once mapping is done.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, so the first scheduled rebind never meets an unset
        // view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with invalidateAll and executeBindings, so the flag is never read
            // halfway through an update.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set. With no variables, there are no other dirty bits to mark.
                mDirtyFlags = 1L;
        }
        // Scheduling happens after the lock is released, so the lock guards only the flag write.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing the bindings only marks them done.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the local field count is 0, so no observable is ever registered.
        return false;
    }
}
