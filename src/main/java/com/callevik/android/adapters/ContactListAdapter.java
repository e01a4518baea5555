/*
 * Adapter that reads its rows from the public contacts list of the hosting activity. It supports
 * two activity types; under any other host it shows no rows. Each row shows only the contact's
 * name, with the delete button hidden. getItem returns null and every id is 0.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callevik.android.ActivityAllContacts;
import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;

public class ContactListAdapter extends BaseAdapter {

	Context context;

	public ContactListAdapter(Context _context){
			this.context = _context;
	}
	@Override
	public int getCount() {
		// The context must be an Activity, or this cast throws before the type checks.
		Activity activity = (Activity) this.context;
		if(activity instanceof ActivityAllContacts){
			return ((ActivityAllContacts)this.context).contacts.size();
		}
		else if(activity instanceof ActivityGroupMemberToAddList){
			return ((ActivityGroupMemberToAddList)this.context).contacts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no view is reused.
		convertView = View.inflate(this.context, R.layout.tab_create_group_contact, null);
		
		ModelContact contactItem = null;
		Activity activity = (Activity) this.context;
		if(activity instanceof ActivityAllContacts){
			contactItem = ((ActivityAllContacts)this.context).contacts.get(position);
		}
		else if(activity instanceof ActivityGroupMemberToAddList){
			contactItem = ((ActivityGroupMemberToAddList)this.context).contacts.get(position);
		}
		
		// contactItem stays null only under a host other than the two checked, and then the bare
		// row is returned.
		if(contactItem == null){
			return convertView;
		}
		String userName = contactItem.getName();
		TextView tvUserName = (TextView) convertView.findViewById(R.id.userNameTxt);
		Button deleteBtn = ((Button) convertView.findViewById(R.id.deleteBtn));
		// A null or empty name leaves the layout's default text in place.
		if (userName != null && userName.length() > 0)
			tvUserName.setText(userName);

		// INVISIBLE hides the button but keeps its space, so names stay aligned with other rows.
		deleteBtn.setVisibility(View.INVISIBLE);

		return convertView;
	}
}
