/*
 * ArrayAdapter for a list of companies that keeps its rows in its own private list, not in the
 * superclass storage. getCount and getItem read only that list, which starts empty. Each row shows
 * the company name and carries the company id as its view tag. Every call to getFilter creates a
 * new CompanyFilter, given this same list and adapter by reference.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ModelCompany;
import app.company.filter.CompanyFilter;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends ArrayAdapter<ModelCompany> {
	
	private List<ModelCompany> companies = new ArrayList<ModelCompany>();
	Context context;

	public CompanyAdapter(Context context) {
        super(context, R.layout.tab_form_item_with_arrow);
        this.context = context;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tab_form_item_with_arrow, null);
		}
		ModelCompany option = companies.get(position);
		TextView textView = convertView.findViewById(R.id.textViewItem);
		textView.setText(option.getName());
		// Storing the id on the row lets click handling read it from the view without looking the
		// row up again.
		convertView.setTag(option.getCompanyId());
		return  convertView;
	}

	@Override
	public ModelCompany getItem(int index) {
		return companies.get(index);
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Filter getFilter() {
		return new CompanyFilter(companies, context, this);
	}
}
