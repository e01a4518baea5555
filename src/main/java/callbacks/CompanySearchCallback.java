package callbacks;

import android.content.Context;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompany;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.company.filter.CompanyFilter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of the company search: the reply's list of companies replaces the filter's companies. A
 * failed request shows the network error.
 */
public class CompanySearchCallback implements Callback<SPResult> {

    private final CompanyFilter filter;
    private final Context context;

    public CompanySearchCallback(CompanyFilter filter, Context context) {
        this.filter = filter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<SPResult> call, Response<SPResult> response) {
        if (response.body() == null || response.body().getResponse() == null) {
            return;
        }
        List<ModelCompany> companies = ApplicationFile.getInstance().getObjectMapper()
                .convertValue(response.body().getResponse(), new TypeReference<ArrayList<ModelCompany>>() { });
        filter.replaceCompanies(companies);
    }

    @Override
    public void onFailure(Call<SPResult> call, Throwable t) {
        ApiClient.showNetworkErrorInContext(t, context);
    }
}
