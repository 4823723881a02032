/*
 * Shows a vertical list of assignments under a filter string. The filter goes into the fragment
 * arguments, but the list is only held in a field set by newInstance. When the view is created,
 * each assignment's updateDataBaseStatus runs first, and the rewritten list then goes to the
 * adapter together with the filter.
 */
package com.alrador.uscope.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.adapters.AssignmentstListAdapter;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;

import java.util.ArrayList;
import java.util.List;

public class AssignmentsListFragment extends Fragment {
	
	private Context mContext;
	private RecyclerView assignmentsList;
	private LinearLayoutManager mLayoutManager;
	private AssignmentstListAdapter assignmentsAdapter;
	/**
	 * Stays this empty list unless newInstance supplied one, so a fragment recreated by the system
	 * shows no rows.
	 */
	private List<SimpleAssignmentsFB> assignList = new ArrayList<SimpleAssignmentsFB>();

	public static AssignmentsListFragment newInstance(String filter, List<SimpleAssignmentsFB> assignList) {
		AssignmentsListFragment f = new AssignmentsListFragment();
		Bundle args = new Bundle();
		args.putString("filter", filter);
		f.setArguments(args);
		// The list is not written into the Bundle, so it does not survive recreation the way the
		// filter does.
		f.setList(assignList);
		return f;
	}
	
	private List<SimpleAssignmentsFB> getList() {
		return assignList;
	}

	private void setList(List<SimpleAssignmentsFB> assignList) {
		this.assignList = assignList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_assignments_list, container, false);
		mContext = getActivity();
		
		assignmentsList = (RecyclerView) v.findViewById(R.id.assignments_list);
		assignmentsList.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext);
		assignmentsList.setLayoutManager(mLayoutManager);
		
		// With no filter argument the adapter gets "All".
		String filter = getArguments().getString("filter", "All");
		List<SimpleAssignmentsFB> mItemArray = this.getList();
		// Runs on every view creation. Each assignment whose state is recognised is written to the
		// database again, and the adapter receives the long labels and status codes.
		for(SimpleAssignmentsFB assignment : mItemArray) {
			assignment.updateDataBaseStatus();
		}
		assignmentsAdapter = new AssignmentstListAdapter(mItemArray, filter);

		assignmentsList.setAdapter(assignmentsAdapter);
		return v;
	}
	
	@Override
	public void onDestroyView() {
		// Recycles the rows, so each drops its database listener; onCreateView binds new ones.
		assignmentsList.setAdapter(null);
		super.onDestroyView();
	}

	public AssignmentstListAdapter getAssignmentsAdapter() {
		return assignmentsAdapter;
	}

	public void setAssignmentsAdapter(AssignmentstListAdapter assignmentsAdapter) {
		this.assignmentsAdapter = assignmentsAdapter;
	}

	/**
	 * Needs onCreateView to have run first, because assignmentsList is only set there.
	 */
	public void scrollToFirst() {
        assignmentsList.scrollTo(0, 0);
        assignmentsList.scrollToPosition(0);
	}

}
