/*
 * Lets the user choose a company from a suggestion list, then sends a request for the chosen
 * company's id and uses two response headers to decide which input sections appear. An accepted
 * status reveals the designation and company email inputs, plus the user id and password inputs
 * when the auth header is "ldap". Both sections share one add button, whose click listener is
 * rebuilt on each accepted selection with the company id, this activity and the auth value. The
 * public getters expose what the user entered. onCreate binds the views before hiding the
 * sections, because the section methods use the bound fields.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.R;
import com.callevik.android.adapters.CompanyAdapter;
import com.callevik.android.types.Preferences;

import app.util3.UiUtils;

import api.ApiClient;
import api.CompanyApi;
import api.VoidCallback;

import clicks.CompanyAddClickListener;

import java.util.UUID;

import retrofit2.Response;

public class ActivitySelectCompany extends SelectCompanyActivityBase {

    @BindView(R.id.autoCompleteTextViewEnterCompany)
    AutoCompleteTextView autoCompleteTextViewEnterCompany;
    @BindView(R.id.buttonClear)
    public Button buttonClear;
    @BindView(R.id.linearLayoutUserIdAndPassword)
    LinearLayout linearLayoutUserIdAndPassword;
    @BindView(R.id.linearLayoutDesignationCompanyEmailId)
    LinearLayout linearLayoutDesignationCompanyEmailId;
    @BindView(R.id.editTextUserId)
    EditText editTextUserId;
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;
    @BindView(R.id.editTextDesignation)
    EditText editTextDesignation;
    @BindView(R.id.editTextCompanyEmailId)
    EditText editTextCompanyEmailId;
    @BindView(R.id.buttonAdd)
    public Button buttonAdd;
    /**
     * Name text of the last tapped suggestion. It is null until a row is tapped, and the clear
     * button leaves it unchanged.
     */
    String selectedCompany;

    /**
     * Shows or hides the designation and company email block together with the shared add button,
     * and always empties both fields, so reopening the block discards earlier input.
     */
    public void setDesignationSectionVisibility(int visibility) {
        linearLayoutDesignationCompanyEmailId.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextCompanyEmailId.setText("");
        editTextDesignation.setText("");
    }

    /**
     * Same pattern for the user id and password block. Both methods set the add button, so
     * whichever runs last decides its visibility.
     */
    public void setUserIdSectionVisibility(int visibility) {
        linearLayoutUserIdAndPassword.setVisibility(visibility);
        buttonAdd.setVisibility(visibility);
        editTextUserId.setText("");
        editTextPassword.setText("");
    }

    @OnClick
    public void onClickButtonClear() {
        autoCompleteTextViewEnterCompany.setText("");
        setDesignationSectionVisibility(View.GONE);
        setUserIdSectionVisibility(View.GONE);
        new UiUtils(this).toggleKeyboardForView(autoCompleteTextViewEnterCompany);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_company));
        ButterKnife.bind(this);
        // Both calls pass GONE, so the sections and the add button start hidden.
        setUserIdSectionVisibility(View.GONE);
        setDesignationSectionVisibility(View.GONE);
        CompanyAdapter companyAdapter = new CompanyAdapter(this);
        autoCompleteTextViewEnterCompany.setAdapter(companyAdapter);
        autoCompleteTextViewEnterCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                new UiUtils(ActivitySelectCompany.this).hideKeyboardForView(autoCompleteTextViewEnterCompany);
                // Each suggestion row must be a RelativeLayout whose first child is the name
                // TextView, or these casts throw.
                TextView textView = (TextView) ((RelativeLayout) view).getChildAt(0);
                selectedCompany = textView.getText().toString();
                autoCompleteTextViewEnterCompany.setText(selectedCompany);

                // The selected row's tag carries the company id
                Object tag = view.getTag();
                // With no tag the name is still filled in, but no request is sent and the sections
                // keep their current state.
                if (tag != null) {
                    final UUID companyId = (UUID) tag;
                    CompanyApi companyApi = ApiClient.getInstance().createService(CompanyApi.class);
                    ApiClient.enqueueVoidSimple(companyApi.deleteCompany(companyId), new VoidCallback() {
                        @Override
                        public void onSuccess(Response<Void> response) {
                            String companyStatus,companyAuth;
                            companyStatus = response.headers().get("x-callevik-company-status");
                            companyAuth = response.headers().get("X-callevik-company-auth");

                            // Case by case: a missing status header shows the toast, "SENT_INVITE"
                            // shows the toast, and any other value shows the sections.
                            if (companyStatus != null && !companyStatus.equals("SENT_INVITE")) {
                                ActivitySelectCompany activitySelectCompany = ActivitySelectCompany.this;
                                // The user id and password section is shown only for "ldap" auth.
                                // The designation section is shown for every accepted status.
                                if ("ldap".equals(companyAuth))
                                    activitySelectCompany.setUserIdSectionVisibility(View.VISIBLE);
                                else
                                    activitySelectCompany.setUserIdSectionVisibility(View.GONE);
                                // Called after the user id method, so the add button ends up
                                // visible even when auth is not "ldap" and the user id block stays
                                // hidden.
                                activitySelectCompany.setDesignationSectionVisibility(View.VISIBLE);
                                // Replaces the listener from any earlier selection, so add uses
                                // the id and auth value of the latest accepted company.
                                buttonAdd.setOnClickListener(new CompanyAddClickListener(companyId,activitySelectCompany,companyAuth));

                            } else {
                                UiUtils.showLongToast(getString(R.string.get_this_company_approved_from_callevik_admin));
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                        }

                        @Override
                        public void onError(Response<Void> response) {
                        }
                    });
                }
            }
        });
    }

    /**
     * These getters read the fields when called. A hidden section yields "" because hiding it also
     * cleared its text.
     */
    public String getCompanyEmailId() {
        return editTextCompanyEmailId.getText().toString();
    }

    public String getDesignation() {
        return editTextDesignation.getText().toString();
    }

    public String getPassword() {
        return editTextPassword.getText().toString();
    }

    public String getSelectedCompany() {
        return selectedCompany;
    }

    public String getLdapUserId() {
        return editTextUserId.getText().toString();
    }

    @Override
    public String getScreenName() {
    	return "ActivitySelectCompany";
    }
}
