package com.valvinia.mobile.ui.table;

import android.os.AsyncTask;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base background load for a TableHandler. doInBackground resets both lists to empty, and
 * updateData pushes them to the adapter.
 */
public class LoadTask<C,G> extends AsyncTask<Integer, String, String> {

	protected List<List<C>> childDataList;
	protected List<G> groupDataList;	
	TableHandler<C,G> adapter;
	
	public LoadTask(TableHandler<C, G> adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected String doInBackground(Integer... params) {
		childDataList = new ArrayList<List<C>>();
		groupDataList = new ArrayList<G>();
		
		return null;
	}
	
	public void updateData(){
		
		// Must run on the UI thread, because it notifies the adapter. The adapter must also be a
		// BaseExpandableListAdapter, or the cast throws.
		adapter.setChildDataList(childDataList);
		adapter.setGroupDataList(groupDataList);
		((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
	}
	/**
	 * Sets the list of child data.
	 * 
	 * @param parentDataList
	 *            the list of child data to set.
	 */
	public void setChildDataList(List<List<C>> parentDataList) {
		this.childDataList = parentDataList;
	}

	/**
	 * Sets the list of group data.
	 * 
	 * @param parentDataList
	 *            the list of group data to set.
	 */
	public void setGroupDataList(List<G> parentDataList) {
		this.groupDataList = parentDataList;
	}

}
