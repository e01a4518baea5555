/*
 * Connects EnterCompanyFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the match to the
 * corresponding field on the target. unbind sets every one of those fields back to null, so the
 * fragment stops holding references to views. A binding can be unbound once; after that it holds
 * no target.
 */
package com.callevik.android.ui.login.enterCompany;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class EnterCompanyFragment_ViewBinding implements Unbinder {
    private EnterCompanyFragment target;

    public EnterCompanyFragment_ViewBinding(EnterCompanyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name is only used in that failure message.
        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field " +
                "'toolbarText'", TextView.class);
        target.buttonEnterCompanyLayout = Utils.findRequiredViewAsType(source,
                R.id.button_enter_company_layout, "field 'buttonEnterCompanyLayout'",
                LinearLayout.class);
        target.continueButton = Utils.findRequiredViewAsType(source, R.id.button_continue, "field " +
                "'continueButton'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'",
                ProgressBar.class);
        target.editTextCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_text_company_name, "field" +
                " 'editTextCompanyName'", EditText.class);
        target.incorrectCompanyName = Utils.findRequiredViewAsType(source, R.id.incorrect_company_name, "field" +
                " 'incorrectCompanyName'", TextView.class);
        target.baseUrlValue = Utils.findRequiredViewAsType(source, R.id.baseurl_value, "field 'baseUrlValue'", TextView.class);
        target.chooseBaseUrlLayout = Utils.findRequiredViewAsType(source, R.id.choose_baseurl_layout, "field 'chooseBaseUrlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EnterCompanyFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means this binding no longer references the fragment,
        // even if a later line fails.
        this.target = null;

        target.backButtonToolbar = null;
        target.toolbarText = null;
        target.buttonEnterCompanyLayout = null;
        target.continueButton = null;
        target.progressBar = null;
        target.editTextCompanyName = null;
        target.incorrectCompanyName = null;
        target.baseUrlValue = null;
        target.chooseBaseUrlLayout = null;
    }
}
