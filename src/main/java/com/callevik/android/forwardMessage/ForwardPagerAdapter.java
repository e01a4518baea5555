/*
 * Supplies a view pager with one tab per entry in types. Each type string is mapped to a fragment
 * over the groups or contacts list and to a tab title.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.Checks;

import com.callevik.android.R;

import java.util.ArrayList;

public class ForwardPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
   private Context context;
   /**
    * Tab order, as type strings. getPageTitle casts each entry to String, so entries must be
    * Strings.
    */
   private ArrayList types;
   private ArrayList groups;

   private ArrayList contacts;

   public ForwardPagerAdapter(Context context, FragmentManager fm, ArrayList types, ArrayList groups, ArrayList contacts) {
      super(fm);
      this.context = context;
      this.types = types;
      this.groups = groups;
      this.contacts = contacts;
   }

   private String getTabTitle(String type) {
      switch(type){
         // Any type other than MODEL_CONTACT, MODEL_GROUP included, gets the groups title.
         case "MODEL_GROUP":
            return this.context.getString(R.string.groups);
         case "MODEL_CONTACT":
            return this.context.getString(R.string.contacts);

         default:
            return this.context.getString(R.string.groups);

      }

   }

   @Override
   public Fragment getItem(int position) {
      String type = this.types.get(position).toString();

      // For example, with types [MODEL_CONTACT, MODEL_GROUP], position 0 gives the contact
      // fragment over contacts and position 1 gives the group fragment over groups. Any other
      // string gives null.
      switch(type) {

         case "MODEL_GROUP":
            return SelectedForwardGroupFragment.newInstance(this.groups);
         case "MODEL_CONTACT":
            return SelectedForwardContactFragment.newInstance(this.contacts);
         default:
            return null;
      }
   }

   @Override
   public int getCount() {
      // Returns zero whenever Checks.hasItems rejects types.
      return Checks.hasItems(this.types) ? this.types.size() : 0;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.getTabTitle((String) this.types.get(position));
   }
}
