// Stand-in for Google Analytics v4's HitBuilders (not served by the registries here): builds the
// parameter map of a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("t", "screenview");
			return hit;
		}
	}
}
