/*
 * Builds the service URL from the Lisa URL, a slash and the REST prefix.
 */
package com.valvinia.mobile.bl.core;

public class LisaServerConfig implements ServerConfigInterface {
	public LisaServerConfig() {
		super();
	}

	public String getServiceURL() {
		return serverConfig.getLisaUrl()
				+ "/" + serverConfig.getRestServicePrefix();
	}
}
