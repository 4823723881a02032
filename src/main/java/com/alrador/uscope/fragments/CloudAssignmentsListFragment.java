/*
 * Shows the cloud assignments list. Unlike the local list, it takes its data from the running
 * CloudActivity when the view is created, not from the fragment, so only the filter string passes
 * through the arguments.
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
import com.alrador.uscope.activities.CloudActivity;
import com.alrador.uscope.adapters.CloudAssignmentstListAdapter;

public class CloudAssignmentsListFragment extends Fragment {
	
	private Context mContext;
	private RecyclerView assignmentsList;
	private LinearLayoutManager mLayoutManager;
	private CloudAssignmentstListAdapter assignmentsAdapter;
	private String filter;

	public static CloudAssignmentsListFragment newInstance(String filter) {
		CloudAssignmentsListFragment f = new CloudAssignmentsListFragment();
		Bundle args = new Bundle();
		args.putString("filter", filter);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_assignments_list, container, false);
		mContext = getActivity();
		// Falls back to "All" when the arguments hold no filter.
		filter = getArguments().getString("filter", "All");
		
		assignmentsList = (RecyclerView) v.findViewById(R.id.assignments_list);
		assignmentsList.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(mContext);
		assignmentsList.setLayoutManager(mLayoutManager);

		// Requires CloudActivity.getInstance() to return a live activity. The list captured here
		// is whatever getFilteredList returns at this moment.
		assignmentsAdapter = new CloudAssignmentstListAdapter(CloudActivity.getInstance().getFilteredList(), filter);
		assignmentsList.setAdapter(assignmentsAdapter);
		return v;
	}

}
