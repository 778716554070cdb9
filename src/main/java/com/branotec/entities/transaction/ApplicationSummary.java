/*
 * A ServiceResponse that also implements ConnectorDataType and carries a new application name and
 * an int counter that starts at 0. The interface's placeholder methods are no-ops.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

public class ApplicationSummary extends ServiceResponse implements ConnectorDataType {

	private String newAppName;
	/**
	 * Primitive int, so an instance never built through the setter reads 0 rather than null.
	 */
	private int mDupEmpty = 0;
	
	public ApplicationSummary() {
		
	}
	public int getmDupEmpty() {
		return mDupEmpty;
	}
	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}
	public String getNewAppName() {
		return newAppName;
	}
	public void setNewAppName(String aAppName) {
		newAppName = aAppName;
	}
	/**
	 * Always returns null, and setPlaceHolder below discards its argument, so no placeholder value
	 * survives on this type.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
	}

	
}
