/*
 * Top of the server properties tree. The "CAConfig" key maps to ServerPropsRoot, whose oss list
 * holds ServerPropsOS entries and their ServerPropsApp apps, and the "Notifications" key maps to
 * Notifications. Both are null until set or deserialized.
 */
package com.valvinia.mobile.bl.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerProps {
	@JsonProperty("CAConfig")
	private ServerPropsRoot caConfig;

	@JsonProperty("Notifications")
	private Notifications notifications;

	public ServerProps(){}

	public ServerProps(ServerPropsRoot caConfig, Notifications notifications){
		this.caConfig = caConfig;
		this.notifications = notifications;
	}

	public ServerPropsRoot getCaConfig() {
		return caConfig;
	}

	public void setCaConfig(ServerPropsRoot caConfig) {
		this.caConfig = caConfig;
	}

	public Notifications getNotifications() {
		return notifications;
	}

	public void setNotifications(Notifications notifications) {
		this.notifications = notifications;
	}
}
