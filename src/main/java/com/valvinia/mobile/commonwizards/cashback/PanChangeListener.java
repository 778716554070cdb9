package com.valvinia.mobile.commonwizards.cashback;

import com.google.android.gms.maps.model.LatLng;

/**
 * 
 * Interface to manage google map pan changes and updates
 *
 */
public interface PanChangeListener {

	
	/**
	 * Receives the map centre and the camera centre when the map is panned.
	 */
	public void onPan(LatLng mapCentre, LatLng cameraCentre);
	
	
	
}
