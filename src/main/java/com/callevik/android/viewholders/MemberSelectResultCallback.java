package com.callevik.android.viewholders;

import app.util.Checks;
import app.util3.ChatTextUtils;
import ui.contract.ListCallback;

import java.util.ArrayList;

/**
 * Receives the member names chosen in the multi-select and stores their user ids on the query.
 */
class MemberSelectResultCallback implements ListCallback {
    final FilterValueClickListener filterListener;
    final ArrayList members;


    @Override
    public void onItemsLoaded(ArrayList obj) {
        // An empty selection keeps the existing filter values.
        if (Checks.hasItems(obj)){
            filterListener.query.setStringValues(new ArrayList<>());

            //Get the list of userIds for the names, for this we have the member list which contains both userId and userName
            //Loop members and add userId if any selected name matches the userName
            ArrayList stringsToUuid = DefaultFormFilterViewHolder.getMemberIdsByNames(filterListener.holder, obj, members);
            //Get the list of userNames for the userIds which now is in filters
            //Loop members and add userNames corresponding to userId in the filters
            ArrayList<String> namesToDisplay = DefaultFormFilterViewHolder.getMemberNamesByIds(filterListener.holder, stringsToUuid, members);
            //Set the selected userIds to filter
            filterListener.query.setStringValues(stringsToUuid); // Can either selected string or uuid as we are constantly converting it to uuid when accessing


            // The display text comes from the round trip through ids. Names not found in members
            // drop out, and duplicate names may repeat.
            String selected = ChatTextUtils.joinWithDelimiter(namesToDisplay, ",");
            filterListener.holder.valueTextView.setText(selected);
        }
    }

    MemberSelectResultCallback(FilterValueClickListener filterListener, ArrayList members){
        this.filterListener = filterListener;
        this.members = members;
    }
}
