/*
 * Bottom sheet that lists the entries of a remote validation response, one row per entry.
 * showDialog puts the response map into the fragment's arguments, and onCreate reads it back into
 * answers. onCreateView binds the views, fills the rows and wires both close controls to dismiss.
 */
package com.callevik.android.ui.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.ui.base.BaseScreenActivity;

import app.formfields.FormFieldUtils;
import app.util3.UiUtils;

import java.util.HashMap;

public class RemoteValidationBottomSheet extends BottomSheetDialogFragment {
    /**
     * Set only from the arguments; populateAnswers needs it to be non-null.
     */
    private HashMap<String, Object> answers;
    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;
    @BindView(R.id.button_close_dialog)
    ImageView closeDialogButton;
    @BindView(R.id.text_master_title)
    TextView textMasterTitle;
    @BindView(R.id.close)
    TextView closeDialog;

    private void loadResponseFromArguments(Bundle arguments) {
        if (arguments != null) {
            answers = (HashMap<String, Object>) arguments.get("remoteValidationResponse");
        }
    }

    /**
     * Old rows are cleared first, so a repeated call does not duplicate them. Each key gets a
     * freshly inflated row, but only keys with a non-null value are added. The row is filled
     * through FormFieldUtils with the key and String.valueOf of the value, so 42 becomes "42".
     */
    private void populateAnswers() {

        formAnswerLinearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(UiUtils.unwrapContext(getContext()));

        for (String key : answers.keySet()) {


            View masterDetailsQuestionView = layoutInflater
                    .inflate(R.layout.form_field_info_master_details, null, false);

            if (answers.get(key) != null) {

                formAnswerLinearLayout.addView(masterDetailsQuestionView);
                FormFieldUtils.setTextFieldContent(
                        masterDetailsQuestionView,
                        UiUtils.unwrapContext(getContext()),
                        key,
                        String.valueOf(answers.get(key))
                );


            }
        }
    }

    /**
     * The map is stored as a Serializable in the Bundle, so its contents must serialize.
     * commitAllowingStateLoss lets the sheet be added even after the activity has saved its state,
     * though it then may not be restored.
     */
    public static void showDialog(BaseScreenActivity activity, HashMap<String, Object> response) {
        Fragment fragment = new RemoteValidationBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("remoteValidationResponse", response);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "remoteValidationDialog").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            loadResponseFromArguments(getArguments());
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_master_details, container, false);
        // Binding must come before populateAnswers, which fills formAnswerLinearLayout.
        ButterKnife.bind(this, view);
        populateAnswers();
        textMasterTitle.setText("Validation Successful");
        closeDialog.setVisibility(View.VISIBLE);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
}
