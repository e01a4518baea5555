/*
 * Shows contacts, company user profiles and header rows in one list, inflating a new row view for
 * each position. Contact and profile rows show the name, a letter image built from the name, and a
 * phone number or email. Any other item becomes a header showing its toString. A click either
 * opens the chat screen or, in pick mode, returns the contact to the calling activity as JSON and
 * finishes it. Profile rows first build and save a contact, so both row kinds pass the same type
 * on.
 */
package com.callevik.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import app.util3.ChatTextUtils;
import app.util3.MediaImageLoader;

import java.util.ArrayList;

public class ContactAdapter extends ArrayAdapter {
    // 2 returns the clicked contact to the calling activity, any other mode opens it
    public final int MODE_OPEN=1,MODE_PICK=2,MODE_VIEW=3;

    /**
     * In mode 2 this is cast to Activity, so it must then be the hosting activity.
     */
    Context context;
    int mode;
    LayoutInflater inflater;

    /**
     * objects may mix item types, and getView picks a layout for each item by its runtime class.
     */
    public ContactAdapter(Context context, ArrayList objects, int mode) {
        super(context, 0, objects);
        this.context = context;
        this.mode = mode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Puts the contact as JSON under the infoContact extra and finishes with RESULT_OK. If
     * serialization throws, the trace is printed and the activity stays open with no result set.
     */
    private void finishWithContact(ModelContact contact){
        try {
            Intent ii = new Intent();
            ii.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
            ((Activity)context).setResult(Activity.RESULT_OK, ii);
            ((Activity)context).finish();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    // adapter view
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched once for the type checks; each branch fetches it again for its cast.
        Object item=getItem(position);

        if(item instanceof ModelContact) {
            final ModelContact contact = (ModelContact) getItem(position);
            // convertView is never reused: every branch inflates a fresh row with no parent.
            convertView = inflater.inflate(R.layout.company_employee, null);
            ((TextView) convertView.findViewById(R.id.tv_employee_name)).setText(contact.getName());
            ((ImageView) convertView.findViewById(R.id.iv_company_employee)).setImageBitmap(MediaImageLoader.toBitmap(MediaImageLoader.createLetterDrawable(contact.getName())));
            ((TextView) convertView.findViewById(R.id.tv_employee_email_id)).setText(contact.getPhone());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes 1 and 3 and any unknown value all open the chat; only 2 returns the
                    // contact.
                    switch (mode) {
                        case 1:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                        case 2:
                            finishWithContact(contact);
                            break;
                        default:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                    }
                }
            });
        }
        else if(item instanceof ModelCompanyUserProfile) {
            final ModelCompanyUserProfile profile = (ModelCompanyUserProfile) getItem(position);
            convertView = inflater.inflate(R.layout.company_employee, null);
            ((TextView) convertView.findViewById(R.id.tv_employee_name)).setText(profile.getName());
            // The designation view is shown only when a designation is present; otherwise it keeps
            // the visibility set in the layout.
            if (!ChatTextUtils.isEmptyString(profile.getDesignation())) {
                TextView mDesignationTextView = (TextView) convertView.findViewById(R.id.tv_employee_designation);
                mDesignationTextView.setVisibility(View.VISIBLE);
                mDesignationTextView.setText(profile.getDesignation());
            }
            ((ImageView) convertView.findViewById(R.id.iv_company_employee)).setImageBitmap(MediaImageLoader.toBitmap(MediaImageLoader.createLetterDrawable(profile.getName())));
            ((TextView) convertView.findViewById(R.id.tv_employee_email_id)).setText(profile.getOfficialEmail());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Every click builds and saves a new contact from the profile, stamped with
                    // the current time as its latest message time, before routing it like a
                    // contact row.
                    ModelContact contact = new ModelContact(profile.getUserId(), "COLLEAGUE", "dsad", profile.getName(), null);
                    contact.setLatestMessageTimeStamp(System.currentTimeMillis());
                    contact.setEmail(profile.getOfficialEmail());
                    contact.setDesignation(profile.getDesignation());
                    contact.setCompanyId(profile.getCompanyId());
                    contact.save();
                    switch (mode) {
                        case 1:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                        case 2:
                            finishWithContact(contact);
                            break;
                        default:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                    }
            }
        });
        }
        else {
            // Header row; a null item gives a header with null text.
            convertView = inflater.inflate(R.layout.header_layout, null);
            ((TextView) convertView.findViewById(R.id.header_name)).setText(item!=null ? item.toString() :null);
        }
        return convertView;
    }
}
