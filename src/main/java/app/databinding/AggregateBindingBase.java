/*
 * Holds one public final reference to each view in the aggregation layout, and a subclass supplies
 * these references in its constructor call. ViewDataBinding receives the component, the root and
 * the local field count, and each view is then stored once; nothing here reads or changes the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteColumnTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;

public abstract class AggregateBindingBase extends ViewDataBinding {

    /**
     * These fields are final and set only in the constructor, so a binding's view references don't
     * change after construction. A null argument is stored as it is.
     */
    public final Button aggregateButton;
    public final LinearLayout aggregateColumnContainer;
    public final TokenAutoCompleteColumnTextView aggregateColumnsAutoCompleteView;
    public final TextView aggregateColumnsTextView;
    public final TextView aggregateTypeTextView;
    public final TokenAutoCompleteTypeTextView aggregationTypeAutoCompleteView;
    public final LinearLayout aggregationTypeContainer;
    public final LinearLayout containerView;
    public final TokenAutoCompleteColumnTextView groupByAutoCompleteTextView;
    public final LinearLayout groupByContainer;
    public final TextView groupByTextView;
    public final RelativeLayout rootLayout;
    public final ScrollView scrollView1;
    /**
     * Receives the view with id search_dialog_rl_status, mapped to slot 5 in AggregateBinding.
     */
    public final RelativeLayout searchDialogStatus;


    /**
     * The parameter order here fixes the order in which a subclass must pass its views.
     * AggregateBinding follows it, starting with the Button from its slot 13. localFieldCount goes
     * straight to ViewDataBinding and is 0 when called from AggregateBinding.
     */
    protected AggregateBindingBase(Object bindingComponent, View root, int localFieldCount
            , Button aggregateButton
            , LinearLayout aggregateColumnContainer
            , TokenAutoCompleteColumnTextView aggregateColumnsAutoCompleteView
            , TextView aggregateColumnsTextView
            , TextView aggregateTypeTextView
            , TokenAutoCompleteTypeTextView aggregationTypeAutoCompleteView
            , LinearLayout aggregationTypeContainer
            , LinearLayout containerView
            , TokenAutoCompleteColumnTextView groupByAutoCompleteTextView
            , LinearLayout groupByContainer
            , TextView groupByTextView
            , RelativeLayout rootLayout
            , ScrollView scrollView1
            , RelativeLayout searchDialogStatus
    ) {
        // Java requires the super call to come first, so the view fields are assigned only after
        // ViewDataBinding has been set up with the root.
        super(bindingComponent, root, localFieldCount);
        this.aggregateButton = aggregateButton;
        this.aggregateColumnContainer = aggregateColumnContainer;
        this.aggregateColumnsAutoCompleteView = aggregateColumnsAutoCompleteView;
        this.aggregateColumnsTextView = aggregateColumnsTextView;
        this.aggregateTypeTextView = aggregateTypeTextView;
        this.aggregationTypeAutoCompleteView = aggregationTypeAutoCompleteView;
        this.aggregationTypeContainer = aggregationTypeContainer;
        this.containerView = containerView;
        this.groupByAutoCompleteTextView = groupByAutoCompleteTextView;
        this.groupByContainer = groupByContainer;
        this.groupByTextView = groupByTextView;
        this.rootLayout = rootLayout;
        this.scrollView1 = scrollView1;
        this.searchDialogStatus = searchDialogStatus;
    }
}
