/*
 * When a row is tapped, serializes the contact at that position in the activity's contacts list to
 * JSON, returns it to the caller under the "infoContact" extra with RESULT_OK, and finishes the
 * activity.
 */
package app.contacts2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;

/**
 * This is used for picking the contacts and returning the appropriate data back to the calling activity
 *
 */
public class GroupMemberPickListener  implements AdapterView.OnItemClickListener {
	ActivityGroupMemberToAddList activity;

	public GroupMemberPickListener(ActivityGroupMemberToAddList activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		try {
			
			// position indexes activity.contacts directly, so the rows shown must be in the same
			// order as that list.
			i.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(activity.contacts.get(position)));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
