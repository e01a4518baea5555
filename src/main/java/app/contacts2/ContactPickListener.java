/*
 * When a row of the contact list is tapped, serializes the contact at that position in the
 * activity's contacts list to JSON, returns it under the "infoContact" extra and closes the
 * activity.
 */
package app.contacts2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ApplicationFile;

/**
 * This is used for picking the contacts and returning the appropriate data back to the calling activity
 *
 */
public class ContactPickListener implements AdapterView.OnItemClickListener {
	ActivityAllContacts activity;

	public ContactPickListener(ActivityAllContacts activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		try {
			
			i.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(activity.contacts.get(position)));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
		// Result code 2000 is still sent if serialization failed, then with no extra.
		activity.setResult(2000, i);
		activity.finish();
	}
}
