package com.valvinia.mobile.commonwizards.cashback;

import com.google.android.gms.maps.model.LatLng;
import com.branotec.entities.transaction.CashBackDeal;

import java.util.ArrayList;

/**
 * 
 * Class to hold the CashBack deals of a single map marker
 *
 */
public class CashBackMarkerInfo {
	
	/**
	 * The constructor always adds one deal, so the list is never empty unless a caller empties it.
	 */
	ArrayList<CashBackDeal> markerDeals = new ArrayList<>();
	LatLng latLng;
	
	
	/**
	 * Constructor method to init class values
	 * 
	 * @param latLng LatLng object
	 * @param cbDeal CashBackDeal object
	 */
	public CashBackMarkerInfo(LatLng latLng, CashBackDeal cbDeal)  {
		this.latLng = latLng;
		this.markerDeals.add(cbDeal);
	}

	/**
	 * Returns the live list, so deals added by callers join this marker.
	 */
	public ArrayList<CashBackDeal> getMarkerDeals() {
		return markerDeals;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	
	
	

}
