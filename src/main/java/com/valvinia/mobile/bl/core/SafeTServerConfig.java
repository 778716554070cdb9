/*
 * Returns the SafeT base URL alone as the service URL, with no prefix.
 */
package com.valvinia.mobile.bl.core;

public class SafeTServerConfig implements ServerConfigInterface {
    public SafeTServerConfig() {
        super();
    }

    @Override
    public String getServiceURL() {
        return serverConfig.getBaseSafeTUrl();
    }
}
