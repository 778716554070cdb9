/*
 * Builds marketing and cashback addresses by joining serverConfig's base marketing URL with
 * cashback, slider or company prefixes; the last two helpers are static.
 */
package com.valvinia.mobile.bl.core;

public class CashBackServerConfig implements ServerConfigInterface {

	public String getServiceURL() {
        // Both branches build the same string, base marketing URL plus cashback prefix, so the
        // proxy port does not change the result.
        return serverConfig.getProxyPort()==0 ?
                serverConfig.getBaseMarketingUrl()+serverConfig.getCashbackServicePrefix() : serverConfig.getBaseMarketingUrl()+serverConfig.getCashbackServicePrefix();
	}

	public String getHPSliderURL() {
        // Also yields the same value for either port case: base plus slider prefix.
        return serverConfig.getProxyPort()==0 ?
                serverConfig.getBaseMarketingUrl()+serverConfig.getCashbackServiceHpSliderPrefix() : serverConfig.getBaseMarketingUrl()+serverConfig.getCashbackServiceHpSliderPrefix();
	}

	public static String getBaseMarketingURL() {
        return serverConfig.getBaseMarketingUrl();
	}
	
	public static String getCompanyURLPrefix() {
        return serverConfig.getBaseMarketingUrl()+serverConfig.getCashbackServiceCompanyUrlPrefix();
	}
}
