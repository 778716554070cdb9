/*
 * Service URL is the DDOS marketing base joined directly to its service prefix.
 */
package com.valvinia.mobile.bl.core;

public class DDOSServerConfig implements ServerConfigInterface {

	public String getServiceURL() {
        return serverConfig.getBaseMarketingDdosUrl()+serverConfig.getMarketingDdosServicePrefix();
	}
}
