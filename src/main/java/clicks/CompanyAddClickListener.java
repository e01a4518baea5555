package clicks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callevik.android.ui.login.ActivitySelectCompany;

import java.util.UUID;

/**
 * Add button of the company picker. Set once the picked company's status allows it; on click the
 * screen closes with the picked company and the entered details as its result (the user id and
 * password only for "ldap" auth).
 */
public class CompanyAddClickListener implements View.OnClickListener {

    private final UUID companyId;
    private final ActivitySelectCompany activity;
    private final String companyAuth;

    public CompanyAddClickListener(UUID companyId, ActivitySelectCompany activity, String companyAuth) {
        this.companyId = companyId;
        this.activity = activity;
        this.companyAuth = companyAuth;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("companyId", companyId.toString());
        data.putExtra("companyName", activity.getSelectedCompany());
        data.putExtra("companyAuth", companyAuth);
        data.putExtra("designation", activity.getDesignation());
        data.putExtra("companyEmailId", activity.getCompanyEmailId());
        if ("ldap".equals(companyAuth)) {
            data.putExtra("userId", activity.getLdapUserId());
            data.putExtra("password", activity.getPassword());
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
