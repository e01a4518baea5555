/*
 * Holds a reference to its layout's single text view, assigned once in the constructor so callers
 * reach it directly instead of searching the view tree.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContinueTextBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView continueText;
    protected ContinueTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView continueText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.continueText = continueText;
    }
}
