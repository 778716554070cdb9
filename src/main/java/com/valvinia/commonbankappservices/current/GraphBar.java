/*
 * Pairs a bar's ImageView with its graph data item and records the view's horizontal screen bounds
 * at construction, for hit tests that include both ends.
 */
package com.valvinia.commonbankappservices.current;

import android.graphics.Rect;
import android.widget.ImageView;

import com.branotec.entities.transaction.movilut.ItraForGraph;

public class GraphBar {
	private ImageView view;
	private ItraForGraph dataItem;
	private float left, right;
	
	public GraphBar(ImageView view, ItraForGraph dataItem) {
		super();
		this.view = view;
		this.dataItem = dataItem;
		
		// The bounds are read only here, so a view moved by a later layout keeps its old bounds in
		// isHit.
		Rect r = new Rect();
		view.getGlobalVisibleRect(r);

		this.left = r.left;
		this.right = r.right;
	}
	
	public boolean isHit(float x) {
		return ((left <= x) && (x <= right));
	}

	/**
	 * @return the view
	 */
	public ImageView getView() {
		return view;
	}

	/**
	 * @return the dataItem
	 */
	public ItraForGraph getDataItem() {
		return dataItem;
	}

	/**
	 * @param dataItem the dataItem to set
	 */
	public void setDataItem(ItraForGraph dataItem) {
		this.dataItem = dataItem;
	}
	
}
