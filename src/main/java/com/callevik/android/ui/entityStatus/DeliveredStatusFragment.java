/*
 * Shows a chat's delivery status as two lists: entities that received it and group members that
 * did not. Each list sits in a RecyclerView under a label that gets its count appended. The lists
 * are the presenter's deliveredEntities and undeliveredMembers, so the fragment must be created
 * after classifyEntities has filled them. EntityStatusActivity ensures this by building its pager
 * inside showEmptyState.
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

public class DeliveredStatusFragment extends Fragment
{

	@BindView(R.id.delivered_recycler_view)
	public RecyclerView			deliveredRecyclerView;
	@BindView(R.id.undeliverd_recycler_view)
	public RecyclerView			undeliveredRecyclerView;
	@BindView(R.id.not_yet_delivered_textView)
	public TextView				notYetDeliveredTextView;
	@BindView(R.id.delivered_textView)
	public TextView				deliveredTextView;
	/**
	 * These reference the presenter's lists rather than copies; the casts assume the presenter
	 * holds ArrayList instances.
	 */
	public ArrayList<EntityInfo> deliveredList;
	public ArrayList<ModelGroupMember> undeliveredList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.delivered_status_fragment, container, false);

		ButterKnife.bind(this, view);
		getArguments();
		// The value from requireActivity() is cast to EntityStatusActivity, so this fragment works only inside
		// that activity. The lists are read from its presenter, not from arguments.
		deliveredList = (ArrayList<EntityInfo>) ((EntityStatusActivity) requireActivity()).presenter.deliveredEntities;
		undeliveredList = (ArrayList<ModelGroupMember>) ((EntityStatusActivity) requireActivity()).presenter.undeliveredMembers;
		// Each RecyclerView needs a layout manager before it can show items; LinearLayoutManager
		// scrolls vertically by default.
		deliveredRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		undeliveredRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		EntityMemberAdapter deliveredRecyclerAdapter = new EntityMemberAdapter(getContext(), deliveredList);
		deliveredRecyclerView.setAdapter(deliveredRecyclerAdapter);
		EntityMemberAdapter undeliveredRecyclerAdapter = new EntityMemberAdapter(getContext(), undeliveredList);
		undeliveredRecyclerView.setAdapter(undeliveredRecyclerAdapter);
		// The count is appended to the label text from the layout, so a label ending in a space
		// with 4 members shows that label then 4. The view is freshly inflated on each call, so
		// counts do not pile up.
		notYetDeliveredTextView.setText(notYetDeliveredTextView.getText().toString() + undeliveredList.size());
		deliveredTextView.setText(deliveredTextView.getText().toString() + deliveredList.size());

		return view;
	}
}
