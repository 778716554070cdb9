package com.valvinia.mobile.ui.table;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter backed by parallel lists: childDataList.get(g) holds the children of
 * groupDataList.get(g). Set both lists and both layout ids before the list asks for views.
 */
public class TableAdapter<C,G>  extends BaseExpandableListAdapter implements TableHandler<C,G> {
	
	protected List<G> groupDataList;
	protected List<List<C>> childDataList;
	
	protected LayoutInflater layoutInflater;
	protected int[] groupTo;
	protected int[] childTo;

	private int childLayoutId = NO_LAYOUT;
	private int groupLayoutId = NO_LAYOUT;
	
	/**
	 * Zero is never a valid resource id, so it marks an unset layout or indicator.
	 */
	public static final int NO_LAYOUT = 0;
	int expandDrawableId = 0;
	int collapseDrawableId = 0; 
	

	/**
	 * Constructs a custom table adapter with no expand group indicators.
	 * 
	 * @param layoutInflater
	 *            a layout inflater to inflate custom views.
	 */
	public TableAdapter(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
		expandDrawableId = NO_LAYOUT;
		collapseDrawableId = NO_LAYOUT;
	}
	
	/**
	 * Constructs a custom table adapter with custom expand group indicators (images).
	 * 
	 * @param layoutInflater
	 *            a layout inflater to inflate custom views.
	 *            
	 * @param expandDrawableId
	 *            an image to be dispalyed as the expand group indicator.
	 *            
	 * @param collapseDrawableId
	 *            an image to be dispalyed as the collapse group indicator.
	 */
	public TableAdapter(LayoutInflater layoutInflater, int expandDrawableId, int collapseDrawableId) {
		this.layoutInflater = layoutInflater;
		this.expandDrawableId = expandDrawableId;
		this.collapseDrawableId = collapseDrawableId;
	}
	

	
	public int getChildLayoutId() {
		return childLayoutId;
	}
	
	public void setChildLayoutId(int len) {
		this.childLayoutId = len;
	}
	
	
	public int getGroupLayoutId() {
		return groupLayoutId;
	}

	public void setGroupLayoutId(int len) {
		this.groupLayoutId = len;
	}

	public int[] getGroupTo() {
		return groupTo;
	}

	public void setGroupTo(int[] groupTo) {
		
		this.groupTo = groupTo;
	}

	public int[] getChildTo() {
		return childTo;
	}

	public void setChildTo(int[] fromTo) {
	
		this.childTo = fromTo;
	}
	
	public List<List<C>> getChildDataList() {

		return childDataList;
	}
	
	@Override
	public void setChildDataList(List<List<C>> childDataList) {
		
		this.childDataList = childDataList;
	}

	@Override
	public void setGroupDataList(List<G> groupDataList) {
		this.groupDataList = groupDataList;
		
	}

	/**
	 * Sets the child related params.
	 * 
	 * @param childDataList
	 *            list of child data to set.
	 *          
	 * @param childLayoutId
	 *            ID of a layout file that will be used to display child items.
	 * 
	 * @param fromTo
	 *            ids of the views in the child layout.
	 * 
	 * @see #getChildLayoutId()
	 * @see #getChildTo()
	 */
	public void setChilds(int[] fromTo, List<List<C>> childDataList, int childLayoutId) {
		this.childTo = fromTo;
		this.childDataList = childDataList;
		this.childLayoutId=childLayoutId;
	}
	
	/**
	 * Sets the group related params.
	 * 
	 * @param groupDataList
	 *            list of group data to set.
	 * 
	 * @param fromTo
	 *            ids of the views in the group layout.
	 *            
	 * @param groupLayoutId
	 *            ID of a layout file that will be used to display group items.
	 * 
	 * @see #getGroupLayoutId()
	 * @see #getGroupTo()
	 * @see #getGroupDataList()
	 */
	public void setGroups(int[] fromTo, List<G> groupDataList, int groupLayoutId) {
		this.groupTo = fromTo;
		this.groupDataList = groupDataList;
		this.groupLayoutId=groupLayoutId;
	}
	
		
	public List<G> getGroupDataList() {
		return groupDataList;
	}

	
	/** 
	 * {@inheritDoc}
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TableAdapter<C,G>.ViewHolder childViewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the item layout's root layout params are not applied.
			// A reused convertView already carries its holder in the tag, so ids are looked up
			// only once per inflation.
			convertView = layoutInflater.inflate(childLayoutId, null);
			// childTo lists the ids to cache. An id that is absent from the layout stores null in
			// the holder.
			childViewHolder = new ViewHolder(convertView , childTo);
			convertView.setTag(childViewHolder);		
			
		} else {
			childViewHolder = (TableAdapter<C,G>.ViewHolder) convertView
					.getTag();
		}
		// Returns the view as inflated or reused; no data is bound here.
		return convertView;
	}

	/**
	 * {@inheritDoc}
	 */
	public View getGroupView(int groupPosition, boolean isExpandable,
			View convertView, ViewGroup parentView) {
		
		TableAdapter<C,G>.ViewHolder groupViewHolder;
		//in case the layoutid of the groupview was set shall be used
		if(convertView==null){ 
			convertView = layoutInflater.inflate(groupLayoutId, null);
			groupViewHolder = new ViewHolder(convertView, groupTo);
			convertView.setTag(groupViewHolder);
		}
		else{
			groupViewHolder = (TableAdapter<C,G>.ViewHolder) convertView.getTag();
		}
		return convertView;

	}
		
	/**
	 * {@inheritDoc}
	 */
	public Object getChild(int groupPosition, int childPosition) {
		
		return  this.childDataList.get(groupPosition).get(childPosition);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public long getChildId(int groupPosition, int childPosition) {
		
		// Ids are plain positions and hasStableIds is false, so they do not survive changes to the
		// list.
		return childPosition;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getChildrenCount(int groupPosition) {
		
		int count = 0;
		// A missing child list, a null group entry or an out-of-range position counts as zero
		// children instead of throwing.
		try {
			count = this.childDataList.get(groupPosition).size();
		}
		catch (Exception e)
		{
		
		}
		
		return count;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object getGroup(int groupPosition) {
		return groupDataList.get(groupPosition);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getGroupCount() {
		// Throws if the group list has not been set.
		return groupDataList.size();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean hasStableIds() {
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Inner class for managing ViewHolder pattern.
	 */
	class ViewHolder {
		List<View> views = new ArrayList<View>();
		/**
		 * Looks up the ids in order, so getViewList().get(i) belongs to toArray[i].
		 */
		public ViewHolder(View v, int[] toArray){
			for(int i=0; i<toArray.length;i++ ){
				View vTemp = v.findViewById(toArray[i]);
				getViewList().add(vTemp);
			}
		}
		public List<View> getViewList(){
			return views;
		}
	}


}
