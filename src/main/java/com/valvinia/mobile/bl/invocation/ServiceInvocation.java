package com.valvinia.mobile.bl.invocation;

import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;

/**
 * A service invocation that gives access to its data provider.
 */
public interface ServiceInvocation {

	/**
	 * Declared as the concrete cachable type, so callers need no cast.
	 */
	public CachableHttpDataProvider getDataProvider();
}
