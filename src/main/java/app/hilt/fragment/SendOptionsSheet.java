/*
 * Bottom sheet that offers ways to send an attachment: as chat, as a broadcast to everyone, to
 * specific members, or cancel. onClick maps each option's view id to one SendOptionsListener
 * method. The role passed to newInstance decides whether the broadcast and specific-members
 * options appear.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;

public class SendOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Replaced in onCreateView by the "role" argument.
     */
    private String role = "";

    public static SendOptionsSheet newInstance(String role){
        SendOptionsSheet sheetFragment = new SendOptionsSheet();
        Bundle data = new Bundle();
        data.putString("role", role);
        sheetFragment.setArguments(data);
        return sheetFragment;
    }

    private TextView sendAsChatText, broadcastText,specificMembersText, cancelText;

    private SendOptionsListener listener;

    /**
     * setListener must be called before any option is tapped, because listener is used without a
     * null check. The sheet does not dismiss itself here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_send_as_chat:
                listener.onSendAsChat();
                break;
            case R.id.text_send_broadcast_to_everyone:
                listener.onBroadcastToEveryone();
                break;
            case R.id.text_send_to_specific_members:
                listener.onSendToSpecificMembers();
                break;
            case R.id.text_send_attachment_cancel:
                listener.onCancel();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_send_attachment_options, container, false);
        sendAsChatText = (TextView) v.findViewById(R.id.text_send_as_chat);
        broadcastText = (TextView) v.findViewById(R.id.text_send_broadcast_to_everyone);
        specificMembersText = (TextView) v.findViewById(R.id.text_send_to_specific_members);
        cancelText = (TextView) v.findViewById(R.id.text_send_attachment_cancel);

        sendAsChatText.setOnClickListener(this);
        broadcastText.setOnClickListener(this);
        specificMembersText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Needs the arguments set by newInstance; without them getArguments returns null.
        role = getArguments().getString("role");

        // Exact, case-sensitive match: "ADMIN" shows both extra options, while "admin" or "MEMBER"
        // hides them and leaves only send as chat and cancel.
        if(role.equals("SUPERADMIN") || role.equals("ADMIN")){
            broadcastText.setVisibility(View.VISIBLE);
            specificMembersText.setVisibility(View.VISIBLE);
        }else{
            broadcastText.setVisibility(View.GONE);
            specificMembersText.setVisibility(View.GONE);
        }
        return v;
    }

    public void setListener(SendOptionsListener listener){
        this.listener = listener;
    }
}
