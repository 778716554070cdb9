/*
 * Builds CA service addresses from serverConfig: the standard URL, a separate biz URL, and a
 * file-access URL.
 */
package com.valvinia.mobile.bl.core;

public class CAServerConfig implements ServerConfigInterface {

	public String getServiceURL() {
        // Port 0 means no port: base plus prefix; otherwise the number is concatenated as is, so
        // base "B", port 8443 and prefix "/p" give "B8443/p".
        return serverConfig.getCaPort()==0 ?
                serverConfig.getBaseCaUrl()+serverConfig.getCaServicePrefix() : serverConfig.getBaseCaUrl()+serverConfig.getCaPort()+serverConfig.getCaServicePrefix();                                
	}

	public String getBizServiceURL() {
        return serverConfig.getBizCaUrl();
	}
	
	/**
	 * Always omits the port, unlike getServiceURL.
	 */
	public String getServiceFileAccURL() {
        return serverConfig.getBaseCaUrl()+serverConfig.getCaServicePrefix();
	}
}
