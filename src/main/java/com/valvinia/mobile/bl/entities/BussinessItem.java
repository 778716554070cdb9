/*
 * Holds one business entry mapped from JSON by the annotated keys: company details, location,
 * fixed and casual deals with names, images and date ranges, and a distance. Every value,
 * including distance and coordinates, arrives as a String. getDistanceFloat parses the distance,
 * and compareTo orders entries by that parsed value, so sorting by natural order puts them in
 * ascending distance.
 */
package com.valvinia.mobile.bl.entities;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BussinessItem implements Comparable{

	@JsonProperty("companyID")
	private String companyID;
	
	@JsonProperty("companyName")
	private String companyName;

	@JsonProperty("businessId")
	private String businessId;
	
	@JsonProperty("address")
	private String address;

	@JsonProperty("discount")
	private String discount;

	/**
	 * Kept as raw text; read it as a number through getDistanceFloat, which also drives the
	 * ordering.
	 */
	@JsonProperty("distance")
	private String distance;
	
	@JsonProperty("fixedDealName")
	private String fixedDealName;

	@JsonProperty("casualDealName")
	private String casualDealName;
	
	/**
	 * Deal dates are kept as server text, and nothing in this class parses or compares them.
	 */
	@JsonProperty("fixedFromDate")
	private String fixedFromDate;
	
	@JsonProperty("fixedToDate")
	private String fixedToDate;
	
	@JsonProperty("casualDealImg")
	private String casualDealImg;
	
	@JsonProperty("fixedDealImg")
	private String fixedDealImg;
	
	@JsonProperty("companyLogo")
	private String companyLogo;

	/**
	 * Latitude and longitude are stored as strings and never parsed here.
	 */
	@JsonProperty("latitude")
	private String latitude;
	
	@JsonProperty("longitude")
	private String longitude;
	
	@JsonProperty("casualFromDate")
	private String casualFromDate;
	
	@JsonProperty("casualToDate")
	private String casualToDate;
	
	

	public String getCasualToDate() {
		return casualToDate;
	}

	public void setCasualToDate(String casualToDate) {
		this.casualToDate = casualToDate;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCasualDealName() {
		return casualDealName;
	}

	public void setCasualDealName(String casualDealName) {
		this.casualDealName = casualDealName;
	}


	public String getCasualFromDate() {
		return casualFromDate;
	}

	public void setCasualFromDate(String casualFromDate) {
		this.casualFromDate = casualFromDate;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFixedDealName() {
		return fixedDealName;
	}

	public void setFixedDealName(String fixedDealName) {
		this.fixedDealName = fixedDealName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCasualDealImg() {
		return casualDealImg;
	}

	public void setCasualDealImg(String casualDealImg) {
		this.casualDealImg = casualDealImg;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}


	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getFixedDealImg() {
		return fixedDealImg;
	}

	public void setFixedDealImg(String fixedDealImg) {
		this.fixedDealImg = fixedDealImg;
	}

	public String getFixedFromDate() {
		return fixedFromDate;
	}

	public void setFixedFromDate(String fixedFromDate) {
		this.fixedFromDate = fixedFromDate;
	}

	public String getFixedToDate() {
		return fixedToDate;
	}

	public void setFixedToDate(String fixedToDate) {
		this.fixedToDate = fixedToDate;
	}

	/**
	 * Returns 0 for a null or empty distance and for text that Float.valueOf rejects, because the
	 * exception is swallowed. For example, "2.75" gives 2.75f and "abc" gives 0.
	 */
	public float getDistanceFloat(){
		float distanceFloat = 0;
		
		if(!TextUtils.isEmpty(distance)){
			try {
				distanceFloat = Float.valueOf(distance);
			} catch (Exception e) {
			}
		}
		
		return distanceFloat;
	}
	
	@Override
	public int compareTo(Object loBussinessItem) {
		// Orders by ascending parsed distance, so 1.5 against 3.0 returns -1. A missing or
		// unparseable distance compares as 0 and sorts before positive distances. A "NaN" distance
		// compares equal to everything, because both comparisons are false. The raw Comparable
		// argument is cast without a check, so a non-BussinessItem throws ClassCastException and
		// null throws NullPointerException.
		return getDistanceFloat() > (((BussinessItem) loBussinessItem).getDistanceFloat()) ? 1 : getDistanceFloat() < (((BussinessItem) loBussinessItem).getDistanceFloat()) ? -1 : 0;
	}
	
}
