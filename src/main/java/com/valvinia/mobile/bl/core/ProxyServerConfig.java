/*
 * Builds proxy URLs from the base proxy URL; the service URL includes the port only when it is
 * neither 0 nor 80.
 */
package com.valvinia.mobile.bl.core;

/**
 * Returns base URL and prefixes for the proxy service
 * 
 * 
 */
public class ProxyServerConfig implements ServerConfigInterface {

	public ProxyServerConfig() {
		super();
	}

	@Override
	public String getServiceURL() {
		// Port 80 is treated like no port, e.g. 80 gives base + prefix while 8080 gives base +
		// "8080" + prefix.
		if (serverConfig.getProxyPort() == 0 || serverConfig.getProxyPort() == 80) {
			return serverConfig.getBaseProxyUrl()
					+ serverConfig.getProxyServicePrefix();
		}
		return serverConfig.getBaseProxyUrl() + serverConfig.getProxyPort()
				+ serverConfig.getProxyServicePrefix();
	}

	public String getServiceFileAccURL() {
		return serverConfig.getBaseProxyUrl()
				+ serverConfig.getProxyServiceFileprefix();
	}
}
