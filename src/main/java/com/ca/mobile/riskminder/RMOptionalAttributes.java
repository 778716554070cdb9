/*
 * Lists optional device attributes, each tagged with the name of its group: location, wifi,
 * camera, bluetooth, telephony, system or extra. The telephony and extra entries share their names
 * with the switches in RMTelephonyDetails and RMExtraDetails.
 */
package com.ca.mobile.riskminder;

public class RMOptionalAttributes {

	public enum optionalAttributes {

		// Location
		LATITUDE("location"), LONGITUDE("location"),
		// WiFi
		NETMASK("wifi"), BROADCAST("wifi"), GATEWAY("wifi"), CONNECTED("wifi"),
		// Camera
		FRONT_CAM_SUPPORTED_PICTURE_FORMATS("camera"), REAR_CAM_SUPPORTED_PICTURE_FORMATS(
				"camera"), FRONT_CAM_SUPPORTED_PICTURE_SIZES("camera"), REAR_CAM_SUPPORTED_PICTURE_SIZES(
				"camera"), NUMBER_OF_CAMERAS("camera"), REAR_CAM("camera"), FRONT_CAM(
				"camera"), AUTO_FOCUS("camera"), FLASH("camera"),
		// Bluetooth
		MAC_ADDRESS("bluetooth"), SUPPORTED("bluetooth"), BLUETOOTH_CONNECTED(
				"bluetooth"),
		// Telephony
		CARRIER_NAME("telephony"), IS_ROAMING_NETWORK("telephony"), CARRIER_ISO_COUNTRY_CODE(
				"telephony"), NETWORK_TYPE("telephony"), SIM_OPERATOR_NAME(
				"telephony"), CARRIER_MOBILE_COUNTRY_CODE("telephony"), CARRIER_MOBILE_NETWORK_CODE(
				"telephony"), SIM_ISO_COUNTRY_CODE("telephony"), PHONE_TYPE(
				"telephony"),
		// system
		RADIO("system"), DEBUGGER_ATTACHED("system"), LOCALE("system"),
		// extra details
		ACCOUNT("extra"), SECURITY_POLICY("extra");

		/**
		 * Group name given by each constant and returned unchanged by getJsonObj; several
		 * constants share one value.
		 */
		String JSONObj;

		private optionalAttributes(String obj) {
			JSONObj = obj;
		}

		public String getJsonObj() {
			return JSONObj;
		}
	}
}
