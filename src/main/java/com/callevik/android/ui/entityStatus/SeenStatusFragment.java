/*
 * Shows who has and has not seen an item as two lists with counts. onCreateView binds the layout
 * and takes both lists from the host EntityStatusActivity's presenter. It gives each list its own
 * adapter and layout manager, then appends each list's size to its label.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

public class SeenStatusFragment extends Fragment {

    public ArrayList<ModelGroupMember> unseenMembers;
    @BindView(R.id.read_recycler_view)
    RecyclerView readRecyclerView;
    @BindView(R.id.unread_recycler_view)
    RecyclerView unreadRecyclerView;
    @BindView(R.id.not_Yet_Seen_TextView)
    TextView notYetSeenTextView;
    @BindView(R.id.seen_TextView)
    TextView seenTextView;
    public ArrayList<EntityInfo> seenEntities = new ArrayList<>();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.read_status_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // The host must be an EntityStatusActivity whose presenter already holds these lists when
        // the view is created; the fields point at the presenter's own list objects.
        seenEntities = ((ArrayList<EntityInfo>) ((EntityStatusActivity) getActivity()).presenter.seenEntities);
        unseenMembers = (ArrayList<ModelGroupMember>) ((EntityStatusActivity) getActivity()).presenter.seenMembers;
        // Each RecyclerView needs its own layout manager instance, since one cannot be shared
        // between two views.
        readRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        unreadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final EntityMemberAdapter readMemberAdapter = new EntityMemberAdapter(getContext(), seenEntities);
        readRecyclerView.setAdapter(readMemberAdapter);
        final EntityMemberAdapter unReadMemberAdapter = new EntityMemberAdapter(getContext(), this.unseenMembers);
        unreadRecyclerView.setAdapter(unReadMemberAdapter);
        // The label text comes from the freshly inflated layout, so counts do not pile up when the
        // view is recreated; a label reading "Seen " with three entities becomes "Seen 3".
        seenTextView.setText(seenTextView.getText().toString() + seenEntities.size());
        notYetSeenTextView.setText(notYetSeenTextView.getText().toString() + this.unseenMembers.size());
        return rootView;
    }
}
