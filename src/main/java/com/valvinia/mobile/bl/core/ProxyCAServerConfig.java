/*
 * Builds CA proxy URLs from the CA base URL: the service URL adds the proxy port when non-zero,
 * the file URL never does.
 */
package com.valvinia.mobile.bl.core;

/**
 * Returns base URL and prefixes for the CA proxy service
 * 
 * 
 */
public class ProxyCAServerConfig implements ServerConfigInterface {

	public ProxyCAServerConfig() {
		super();
	}

	@Override
	public String getServiceURL() {
		if (serverConfig.getProxyPort() == 0) {
			return serverConfig.getBaseCaUrl()
					+ serverConfig.getProxyServicePrefix();
		}
		// The port is appended as digits directly after the base URL with no separator added, e.g.
		// port 8443 gives base + "8443" + prefix.
		return serverConfig.getBaseCaUrl() + serverConfig.getProxyPort()
				+ serverConfig.getProxyServicePrefix();	
		}

	public String getServiceFileAccURL() {
		return serverConfig.getBaseCaUrl()
				+ serverConfig.getProxyServiceFileprefix();
	}
}
