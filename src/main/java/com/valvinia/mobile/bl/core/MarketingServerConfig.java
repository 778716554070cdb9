/*
 * Returns the marketing service URL as the base marketing URL followed by the marketing service
 * prefix.
 */
package com.valvinia.mobile.bl.core;

/**
 * Returns base URL and prefixes for the marketing service
 * 
 */
public class MarketingServerConfig implements ServerConfigInterface {

	public MarketingServerConfig() {
		super();
	}

	@Override
	public String getServiceURL() {
		// Both branches build the same string, so the proxy port does not change the result.
		if (serverConfig.getProxyPort() == 0) {
			return serverConfig.getBaseMarketingUrl()
					+ serverConfig.getMarketingServicePrefix();
		}
		return serverConfig.getBaseMarketingUrl()
				+ serverConfig.getMarketingServicePrefix();
	}
}
