/*
 * Shows the chat's opened entities and the group members who have not opened it, each in a
 * vertical RecyclerView under a label that gets its count appended. Like the delivered tab, it
 * depends on classifyEntities having filled the presenter lists before the pager creates it.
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

public class OpenStausFragment extends Fragment
{
	@BindView(R.id.open_recycler_view)
	RecyclerView		openRecyclerView;
	@BindView(R.id.not_open_recycler_view)
	RecyclerView		notOpenRecyclerView;
	@BindView(R.id.not_yet_opened_textView)
	TextView			notYetOpenedTextView;
	@BindView(R.id.opened_TextView)
	TextView			openedTextView;
	public ArrayList<EntityInfo>      openedEntities    = new ArrayList<>();
	public ArrayList<ModelGroupMember> notOpenedMembers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.open_status_fragment, container, false);
		ButterKnife.bind(this, view);

		// Both lists come from EntityStatusActivity's presenter through the cast of requireActivity(). The
		// empty list set at declaration is replaced here.
		openedEntities = (ArrayList<EntityInfo>) ((EntityStatusActivity) requireActivity()).presenter.openedEntities;
		notOpenedMembers = (ArrayList<ModelGroupMember>) ((EntityStatusActivity) requireActivity()).presenter.notOpenedMembers;
		// Layout managers are set before the adapters so each list can lay out its items; the same
		// adapter class serves both the entity list and the member list.
		openRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		notOpenRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		EntityMemberAdapter openRecyclerAdapter = new EntityMemberAdapter(getContext(), openedEntities);
		openRecyclerView.setAdapter(openRecyclerAdapter);
		EntityMemberAdapter notOpenRecyclerAdapter = new EntityMemberAdapter(getContext(), notOpenedMembers);
		notOpenRecyclerView.setAdapter(notOpenRecyclerAdapter);
		// Counts are appended to the layout's label text, and the fresh inflate on each call keeps
		// them from repeating; for example, three opened entities add 3 after the label.
		openedTextView.setText(openedTextView.getText().toString() + openedEntities.size());
		notYetOpenedTextView.setText(notYetOpenedTextView.getText().toString() + notOpenedMembers.size());

		return view;
	}
}
