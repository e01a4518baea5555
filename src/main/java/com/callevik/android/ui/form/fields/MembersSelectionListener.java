/*
 * Callback that passes the list of selected members after a selection change.
 */
package com.callevik.android.ui.form.fields;

import java.util.ArrayList;

public interface MembersSelectionListener
{
  void onSelectionChanged(ArrayList<Object> selectedMembers);
}
