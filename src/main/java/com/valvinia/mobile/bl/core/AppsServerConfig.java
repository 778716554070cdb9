/*
 * Uses the serverConfig value from getMagicOtpUrl as this configuration's service URL.
 */
package com.valvinia.mobile.bl.core;

public class AppsServerConfig implements ServerConfigInterface {

	public String getServiceURL() {
        return serverConfig.getMagicOtpUrl();
	}
}
