/*
 * Builds the REST URL as base proxy URL, a slash, the session's REST prefix, then the configured
 * REST service prefix.
 */
package com.valvinia.mobile.bl.core;

public class RestServerConfig implements ServerConfigInterface {

	public RestServerConfig() {
		super();
	}

	public String getServiceURL() {
		return serverConfig.getBaseProxyUrl()
				+ "/" + UserSessionData.getInstance().getRestPrefix() + serverConfig.getRestServicePrefix();
	}
}
