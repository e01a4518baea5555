/*
 * Binds the dashboard layout, including a nested action-bar binding inflated from an include
 * inside the URL host frame. The constructor maps the tree into fifteen slots, passes them to the
 * parent, clears the tags of the two views found by tag, registers the nested binding as contained
 * and marks everything dirty. In the dirty flags, bit 0x2 means rebind everything and bit 0x1
 * means the nested binding reported a change. Invalidation and execution are passed down to the
 * nested binding so the two stay in step.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class DashboardBindingImpl extends DashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The view in slot 1 contains an include of action_bar_dashboard whose binding is stored
        // in slot 2. The arrays hold one entry per include in that view.
        sIncludes.setIncludes(1
            , new String[] { "action_bar_dashboard" }
            , new int[] { 2 }
            , new int[] { com.callevik.android.R.layout.action_bar_dashboard});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 2 are not listed here: the root and the URL host are found by tag, and slot 2
        // is filled by the include above.
        sViewsWithIds.put(com.callevik.android.R.id.appbar, 3);
        sViewsWithIds.put(com.callevik.android.R.id.search_view, 4);
        sViewsWithIds.put(com.callevik.android.R.id.update_dialog, 5);
        sViewsWithIds.put(com.callevik.android.R.id.update_image, 6);
        sViewsWithIds.put(com.callevik.android.R.id.tvUpdateAvailable, 7);
        sViewsWithIds.put(com.callevik.android.R.id.tvUpdateAvailableMessage, 8);
        sViewsWithIds.put(com.callevik.android.R.id.btnLater, 9);
        sViewsWithIds.put(com.callevik.android.R.id.btnUpdate, 10);
        sViewsWithIds.put(com.callevik.android.R.id.downloading_progress_bar, 11);
        sViewsWithIds.put(com.callevik.android.R.id.tvUpdateProgress, 12);
        sViewsWithIds.put(com.callevik.android.R.id.fragmentHost, 13);
        sViewsWithIds.put(com.callevik.android.R.id.navigationView, 14);
    }
    // Pending binding flags; -1 marks everything dirty until the first invalidation
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
        // The included layout's pending bindings run right after this one's, so a single pass
        // leaves both bindings up to date.
        ViewDataBinding.executeBindingsOn(viewLoaderLayoutAppBar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the nested binding counts as pending here, so a caller checking this
        // binding sees pending work in either one.
        if (viewLoaderLayoutAppBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Here 0x2 is the invalidate-all bit, because 0x1 is taken by the nested binding's
            // change flag.
            mDirtyFlags = 0x2L;
        }
        viewLoaderLayoutAppBar.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the single observed field announced by the localFieldCount of 1 in the
        // constructor. Any other id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLoaderLayoutAppBar((ActionBarDashboardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLoaderLayoutAppBar(ActionBarDashboardBinding ViewLoaderLayoutAppBar, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public DashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.miguelcatalan.materialsearchview.MaterialSearchView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (ActionBarDashboardBinding) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.urlHost.setTag(null);
        // Makes this binding the container of the nested one, so rebind requests from the nested
        // binding are routed through this binding.
        setContainedBinding(this.viewLoaderLayoutAppBar);
        setRootTag(root);
        invalidateAll();
    }

}
