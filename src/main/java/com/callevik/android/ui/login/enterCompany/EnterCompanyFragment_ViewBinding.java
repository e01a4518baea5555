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

import y1.c_2;

public class EnterCompanyFragment_ViewBinding implements Unbinder {
    private EnterCompanyFragment target;

    public EnterCompanyFragment_ViewBinding(EnterCompanyFragment target, View source) {
        this.target = target;

        // Fields are assigned in the same order as their @BindView declarations in the fragment.
        target.backButtonToolbar = c_2.d(source, R.ViewIds.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.toolbarText = c_2.d(source, R.ViewIds.toolbar_text, "field " +
                "'toolbarText'", TextView.class);
        target.buttonEnterCompanyLayout = c_2.d(source,
                R.ViewIds.button_enter_company_layout, "field 'buttonEnterCompanyLayout'",
                LinearLayout.class);
        target.continueButton = c_2.d(source, R.ViewIds.button_continue, "field " +
                "'continueButton'", ImageView.class);
        target.progressBar = c_2.d(source, R.ViewIds.progress_bar, "field 'progressBar'",
                ProgressBar.class);
        target.editTextCompanyName = c_2.d(source, R.ViewIds.edit_text_company_name, "field" +
                " 'editTextCompanyName'", EditText.class);
        target.incorrectCompanyName = c_2.d(source, R.ViewIds.incorrect_company_name, "field" +
                " 'incorrectCompanyName'", TextView.class);
        target.baseUrlValue = c_2.d(source, R.ViewIds.baseurl_value, "field 'baseUrlValue'", TextView.class);
        target.chooseBaseUrlLayout = c_2.d(source, R.ViewIds.choose_baseurl_layout, "field 'chooseBaseUrlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EnterCompanyFragment target = this.target;
        // A second unbind throws. The target is cleared first, so any later call fails the same
        // way.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field is nulled so the fragment keeps no views after unbind.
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
