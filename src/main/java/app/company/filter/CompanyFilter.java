/*
 * Drives company search through the Filter API without filtering any local data. performFiltering
 * starts an asynchronous API search with a CompanySearchCallback built from this filter and its
 * context, then returns the shared results straight away. replaceCompanies refills the shared list
 * and republishes it. The context must be an ActivitySelectCompany, because performFiltering casts
 * it.
 */
package app.company.filter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import com.callevik.android.adapters.CompanyAdapter;
import com.callevik.android.models.ModelCompany;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.login.ActivitySelectCompany;

import api.ApiClient;
import api.CompanyApi;

import java.util.List;

import callbacks.CompanySearchCallback;

public class CompanyFilter extends Filter
{

    /**
     * Cleared and refilled in place by replaceCompanies, so every holder of this list sees the new
     * companies.
     */
    List<ModelCompany> companies;
    Context context;
    /**
     * Reused across searches, so each search returns the last replaced list.
     */
    FilterResults results = new FilterResults();
    CompanyAdapter adapter;

    public CompanyFilter(List<ModelCompany> companies, Context context, CompanyAdapter adapter)
    {
        this.companies = companies;
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Copies the given companies into the existing list instead of replacing the reference, then
     * calls publishResults directly with a null constraint.
     */
    public void replaceCompanies(List<ModelCompany> companies)
    {
        this.companies.clear();
        for (int i = 0; i < companies.size(); i++)
        {
            this.companies.add(companies.get(i));
        }
        results.values = this.companies;
        results.count = this.companies.size();
        publishResults(null, results);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        ActivitySelectCompany activity = (ActivitySelectCompany) context;
        // A query that differs from the selected company hides the user-id and designation
        // sections.
        if (constraint != null && !constraint.equals(activity.getSelectedCompany()))
        {
            activity.setUserIdSectionVisibility(View.GONE);
            activity.setDesignationSectionVisibility(View.GONE);
        }
        if (constraint != null)
        {
            CompanyApi companyApi = ApiClient.getInstance().createService(CompanyApi.class);
            Log.i("logSearchString", constraint.toString());
            companyApi.searchCompanies(constraint.toString()).enqueue(new CompanySearchCallback(this, context));
        }
        // Returns before the search finishes, so this publish still shows the previous companies.
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // A non-empty result refreshes the adapter, while null or zero results invalidate it.
        if (results != null && results.count > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyDataSetInvalidated();
        }
    }
}
