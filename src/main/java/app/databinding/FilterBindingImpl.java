/*
 * Binds the filter layout, whose root is a drawer layout. The constructor maps the tree into
 * twenty-three slots, passes all of them to the parent in its parameter order, clears the binding
 * tags of the two views found by tag and registers itself on the root. No variables are bound and
 * no fields are observed, so the dirty flags only answer hasPendingBindings: they start at -1,
 * invalidateAll sets them to 1 and schedules a rebind, and executeBindings resets them to 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FilterBindingImpl extends FilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 2 because slot 0 is the drawer root and slot 1 is the navigation view,
        // both found by binding tag rather than by id.
        sViewsWithIds.put(com.callevik.android.R.id.toolbar, 2);
        sViewsWithIds.put(com.callevik.android.R.id.sort_up_down, 3);
        sViewsWithIds.put(com.callevik.android.R.id.verticalLine1, 4);
        sViewsWithIds.put(com.callevik.android.R.id.sortImage, 5);
        sViewsWithIds.put(com.callevik.android.R.id.sortByTextView, 6);
        sViewsWithIds.put(com.callevik.android.R.id.verticalLine2, 7);
        sViewsWithIds.put(com.callevik.android.R.id.text_view_sort_by_item, 8);
        sViewsWithIds.put(com.callevik.android.R.id.horizontalLine1, 9);
        sViewsWithIds.put(com.callevik.android.R.id.filter_form_recycler_view, 10);
        sViewsWithIds.put(com.callevik.android.R.id.filter_form_view_pager, 11);
        sViewsWithIds.put(com.callevik.android.R.id.form_filtering_hamburger_menu, 12);
        sViewsWithIds.put(com.callevik.android.R.id.formNameLinearLayout, 13);
        sViewsWithIds.put(com.callevik.android.R.id.Formname, 14);
        sViewsWithIds.put(com.callevik.android.R.id.text_view_form_name, 15);
        sViewsWithIds.put(com.callevik.android.R.id.field_names_to_displayed, 16);
        sViewsWithIds.put(com.callevik.android.R.id.selected_fields_recycler_view, 17);
        sViewsWithIds.put(com.callevik.android.R.id.status_spinner_linear_layout, 18);
        sViewsWithIds.put(com.callevik.android.R.id.StatusesToDisplayed, 19);
        sViewsWithIds.put(com.callevik.android.R.id.selected_statuses_recycler_view, 20);
        sViewsWithIds.put(com.callevik.android.R.id.start_date, 21);
        sViewsWithIds.put(com.callevik.android.R.id.end_date, 22);
    }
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

    public FilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twenty-three slots cover indices 0 to 22, the highest number used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so the slot numbers jump around: Formname
        // comes from slot 14, the drawer root from slot 0 and the navigation view from slot 1.
        // Reading a slot twice, or skipping one, would leave one view bound to two fields and
        // another bound to none.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[9]
            , (com.google.android.material.navigation.NavigationView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Only the two views located by tag have their tags cleared. Views found by id keep
        // whatever tag the layout gave them.
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // This comes last, so the first scheduled rebind happens only after every field has been
        // set.
        invalidateAll();
    }

}
