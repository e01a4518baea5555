/*
 * Exposes the views of a form filter layout as public final fields: labels, three buttons, an
 * editable value field, two spinners, several token auto-complete inputs for forms, types and
 * users, nine second-row containers, a tokens layout, a scroll container and a main layout. Each
 * field is assigned once in the constructor from the argument of the same name, so a subclass must
 * resolve all thirty-four views before calling it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.callevik.android.filters.TokenAutoCompleteFormTextView;
import com.callevik.android.filters.TokenAutoCompleteTypeTextView;
import com.callevik.android.filters.TokenAutoCompleteUserTextView;
import com.callevik.android.spinners.CustomSpinner;

public abstract class FormFilterBinding extends ViewDataBinding {
    // views
    public final TextView firstLabel;
    public final TextView firstLabel2;
    /**
     * firstLabelButton, secondTypeInputButton and thirdTypeInputButton are the only Button fields
     * in this binding.
     */
    public final Button firstLabelButton;
    public final TextView firstLabel4;
    /**
     * The token inputs use three classes: formTokenInput the form variant, userTagTextView the
     * user variant, and secondTypeInput, secondTypeInput2 and viewFormFieldsThirdTypeInput the
     * type variant.
     */
    public final TokenAutoCompleteFormTextView formTokenInput;
    public final RelativeLayout mainLayout;
    public final ScrollView scrollContainer;
    /**
     * secondRowLayout to secondRowLayout2 are LinearLayouts and secondRowLayout3 to
     * secondRowLayout8 are RelativeLayouts, so layout params built in code for their children must
     * use the matching params class.
     */
    public final LinearLayout secondRowLayout;
    public final LinearLayout secondRowLayout1;
    public final LinearLayout secondRowLayout2;
    public final RelativeLayout secondRowLayout3;
    public final RelativeLayout secondRowLayout4;
    public final RelativeLayout secondRowLayout5;
    public final RelativeLayout secondRowLayout6;
    public final RelativeLayout secondRowLayout7;
    public final RelativeLayout secondRowLayout8;
    public final CustomSpinner secondSpinner;
    public final CustomSpinner secondSpinner2;
    public final TokenAutoCompleteTypeTextView secondTypeInput;
    public final TokenAutoCompleteTypeTextView secondTypeInput2;
    public final Button secondTypeInputButton;
    public final TextView textViewThirdTypeInput0;
    public final TextView textViewThirdTypeInput1;
    public final TextView textViewThirdTypeInput2;
    public final Button thirdTypeInputButton;
    public final TextView thirdTypeInputText;
    /**
     * thirdTypeInputValue is the only EditText field. The other value views,
     * thirdTypeInputValueText and thirdTypeInputValueText2, are plain TextViews.
     */
    public final EditText thirdTypeInputValue;
    public final TextView thirdTypeInputValueText;
    public final TextView thirdTypeInputValueText2;
    public final LinearLayout tokensFilteringLayout;
    public final TextView tvUserLabel;
    public final TokenAutoCompleteTypeTextView viewFormFieldsThirdTypeInput;
    public final TextView viewLabelFirst;
    /**
     * userTagTextView is declared last, after viewLabelFirst, and the constructor keeps the same
     * order, so it is the final argument.
     */
    public final TokenAutoCompleteUserTextView userTagTextView;
    /**
     * Arguments are matched by position. With many TextView and RelativeLayout parameters of the
     * same type, a swap by the caller would compile but would bind the wrong views.
     */
    protected FormFilterBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView firstLabel
        , android.widget.TextView firstLabel2
        , android.widget.Button firstLabelButton
        , android.widget.TextView firstLabel4
        , com.callevik.android.filters.TokenAutoCompleteFormTextView formTokenInput
        , android.widget.RelativeLayout mainLayout
        , android.widget.ScrollView scrollContainer
        , android.widget.LinearLayout secondRowLayout
        , android.widget.LinearLayout secondRowLayout1
        , android.widget.LinearLayout secondRowLayout2
        , android.widget.RelativeLayout secondRowLayout3
        , android.widget.RelativeLayout secondRowLayout4
        , android.widget.RelativeLayout secondRowLayout5
        , android.widget.RelativeLayout secondRowLayout6
        , android.widget.RelativeLayout secondRowLayout7
        , android.widget.RelativeLayout secondRowLayout8
        , com.callevik.android.spinners.CustomSpinner secondSpinner
        , com.callevik.android.spinners.CustomSpinner secondSpinner2
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView secondTypeInput
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView secondTypeInput2
        , android.widget.Button secondTypeInputButton
        , android.widget.TextView textViewThirdTypeInput0
        , android.widget.TextView textViewThirdTypeInput1
        , android.widget.TextView textViewThirdTypeInput2
        , android.widget.Button thirdTypeInputButton
        , android.widget.TextView thirdTypeInputText
        , android.widget.EditText thirdTypeInputValue
        , android.widget.TextView thirdTypeInputValueText
        , android.widget.TextView thirdTypeInputValueText2
        , android.widget.LinearLayout tokensFilteringLayout
        , android.widget.TextView tvUserLabel
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView viewFormFieldsThirdTypeInput
        , android.widget.TextView viewLabelFirst
        , com.callevik.android.filters.TokenAutoCompleteUserTextView userTagTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.firstLabel2 = firstLabel2;
        this.firstLabelButton = firstLabelButton;
        this.firstLabel4 = firstLabel4;
        this.formTokenInput = formTokenInput;
        this.mainLayout = mainLayout;
        this.scrollContainer = scrollContainer;
        this.secondRowLayout = secondRowLayout;
        this.secondRowLayout1 = secondRowLayout1;
        this.secondRowLayout2 = secondRowLayout2;
        this.secondRowLayout3 = secondRowLayout3;
        this.secondRowLayout4 = secondRowLayout4;
        this.secondRowLayout5 = secondRowLayout5;
        this.secondRowLayout6 = secondRowLayout6;
        this.secondRowLayout7 = secondRowLayout7;
        this.secondRowLayout8 = secondRowLayout8;
        this.secondSpinner = secondSpinner;
        this.secondSpinner2 = secondSpinner2;
        this.secondTypeInput = secondTypeInput;
        this.secondTypeInput2 = secondTypeInput2;
        this.secondTypeInputButton = secondTypeInputButton;
        this.textViewThirdTypeInput0 = textViewThirdTypeInput0;
        this.textViewThirdTypeInput1 = textViewThirdTypeInput1;
        this.textViewThirdTypeInput2 = textViewThirdTypeInput2;
        this.thirdTypeInputButton = thirdTypeInputButton;
        this.thirdTypeInputText = thirdTypeInputText;
        this.thirdTypeInputValue = thirdTypeInputValue;
        this.thirdTypeInputValueText = thirdTypeInputValueText;
        this.thirdTypeInputValueText2 = thirdTypeInputValueText2;
        this.tokensFilteringLayout = tokensFilteringLayout;
        this.tvUserLabel = tvUserLabel;
        this.viewFormFieldsThirdTypeInput = viewFormFieldsThirdTypeInput;
        this.viewLabelFirst = viewLabelFirst;
        this.userTagTextView = userTagTextView;
    }
}
