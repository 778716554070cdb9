/*
 * Gives the notifications service URL as base URL plus service prefix, and the bare base URL
 * through getBaseServiceURL.
 */
package com.valvinia.mobile.bl.core;

/**
 * Returns base URL and prefixes for the notifications service
 * 
 * 
 */
public class NotificationsServerConfig implements ServerConfigInterface {

	public NotificationsServerConfig() {
		super();
	}

	@Override
	public String getServiceURL() {
		// Both branches return the same concatenation, so the proxy port has no effect here.
		if (serverConfig.getProxyPort() == 0) {
			return serverConfig.getBaseNotificationsUrl()
					+ serverConfig.getNotificationsServicePrefix();
		}

		return serverConfig.getBaseNotificationsUrl()
				+ serverConfig.getNotificationsServicePrefix();
	}

	public String getBaseServiceURL() {
		return serverConfig.getBaseNotificationsUrl();
	}
}
