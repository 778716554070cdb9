package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.Collection;

/**
 * Response payload that adds these fields to ServiceResponse. No method of the parent is
 * overridden here.
 */
public class BeaconTriggerBranch extends ServiceResponse {

	/**
	 * Values are kept as raw Strings with no parsing or range checks. Any conversion happens in
	 * callers, and malformed input fails there, not here.
	 */
	private String locationClientDeviceTimeout;
	private String deviceId;
	private String calibratedPower;
	private String deviceDesc;
	/**
	 * Stored by reference. setRegions keeps the caller's collection and getRegions returns that
	 * same instance, so a change made through either side is seen by both. The field is null until
	 * set.
	 */
	private Collection<BeaconRegion> regions;
	private String status;
	private String statusMessage;
	private String session;

	/**
	 * @return the locationClientDeviceTimeout
	 */
	public String getLocationClientDeviceTimeout() {
		return locationClientDeviceTimeout;
	}

	/**
	 * @param locationClientDeviceTimeout
	 *            the locationClientDeviceTimeout to set
	 */
	public void setLocationClientDeviceTimeout(String locationClientDeviceTimeout) {
		this.locationClientDeviceTimeout = locationClientDeviceTimeout;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the calibratedPower
	 */
	public String getCalibratedPower() {
		return calibratedPower;
	}

	/**
	 * @param calibratedPower
	 *            the calibratedPower to set
	 */
	public void setCalibratedPower(String calibratedPower) {
		this.calibratedPower = calibratedPower;
	}

	/**
	 * @return the deviceDesc
	 */
	public String getDeviceDesc() {
		return deviceDesc;
	}

	/**
	 * @param deviceDesc
	 *            the deviceDesc to set
	 */
	public void setDeviceDesc(String deviceDesc) {
		this.deviceDesc = deviceDesc;
	}

	/**
	 * @return the regions
	 */
	public Collection<BeaconRegion> getRegions() {
		return regions;
	}

	/**
	 * @param regions
	 *            the regions to set
	 */
	public void setRegions(Collection<BeaconRegion> regions) {
		this.regions = regions;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @param statusMessage
	 *            the statusMessage to set
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * @return the session
	 */
	public String getSession() {
		return session;
	}

	/**
	 * @param session
	 *            the session to set
	 */
	public void setSession(String session) {
		this.session = session;
	}

}
