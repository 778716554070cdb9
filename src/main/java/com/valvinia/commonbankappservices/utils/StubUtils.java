/*
 * Holds a Context taken from an injected Guice provider during construction.
 */
package com.valvinia.commonbankappservices.utils;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class StubUtils {
	
	Context context;
	
	@Inject
	StubUtils(Provider<Context> context) {
		this.context = context.get();
	}


}
