/*
 * Holds the four view handles of a search screen (a list, a toolbar, a container and a
 * MaterialSearchView) as final fields, set once by the protected constructor in its parameter
 * order. No bound variable is declared, so the class carries no data to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class SearchViewBinding extends ViewDataBinding {
    public final ListView listView;
    public final Toolbar toolbar;
    public final FrameLayout searchContainer;
    public final MaterialSearchView searchView;

    protected SearchViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ListView listView
            , Toolbar toolbar
            , FrameLayout searchContainer
            , MaterialSearchView searchView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.toolbar = toolbar;
        this.searchContainer = searchContainer;
        this.searchView = searchView;
    }
}
