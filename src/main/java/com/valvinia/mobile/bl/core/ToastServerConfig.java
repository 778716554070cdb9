/*
 * Builds the toast service URL from the shared server config, putting the port in only when it is
 * non-zero.
 */
package com.valvinia.mobile.bl.core;

public class ToastServerConfig implements ServerConfigInterface
{
	
	@Override
	public String getServiceURL() {
		// No separator is added: port 8443 gives base + "8443" + prefix, while port 0 gives base +
		// prefix.
		return (serverConfig.getToastPort() == 0)
				? serverConfig.getBaseToastUrl() + serverConfig.getToastServicePrefix()
				: serverConfig.getBaseToastUrl() + serverConfig.getToastPort() + serverConfig.getToastServicePrefix();
	}
}
