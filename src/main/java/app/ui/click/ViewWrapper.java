/*
 * Abstract base that holds one typed view, fixed at construction.
 */
package app.ui.click;

import android.view.View;

public abstract class ViewWrapper<T extends View> {
    private final T view;

    protected ViewWrapper(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
