/*
 * Bundles a group, a contact, a media answer and the group's member list, all set once in the
 * constructor and read through getters, with no setters.
 */
package app.events;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

public class GroupMembership {
    private ModelGroup group;
    private ModelContact contact;
    private ArrayList<ModelGroupMember> members;
    private MediaAnswer answer;

    public GroupMembership(ModelGroup group, ModelContact contact, MediaAnswer answer, ArrayList<ModelGroupMember> members) {
        this.answer = answer;
        this.contact = contact;
        this.group = group;
        this.members = members;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this holder's
     * state.
     */
    public ArrayList<ModelGroupMember> getMembers() {
        return members;
    }

    public MediaAnswer getAnswer() {
        return answer;
    }

    public ModelContact getContact() {
        return contact;
    }

    public ModelGroup getGroup() {
        return group;
    }

}
