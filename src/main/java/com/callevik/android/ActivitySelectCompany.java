/*
 * Lets the user pick a company from suggestions and fill in the extra fields needed to add it.
 * Choosing a suggestion stores the company name and reads the company UUID from the row's tag. It
 * then sends a CompanyApi request whose response headers carry the company status and auth mode.
 * Depending on those headers the activity either shows a toast, or reveals the email and
 * designation fields (plus user id and password when auth is ldap) and gives the add button a
 * CompanyAddClickListener.
 */
package com.callevik.android;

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

import com.callevik.android.adapters.CompanySuggestionAdapter;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.onClicks.CompanyAddClickListener;
import api.VoidCallback;
import api.ApiClient;
import api.CompanyApi;
import com.callevik.android.types.Preferences;

import java.util.UUID;

import retrofit2.Response;

public class ActivitySelectCompany extends BaseActivity {

    //name of the company
    String companyName;

    //company email id and designation
    @BindView
    EditText editTextCompanyEmailId;
    @BindView
    EditText editTextDesignation;

    //add and clear button one click
    @BindView
    public Button buttonAdd;
    @BindView
    public Button buttonClear;

    @BindView
    //text field with company suggestions
    AutoCompleteTextView autoCompleteTextViewEnterCompany;

    @BindView
    LinearLayout linearLayoutUserIdAndPassword;
    @BindView
    LinearLayout linearLayoutDesignationCompanyEmailId;
    @BindView
    EditText editTextUserId;
    @BindView
    EditText editTextPassword;

    /**
     * Takes a View visibility constant and applies it to the user id and password block and to the
     * add button, emptying both text fields; whichever of the two setters runs last decides the
     * add button's state.
     */
    public void setUserIdPasswordVisibility(int isVisible){
        this.linearLayoutUserIdAndPassword.setVisibility(isVisible);
        this.buttonAdd.setVisibility(isVisible);
        this.editTextUserId.setText("");
        this.editTextPassword.setText("");
    }


    /**
     * Holds the name of the last clicked suggestion, not the text currently typed in the field;
     * null until a suggestion is chosen.
     */
    public String getCompanyName(){
        return this.companyName;
    }

    public String getUserId(){
        return this.editTextUserId.getText().toString();
    }

    public String getPassword(){
        return this.editTextPassword.getText().toString();
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectSelectCompany(this);
    }

    public String getCompanyEmailId(){
        return this.editTextCompanyEmailId.getText().toString();
    }

    public String getDesignation(){
        return this.editTextDesignation.getText().toString();
    }

    /**
     * Same pattern as setUserIdPasswordVisibility for the designation and email block; both
     * setters also set the add button, so call order matters.
     */
    public void setCompanyFieldsVisibility(int isVisible){
        this.linearLayoutDesignationCompanyEmailId.setVisibility(isVisible);
        this.buttonAdd.setVisibility(isVisible);
        this.editTextCompanyEmailId.setText("");
        this.editTextDesignation.setText("");
    }

    /**
     * Both field groups are hidden, so the add button ends up hidden too; the company field is
     * then handed to ToastUtils.showSoftKeyboard.
     */
    @OnClick
    public void onClickButtonClear(){
        //clear the text from autoCompleteTextViewEnterCompany
        this.autoCompleteTextViewEnterCompany.setText("");
        //set the visibility of companyfields to gone
        setCompanyFieldsVisibility(View.GONE);
        setUserIdPasswordVisibility(View.GONE);
        ToastUtils toastUtils=new ToastUtils(this);
        toastUtils.showSoftKeyboard(this.autoCompleteTextViewEnterCompany);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_company));

        // Binding must happen after setContentView and before the visibility setters below, which
        // dereference the bound views.
        ButterKnife.bind(this);

        //set the visibility of linearlayoutUserIdPassword to GONE
        setUserIdPasswordVisibility(View.GONE);

        //set the visibility of companyfields to gone
        setCompanyFieldsVisibility(View.GONE);

        CompanySuggestionAdapter companySuggestionAdapter = new CompanySuggestionAdapter(this);

        this.autoCompleteTextViewEnterCompany.setAdapter(companySuggestionAdapter);

        // Each row view is taken as a RelativeLayout whose first child is the name TextView and
        // whose tag is the company UUID; a row without a tag only updates the name.
        this.autoCompleteTextViewEnterCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils toastUtils=new ToastUtils(ActivitySelectCompany.this);
                toastUtils.hideSoftKeyboard(autoCompleteTextViewEnterCompany);

                //get the clicked company name from relativelayout text
                String companyName=((TextView)((RelativeLayout)view).getChildAt(0)).getText().toString();
                //set the company name
                ActivitySelectCompany.this.companyName=companyName;

                //set the text of autoCompleteTextViewEnterCompany to companyName
                ActivitySelectCompany.this.autoCompleteTextViewEnterCompany.setText(companyName);

                //get the company Id from tag
                Object tag = view.getTag();

                if (tag != null) {

                    // The UUID is kept final so the callback can hand it to
                    // CompanyAddClickListener.
                    final UUID companyId = (UUID) tag;
                    Log.i("logSearchString",new Preferences(ActivitySelectCompany.this).getSearchString());

                    //check the status of the company
                    ApiClient.enqueueVoid(ApiClient.getInstance().createService(CompanyApi.class).deleteCompany(companyId), new VoidCallback() {
                        // With these empty bodies, a failed or error response leaves the form
                        // unchanged.
                        @Override
                        public void onFailure(Throwable t) {

                        }

                        @Override
                        public void onSuccess(Response<Void> voidResponse) {
                            // Status and auth come from custom response headers; a missing status
                            // header is treated the same as SENT_INVITE.
                            String companyStatus=voidResponse.headers().get("x-callevik-company-status");
                            String companyAuth=voidResponse.headers().get("X-callevik-company-auth");
                            // In that case the toast is shown and the form is left as it was, with
                            // no add listener set.
                            if(companyStatus==null || companyStatus.equals("SENT_INVITE")){
                                ToastUtils.showToast(getString(R.string.get_this_company_approved_from_callevik_admin));
                                return;
                            }
                            // Putting the literal first avoids a NullPointerException when the
                            // auth header is absent; any value other than ldap hides the
                            // credential fields.
                            if("ldap".equals(companyAuth)){
                                //means ldap is required
                                setUserIdPasswordVisibility(View.VISIBLE);
                            } else {
                                setUserIdPasswordVisibility(View.GONE);
                            }
                            // Company fields are shown after the credential setter, so the add
                            // button ends visible in both branches; a new listener replaces any
                            // set by an earlier pick.
                            setCompanyFieldsVisibility(View.VISIBLE);
                            buttonAdd.setOnClickListener(new CompanyAddClickListener(companyId, ActivitySelectCompany.this,companyAuth));
                        }

                        @Override
                        public void onError(Response<Void> voidResponse) {
                        }
                    });

                }
            }
        });
    }
}
