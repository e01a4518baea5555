/*
 * Exposes a toolbar layout's views as public final fields: an appcompat toolbar, a title text,
 * back and close image buttons, a done button, a buttons container, a scroll view, a relative main
 * layout and a footer text. Each field is assigned once in the constructor from the argument of
 * the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    // views
    public final androidx.appcompat.widget.Toolbar barLayout;
    public final TextView barTitle;
    public final ImageButton btnBack;
    public final Button btnDone;
    public final LinearLayout buttonsLayout;
    public final ImageButton closeButton;
    public final ScrollView contactAdapterScrollView;
    public final RelativeLayout contactMainLayout;
    public final TextView txFooterView;
    /**
     * Arguments are matched by position. btnBack and closeButton are both ImageButtons, so
     * swapping them would compile but would bind the wrong views.
     */
    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.Toolbar barLayout
        , android.widget.TextView barTitle
        , android.widget.ImageButton btnBack
        , android.widget.Button btnDone
        , android.widget.LinearLayout buttonsLayout
        , android.widget.ImageButton closeButton
        , android.widget.ScrollView contactAdapterScrollView
        , android.widget.RelativeLayout contactMainLayout
        , android.widget.TextView txFooterView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.barLayout = barLayout;
        this.barTitle = barTitle;
        this.btnBack = btnBack;
        this.btnDone = btnDone;
        this.buttonsLayout = buttonsLayout;
        this.closeButton = closeButton;
        this.contactAdapterScrollView = contactAdapterScrollView;
        this.contactMainLayout = contactMainLayout;
        this.txFooterView = txFooterView;
    }
}
