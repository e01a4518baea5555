package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the home toolbar layout (action_bar_dashboard). References are final and are
 * set once in the constructor.
 */
public abstract class ActionBarDashboardBinding extends ViewDataBinding {
    // views
    public final ImageButton backBtn;
    public final TextView conversationWithTxt;
    public final ImageView imgView;
    public final LinearLayout imgViewLinearLayout;
    public final TextView markAllAsRead;
    public final TextView textView;

    /**
     * Parameters are positional; three TextViews share a type, so keep the order in step with
     * ConversationHeaderBindingImpl.
     */
    protected ActionBarDashboardBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageButton backBtn
        , android.widget.TextView conversationWithTxt
        , android.widget.ImageView imgView
        , android.widget.LinearLayout imgViewLinearLayout
        , android.widget.TextView markAllAsRead
        , android.widget.TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backBtn = backBtn;
        this.conversationWithTxt = conversationWithTxt;
        this.imgView = imgView;
        this.imgViewLinearLayout = imgViewLinearLayout;
        this.markAllAsRead = markAllAsRead;
        this.textView = textView;
    }
}
