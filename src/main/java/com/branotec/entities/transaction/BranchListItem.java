package com.branotec.entities.transaction;

/**
 * One branch of the branch list. All values are text, coordinates included.
 */
public class BranchListItem {

	private String snifNumber;
	private String shemSnif;
	private String city;
	private String street;
	private String houseNum;
	private String addressString;
	private String latitude;
	private String longitude;
	private String withdrawSms;

	public String getSnifNumber() {
		return snifNumber;
	}

	public void setSnifNumber(String snifNumber) {
		this.snifNumber = snifNumber;
	}

	public String getShemSnif() {
		return shemSnif;
	}

	public void setShemSnif(String shemSnif) {
		this.shemSnif = shemSnif;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getAddressString() {
		return addressString;
	}

	public void setAddressString(String addressString) {
		this.addressString = addressString;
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

	public String getWithdrawSms() {
		return withdrawSms;
	}

	public void setWithdrawSms(String withdrawSms) {
		this.withdrawSms = withdrawSms;
	}
}
