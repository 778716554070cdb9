/*
 * Wraps a list of branch items as a service response that can be used wherever a connector data
 * type is expected.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class BranchListSummary extends ServiceResponse implements ConnectorDataType{
	
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int mDupEmpty;
	/**
	 * Starts null rather than empty, so callers must check for null before iterating.
	 */
	private ArrayList<BranchListItem> branchInfoList = null;
	
	public BranchListSummary() {
		super();
	}

	/**
	 * Always returns null, and the setter discards its argument, so this type carries no
	 * placeholder.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String placeHolder) {	
	}
	
	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}

	public ArrayList<BranchListItem> getBranchInfoList() {
		return branchInfoList;
	}

	public void setBranchInfoList(ArrayList<BranchListItem> branchInfoList) {
		this.branchInfoList = branchInfoList;
	}

}
