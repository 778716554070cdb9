package com.branotec.entities.transaction;

/**
 * The full details of one cash-back company and its deals.
 */
public class CashBackExpandedDetails {

	private int companyID;
	private String companyName;
	private String companyLogo;
	private String companyPhone;
	private String companyURL;
	private String address;
	private String discount;
	private String distance;
	private String latitude;
	private String longitude;
	private String casualDealName;
	private String casualDealDesc;
	private String casualDealImg;
	private String casualToDate;
	private String fixedDealName;
	private String fixedDealDesc;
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

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getCompanyURL() {
		return companyURL;
	}

	public void setCompanyURL(String companyURL) {
		this.companyURL = companyURL;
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

	public String getCasualDealDesc() {
		return casualDealDesc;
	}

	public void setCasualDealDesc(String casualDealDesc) {
		this.casualDealDesc = casualDealDesc;
	}

	public String getCasualDealImg() {
		return casualDealImg;
	}

	public void setCasualDealImg(String casualDealImg) {
		this.casualDealImg = casualDealImg;
	}

	public String getCasualToDate() {
		return casualToDate;
	}

	public void setCasualToDate(String casualToDate) {
		this.casualToDate = casualToDate;
	}

	public String getFixedDealName() {
		return fixedDealName;
	}

	public void setFixedDealName(String fixedDealName) {
		this.fixedDealName = fixedDealName;
	}

	public String getFixedDealDesc() {
		return fixedDealDesc;
	}

	public void setFixedDealDesc(String fixedDealDesc) {
		this.fixedDealDesc = fixedDealDesc;
	}

	public String getFixedDealImg() {
		return fixedDealImg;
	}

	public void setFixedDealImg(String fixedDealImg) {
		this.fixedDealImg = fixedDealImg;
	}
}
