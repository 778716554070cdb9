// Stand-in for the AdWords conversion reporter (not served by the registries here): records the
// conversions reported, once each unless repeats are allowed; nothing leaves the device.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AdWordsConversionReporter {

	private static final Set<String> reported = new HashSet<String>();

	public static synchronized void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		String key = conversionId + "/" + label;
		if (isRepeatable || !reported.contains(key)) {
			reported.add(key);
		}
	}
}
