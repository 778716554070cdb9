package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply with one branch's details. All values are text, coordinates included.
 */
public class BranchDetails extends ServiceResponse {

	private String misparSnif;
	private String shemSnif;
	private String address;
	private String telephone;
	private String fax;
	private String openingHours;
	private String snifManager;
	private String snifServices;
	private String latitude;
	private String longitude;

	public String getMisparSnif() {
		return misparSnif;
	}

	public void setMisparSnif(String misparSnif) {
		this.misparSnif = misparSnif;
	}

	public String getShemSnif() {
		return shemSnif;
	}

	public void setShemSnif(String shemSnif) {
		this.shemSnif = shemSnif;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public String getSnifManager() {
		return snifManager;
	}

	public void setSnifManager(String snifManager) {
		this.snifManager = snifManager;
	}

	public String getSnifServices() {
		return snifServices;
	}

	public void setSnifServices(String snifServices) {
		this.snifServices = snifServices;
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
}
