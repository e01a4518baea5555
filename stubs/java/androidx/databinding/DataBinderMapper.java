// Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime (androidx.databinding:
// databinding-runtime, not the real one): that AAR is not served here. The app's generated
// com.callevik.android.DataBinderMapperImpl extends it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Turns an inflated layout into its binding class; null when the layout is not this mapper's. */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Layout id for a "layout/name_0" tag; 0 when unknown. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** Name of a BR id; null when unknown. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Mappers of the libraries this module depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
