/*
 * Connector data type that carries a result, user info, distance and time delta as strings and
 * keeps no placeholder.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class BumpStartSummary implements ConnectorDataType{
	
	/**
	 * Fixed serialization version identifier; if instances go through Java serialization, changing
	 * it stops earlier serialized forms from loading.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String result;
    private String userInfo;
    private String distance;
    private String timeDelta;
    
	public BumpStartSummary() {
	}

	/**
	 * Always returns null, and the setter discards its input, so any placeholder passed in is
	 * lost.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String placeHolder) {
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTimeDelta() {
		return timeDelta;
	}

	public void setTimeDelta(String timeDelta) {
		this.timeDelta = timeDelta;
	}
}
