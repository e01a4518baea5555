/*
 * Binds a search-filter form whose layout embeds a footer_layout include. The static tables give
 * the include and the id-mapped views their slots. The private constructor casts slots 1 and 3 to
 * 11 into the base class's fields and registers the included ContinueTextBinding as a contained
 * binding. This class has no bound expressions of its own, so its pending, invalidate and execute
 * calls mostly forward to that footer binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevik.android.R;
import com.callevik.android.filters.TokenAutoCompleteMultiUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public class SearchFilterBinding extends MultiUserFormBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 is the root, 1 the layout hosting the include, 2 the footer's binding,
        // and 3 to 11 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Registers footer_layout as included under the view in slot 1, with its binding placed at
        // slot 2.
        sIncludes.setIncludes(1,
                new String[]{"footer_layout"},
                new int[]{2},
                new int[]{R.layout.footer_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.form_search_filter_toolbar, 3);
        sViewsWithIds.put(R.id.group_members_token_view, 4);
        sViewsWithIds.put(R.id.form_search_custom_range, 5);
        sViewsWithIds.put(R.id.search_spn_range_option, 6);
        sViewsWithIds.put(R.id.filter_date_range_layout, 7);
        sViewsWithIds.put(R.id.filter_tv_lbl_start_date, 8);
        sViewsWithIds.put(R.id.startDateTextView, 9);
        sViewsWithIds.put(R.id.filter_tv_lbl_end_date, 10);
        sViewsWithIds.put(R.id.endDateTextView, 11);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    // binding of the included footer_layout
    private final ContinueTextBinding footerLayout;

    public SearchFilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SearchFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[11]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[5]
                , (Toolbar) bindings[3]
                , (TokenAutoCompleteMultiUserTextView) bindings[4]
                , (CustomSpinner) bindings[6]
                , (TextView) bindings[9]
        );
        // Qualified with super because this class declares its own footerLayout. This call reaches
        // the field declared in MultiUserFormBindingBase, not the ContinueTextBinding assigned
        // below.
        super.footerLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerLayout = (ContinueTextBinding) bindings[2];
        // Makes the footer a child binding, so its pass runs as part of this binding's execution.
        this.setContainedBinding(this.footerLayout);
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
        // Pending work in the footer counts as pending here too, even when this binding's own
        // flags are clear.
        if (footerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class sets; the footer is invalidated as well, so both bind
            // on the next pass.
            mDirtyFlags = 0x1;
        }
        footerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being tested, because the only work is the footer's
            // pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(footerLayout);
    }
}
