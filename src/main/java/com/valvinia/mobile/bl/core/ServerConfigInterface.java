/*
 * Gives implementers one shared ServerConfig instance to build service URLs from.
 */
package com.valvinia.mobile.bl.core;

public interface ServerConfigInterface {
    ServerConfig serverConfig = ServerConfig.getInstance();

    public abstract String getServiceURL();

}
