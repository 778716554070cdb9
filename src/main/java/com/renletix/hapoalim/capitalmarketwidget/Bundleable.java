/*
 * Implementations save their state to an Android Bundle and restore it from one.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.os.Bundle;

public interface Bundleable {

	public void fromBundle(Bundle bundle);
	
	public Bundle toBundle();
	
	
}
