/*
 * Keeps the submit form's nine views, including the root RelativeLayout, as public final fields
 * that a subclass passes in one constructor call.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SubmitFormBindingBase extends ViewDataBinding {

    public final Toolbar toolbar;
    public final TextView activityTvFormUpdate;
    public final ImageButton draftButton;
    public final Button submitButton;
    public final LinearLayout formLayout;
    public final ImageButton linkButton;
    public final ScrollView scrollView;
    /**
     * Unlike in ShareChartBindingBase, the root is public here, and SubmitFormBinding clears its
     * tag through this field.
     */
    public final RelativeLayout rootLayout;
    public final TextView warningText;

    /**
     * Arguments must follow this order. The draft and link buttons are both ImageButton, so the
     * compiler won't catch them if they are swapped.
     */
    protected SubmitFormBindingBase(Object bindingComponent, View root, int localFieldCount
            , Toolbar toolbar
            , TextView activityTvFormUpdate
            , ImageButton draftButton
            , Button submitButton
            , LinearLayout formLayout
            , ImageButton linkButton
            , ScrollView scrollView
            , RelativeLayout rootLayout
            , TextView warningText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.activityTvFormUpdate = activityTvFormUpdate;
        this.draftButton = draftButton;
        this.submitButton = submitButton;
        this.formLayout = formLayout;
        this.linkButton = linkButton;
        this.scrollView = scrollView;
        this.rootLayout = rootLayout;
        this.warningText = warningText;
    }
}
