/*
 * Binds the search dialog layout to typed views held by its parent binding class. The constructor
 * walks the inflated root once and fills a thirty-four-slot array with the root and thirty-three
 * id-tagged views. These include text input, token fields for type, form, status, priority and
 * user, two spinners, date texts and several section layouts. All thirty-four go to the parent by
 * position. The dialog binds no variables, so its only state is a dirty-flag word read and written
 * under this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;

public class SearchDialogBinding extends FormFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 33, with slot 0 for the root, which appears later as mainLayout.
        sViewsWithIds.put(R.id.scrollView1, 1);
        sViewsWithIds.put(R.id.errorMsgTextView, 2);
        sViewsWithIds.put(R.id.searchTextView, 3);
        sViewsWithIds.put(R.id.searchEditText, 4);
        sViewsWithIds.put(R.id.statusContainer, 5);
        sViewsWithIds.put(R.id.search_dialog_tv_status, 6);
        sViewsWithIds.put(R.id.search_dialog_rl_status, 7);
        sViewsWithIds.put(R.id.search_dialog_tc_status, 8);
        sViewsWithIds.put(R.id.search_dialog_advanced_search_layout, 9);
        sViewsWithIds.put(R.id.typeTextView, 10);
        sViewsWithIds.put(R.id.search_dialog_rl_chat_type, 11);
        sViewsWithIds.put(R.id.typeTokenAutoCompleteTextView, 12);
        sViewsWithIds.put(R.id.formNameTextView, 13);
        sViewsWithIds.put(R.id.search_dialog_rl_forms, 14);
        sViewsWithIds.put(R.id.formTokenAutoCompleteTextView, 15);
        sViewsWithIds.put(R.id.search_dialog_layout_select_form_filters, 16);
        sViewsWithIds.put(R.id.search_dialog_spn_form_fields, 17);
        sViewsWithIds.put(R.id.search_dialog_tv_form_fields, 18);
        sViewsWithIds.put(R.id.search_dialog_form_fields_layout, 19);
        sViewsWithIds.put(R.id.search_dialog_custom_range, 20);
        sViewsWithIds.put(R.id.search_dialog_spn_range_option, 21);
        sViewsWithIds.put(R.id.search_dialog_tv_lbl_start_date, 22);
        sViewsWithIds.put(R.id.startDateTextView, 23);
        sViewsWithIds.put(R.id.search_dialog_tv_lbl_end_date, 24);
        sViewsWithIds.put(R.id.endDateTextView, 25);
        sViewsWithIds.put(R.id.search_dialog_tv_priority, 26);
        sViewsWithIds.put(R.id.search_dialog_rl_priority, 27);
        sViewsWithIds.put(R.id.search_dialog_tc_priority, 28);
        sViewsWithIds.put(R.id.userNameTextView, 29);
        sViewsWithIds.put(R.id.search_dialog_rl_group_members, 30);
        sViewsWithIds.put(R.id.userNameTokenAutoCompleteTextView, 31);
        sViewsWithIds.put(R.id.search_dialog_tv_search_options, 32);
        sViewsWithIds.put(R.id.filterButton, 33);
    }

    /**
     * All bits are set at the start, so the binding reports pending work until executeBindings
     * first runs.
     */
    private long mDirtyFlags = -1L;
    public SearchDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-four slots: the root plus thirty-three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SearchDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order, not slot order: the first three are the end date text (slot 25),
        // the error text (slot 2) and the filter button (slot 33). The root (slot 0) is sixth.
        // Each cast throws ClassCastException if the view at that id has a different type; slot
        // 18, for one, must be a Button.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[33]
            , (android.widget.TextView) bindings[13]
            , (com.callevik.android.filters.TokenAutoCompleteFormTextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.callevik.android.spinners.CustomSpinner) bindings[17]
            , (com.callevik.android.spinners.CustomSpinner) bindings[21]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[28]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[8]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.Button) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (com.callevik.android.filters.TokenAutoCompleteTypeTextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (com.callevik.android.filters.TokenAutoCompleteUserTextView) bindings[31]
            );
        // mainLayout is the root from slot 0, set by the parent constructor. Its layout tag is
        // cleared once mapping is done.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Shares the lock with invalidateAll and executeBindings, so the flag is read
            // consistently.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, as there are no variables needing other dirty bits.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so running the bindings only marks them done.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since with a local field count of 0 no observable is ever registered.
        return false;
    }
}
