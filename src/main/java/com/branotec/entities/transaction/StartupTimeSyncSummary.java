/*
 * A response wrapper for the connector: it keeps one String response and satisfies
 * ConnectorDataType with a placeholder that stores nothing.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class StartupTimeSyncSummary implements ConnectorDataType {
	private static final long serialVersionUID = -2161516842132823316L;
	/**
	 * Null until setResponse runs; stored and returned as given.
	 */
	private String response;

	/**
	 * @return always <code>null</code>
	 * @see com.branotec.entities.core.ConnectorDataType#getPlaceHolder
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	/**
	 * @param aPlaceHolder
	 *            - ignored
	 * @see com.branotec.entities.core.ConnectorDataType#setPlaceHolder
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	/**
	 * Exposes the serialization constant as a static method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
