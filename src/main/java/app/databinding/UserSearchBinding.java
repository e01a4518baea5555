/*
 * Binds a user-search layout with no variables, passing a toolbar, its container, a
 * MaterialSearchView and a ListView to SearchViewBinding. mapBindings fills a 5-slot array in
 * which slot 0 is the root RelativeLayout, and this class holds that root privately. The dirty
 * flag only records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class UserSearchBinding extends SearchViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;


    //region private fields
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.callevik.android.R.id.toolbar_container, 1);
        sViewsWithIds.put(com.callevik.android.R.id.toolbar, 2);
        sViewsWithIds.put(com.callevik.android.R.id.user_search_view, 3);
        sViewsWithIds.put(com.callevik.android.R.id.list, 4);
    }


    /**
     * -1L sets every bit, so hasPendingBindings() reports pending work until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Kept only so the constructor can clear the root's plain tag.
     */
    private final RelativeLayout rootLayout;
    //endregion


    public UserSearchBinding(DataBindingComponent component, View view) {
        // The count 5 is slot 0 for the root plus the ids in slots 1 to 4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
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
        return false;
    }



    private UserSearchBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are passed by parameter order, not by index: the ListView from slot 4 comes first,
        // and the FrameLayout toolbar container from slot 1 comes third.
        super(component, root, 0
                , (ListView) bindings[4]
                , (Toolbar) bindings[2]
                , (FrameLayout) bindings[1]
                , (MaterialSearchView) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after rootLayout is assigned, so the requested rebind sees a fully built
        // binding.
        invalidateAll();
    }
}
