// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl of the data binding adapters library
// (androidx.databinding:databinding-adapters, not the real one): that AAR is not served here. The base adapters
// library has no layouts of its own, so this mapper knows none.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The (empty) mapper of the base adapters library. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
