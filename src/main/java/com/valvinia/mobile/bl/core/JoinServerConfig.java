package com.valvinia.mobile.bl.core;

/**
 * Returns the base URL for the join service
 * 
 */
public class JoinServerConfig implements ServerConfigInterface {

	public JoinServerConfig() {
		super();
	}

	/**
	 * The join service uses the toast base URL with no prefix or port.
	 */
	@Override
	public String getServiceURL() {
		return serverConfig.getBaseToastUrl();
	}
}
