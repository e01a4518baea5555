/*
 * Shows the options of a long-press menu on a chat item as a list. Each row displays the option's
 * toString text, plus a link icon when the option is a form.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.ModelForm;

import java.util.ArrayList;

public class LongPressChatAdapter extends ArrayAdapter {
	ArrayList items;
	Context context;

	public LongPressChatAdapter(Context context, int layout, ArrayList<Object> objects) {
		super(context, layout, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Reuses the recycled row when one is passed in, so a row is inflated only when none
		// exists yet.
		if (view == null)
			view = View.inflate(context, R.layout.tab_longpress_chatlist, null);

		ImageView linkImageView = (ImageView) view.findViewById(R.id
				.linkWithPlaceHolderImageView);
		TextView longPressOption = (TextView) view.findViewById(R.id
				.longPressChatTextView);

		longPressOption.setText(items.get(i).toString());
		// The icon is set on every bind because rows are recycled. It is shown only for ModelForm
		// entries.
		if (items.get(i) instanceof ModelForm) {
			linkImageView.setVisibility(View.VISIBLE);
		} else {
			linkImageView.setVisibility(View.GONE);
		}
		return view;
	}

}
