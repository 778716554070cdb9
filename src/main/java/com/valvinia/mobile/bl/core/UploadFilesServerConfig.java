/*
 * Builds the upload-files service URL from the proxy base URL and prefix, putting the proxy port
 * in only when it is non-zero.
 */
package com.valvinia.mobile.bl.core;

public class UploadFilesServerConfig implements ServerConfigInterface
{

	@Override
	public String getServiceURL() {
		// The port is appended right after the base URL with no separator, so port 0 gives base +
		// prefix.
		return (serverConfig.getProxyPort() == 0)
				? serverConfig.getBaseProxyUrl() + serverConfig.getUploadFilesServicePrefix()
				: serverConfig.getBaseProxyUrl() + serverConfig.getProxyPort() + serverConfig.getUploadFilesServicePrefix();
	}
}
