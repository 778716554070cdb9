package com.valvinia.mobile.commonwizards.cashback;

/**
 * What the cash-back details dialog keeps of each company it can page through before the
 * company's details are fetched: its id, where it is, how far it is, and whether its details were
 * asked for and have come back.
 */
public class CashBackMinimalCompanyData {

	private int companyId;
	private double lat;
	private double lon;
	private String distance;
	private boolean dataRetrievalRequestSent;
	private boolean dataRetrievalRequestReturned;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isDataRetrievalRequestSent() {
		return dataRetrievalRequestSent;
	}

	public void setDataRetrievalRequestSent(boolean dataRetrievalRequestSent) {
		this.dataRetrievalRequestSent = dataRetrievalRequestSent;
	}

	public boolean isDataRetrievalRequestReturned() {
		return dataRetrievalRequestReturned;
	}

	public void setDataRetrievalRequestReturned(boolean dataRetrievalRequestReturned) {
		this.dataRetrievalRequestReturned = dataRetrievalRequestReturned;
	}
}
