/*
 * Contract for a selected-forward screen. It shows the chosen members and contacts, reports the
 * selection and the members to forward, shows and hides search progress, and applies a DiffUtil
 * result to the member list.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ToastView;

import java.util.List;

public interface SelectedForwardView extends ToastView {
   public void showSelectedMembers(List<SelectedMember> selectedMembers);
   public void showContacts(List<ModelContact> contacts);
   public List<SelectedMember> getSelectedMembers();
   public void hideSearchProgress();
   public List<SelectedMember> getMembersToForward();
   public void showSearchProgress();
   public void applyMembersDiff(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult);
}
