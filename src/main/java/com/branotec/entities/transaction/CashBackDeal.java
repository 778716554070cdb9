package com.branotec.entities.transaction;

/**
 * One cash-back deal of a company, with the company's place.
 */
public class CashBackDeal {

	private int companyID;
	private String companyName;
	private String companyLogo;
	private String address;
	private String discount;
	private String distance;
	private String latitude;
	private String longitude;
	private String casualDealName;
	private String casualDealImg;
	private String fixedDealName;
	private String fixedDealImg;

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCasualDealName() {
		return casualDealName;
	}

	public void setCasualDealName(String casualDealName) {
		this.casualDealName = casualDealName;
	}

	public String getCasualDealImg() {
		return casualDealImg;
	}

	public void setCasualDealImg(String casualDealImg) {
		this.casualDealImg = casualDealImg;
	}

	public String getFixedDealName() {
		return fixedDealName;
	}

	public void setFixedDealName(String fixedDealName) {
		this.fixedDealName = fixedDealName;
	}

	public String getFixedDealImg() {
		return fixedDealImg;
	}

	public void setFixedDealImg(String fixedDealImg) {
		this.fixedDealImg = fixedDealImg;
	}
}
