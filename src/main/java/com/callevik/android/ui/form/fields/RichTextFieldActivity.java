/*
 * Full-screen HTML editor for a single rich-text form field, launched from RichTextFormField with
 * the extras "richvalue", "TITLE" and "renderMode". onCreate inflates the layout, binds the views
 * and loads the extras into the editor and toolbar title. In "READ" mode it locks the editor and
 * hides the formatting toolbar; in any other mode it connects each toolbar button to a RichEditor
 * formatting command. Both the done icon and the back key finish through returnResultAndFinish,
 * which returns the editor's current HTML under "richvalue" with RESULT_OK.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFieldActivity extends RichTextFormFieldBase {


    @BindView(R.id.richTextFieldEditor)
    RichEditor mRichEditor;
    @BindView(R.id.action_bold)
    ImageButton actionBoldButton;
    @BindView(R.id.action_italic)
    ImageButton actionItalicButton;
    @BindView(R.id.action_underline)
    ImageButton actionUnderLineButton;
    @BindView(R.id.action_align_left)
    ImageButton actionAlignLeft;
    @BindView(R.id.action_align_center)
    ImageButton actionAlignCenter;
    @BindView(R.id.action_align_right)
    ImageButton actionAlignRight;
    @BindView(R.id.action_insert_bullets)
    ImageButton actionInsertBullets;
    @BindView(R.id.action_insert_numbers)
    ImageButton actionInsertNumbers;
    @BindView(R.id.action_strikethrough)
    ImageButton actionStrikethrough;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    /**
     * doneImageView and parentLayout are found with findViewById in onCreate rather than through
     * the binding, so unbind leaves them set.
     */
    ImageView doneImageView;

    View parentLayout;
    Unbinder unbinder;
    private String title = "";
    /**
     * Both are overwritten from the launching Intent in readIntentExtras, so these defaults only
     * apply before onCreate reads the extras.
     */
    private String renderMode = "EDIT";

    /**
     * Done and back both call this, so every exit reports RESULT_OK with the editor's HTML. There
     * is no cancel path, and READ mode also returns a result.
     */
    private void returnResultAndFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("richvalue", mRichEditor.getHtml());
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    /**
     * Must run after binding because it writes into mRichEditor. The editor is filled only when a
     * value was passed and it is not the literal text "null"; otherwise the editor stays empty.
     */
    private void readIntentExtras() {
        String richTextFieldValue = getIntent().getStringExtra("richvalue");
        title = getIntent().getStringExtra("TITLE");
        renderMode = getIntent().getStringExtra("renderMode");
        if (mRichEditor != null && richTextFieldValue != null) {
            if (!richTextFieldValue.equals("null")) {
                mRichEditor.setHtml(richTextFieldValue);
            }

        }

    }

    /**
     * Called only in edit mode. Sets the base font size to 16, the text color to black and the
     * placeholder, then gives each toolbar button a listener that applies one RichEditor
     * formatting command.
     */
    private void setupEditorActions() {

        mRichEditor.setEditorFontSize(16);
        mRichEditor.setEditorFontColor(Color.BLACK);
        mRichEditor.setPlaceholder(getString(R.string.Insert_text_value));

        actionBoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setBold();
            }
        });

        actionItalicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setItalic();
            }
        });

        actionStrikethrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setStrikeThrough();
            }
        });

        actionUnderLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setUnderline();
            }
        });

        actionAlignLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setAlignLeft();
            }
        });

        actionAlignCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setAlignCenter();
            }
        });

        actionAlignRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setAlignRight();
            }
        });

        actionInsertBullets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setBullets();
            }
        });

        actionInsertNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRichEditor.setNumbers();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind and the findViewById calls, because
        // they look up views inside it.
        setContentView(R.layout.activity_rich_text_field);
        parentLayout = findViewById(R.id.parent_layout);
        unbinder = ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        doneImageView = findViewById(R.id.done_image_view);
        // Runs after binding so that mRichEditor exists, and before the action bar title is set,
        // because the title comes from the extras.
        readIntentExtras();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        // INVISIBLE keeps the toolbar's space in the layout. Button listeners are attached only in
        // the else branch, so every mode other than "READ", including "EDIT", gets a working
        // toolbar.
        if (renderMode.equals("READ")) {
            mRichEditor.setEnabled(false);
            mRichEditor.setClickable(false);
            parentLayout.setEnabled(false);
            mRichEditor.setInputEnabled(false);
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            parentLayout.setEnabled(true);
            mRichEditor.setInputEnabled(true);
            mRichEditor.setClickable(true);
            mRichEditor.setEnabled(true);
            linearLayout.setVisibility(View.VISIBLE);
            setupEditorActions();
        }
        doneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResultAndFinish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        returnResultAndFinish();
    }

    @Override
    public String getScreenName() {
        return "RichTextFieldActivity";
    }

}
