/*
 * Single-line text prompt shown as a framework DialogFragment. Each static helper builds an
 * instance, fills its callback and texts directly as fields, and shows it under the tag
 * inputDialogFragment through a BaseActivity's fragment manager. onCreateView applies the texts to
 * the bound views and wires OK to dismiss and report the field's text, and cancel to dismiss only.
 * onSaveInstanceState carries the three texts across recreation, and onCreateView reads them back.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import api.StringCallback;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

public class InputDialogFragment extends DialogFragment {

    /**
     * listener and the three texts are plain fields set by the static helpers, not put in the
     * arguments Bundle. The texts are kept in the saved instance state; an instance rebuilt
     * through the no-arg constructor has listener null.
     */
    StringCallback listener;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.textViewHint)
    TextView textViewHint;
    @BindView(R.id.editTextInputField)
    EditText editTextInputField;
    String hintText;
    String initialText;
    String okButtonText;

    /**
     * context must be a BaseActivity or the cast throws; initialText stays null, so the field
     * opens empty.
     */
    public static void show(StringCallback listener, Context context, String okButtonText, String hintText){
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.listener = listener;
        inputDialogFragment.okButtonText = okButtonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity)context).getFragmentManager(),"inputDialogFragment");
    }

    /**
     * Uses the context held by ApplicationFile, which must be a BaseActivity for the cast to
     * succeed.
     */
    public static void showFromApplication(StringCallback listener, String okButtonText, String hintText){
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.listener = listener;
        inputDialogFragment.okButtonText = okButtonText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity)ApplicationFile.getInstance().getContext()).getFragmentManager(),"inputDialogFragment");
    }

    /**
     * Same as showFromApplication but prefills the input with initialText.
     */
    public static void showWithInitialText(StringCallback listener, String okButtonText, String hintText, String initialText){
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.listener = listener;
        inputDialogFragment.okButtonText = okButtonText;
        inputDialogFragment.initialText = initialText;
        inputDialogFragment.hintText = hintText;
        inputDialogFragment.show(((BaseActivity)ApplicationFile.getInstance().getContext()).getFragmentManager(),"inputDialogFragment");
    }

    /**
     * Both onAttach overloads and onActivityCreated only call super.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.input_dialog_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Saved values replace the fields only on recreation; on first show the values set by the
        // helper are used.
        if (savedInstanceState != null) {
            hintText = savedInstanceState.getString("hintText");
            okButtonText = savedInstanceState.getString("okButtonText");
            initialText = savedInstanceState.getString("initialText");
        }
        // A null hint or button text shows as empty, since TextView treats null text as empty.
        textViewHint.setText(hintText);
        okBtn.setText(okButtonText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismiss, and the bound EditText still holds it. listener
                // is null in a rebuilt instance, which then only dismisses.
                InputDialogFragment.this.dismiss();
                if (listener != null) {
                    listener.onResult(editTextInputField.getText().toString());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialogFragment.this.dismiss();
            }
        });
        editTextInputField.setText(initialText);
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreateView; changing one side alone loses that
        // text on recreation.
        outState.putString("hintText", hintText);
        outState.putString("okButtonText", okButtonText);
        outState.putString("initialText", initialText);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists; the window is stretched to full
        // width and its height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
