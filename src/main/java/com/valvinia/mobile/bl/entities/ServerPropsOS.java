/*
 * One OS entry in the server properties tree, pairing an osName with its list of ServerPropsApp
 * entries.
 */
package com.valvinia.mobile.bl.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ServerPropsOS {
	/**
	 * Text for matching the Android entry by osName; nothing in this class compares against it.
	 */
	public static final String OS_ANDROID = "Android";

	@JsonProperty("osName")
	private String osName;

	@JsonProperty("apps")
	private List<ServerPropsApp> apps;

	public ServerPropsOS(){}

	public ServerPropsOS(String osName, List<ServerPropsApp> apps){
		this.osName = osName;
		this.apps = apps;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public List<ServerPropsApp> getApps() {
		return apps;
	}

	public void setApps(List<ServerPropsApp> apps) {
		this.apps = apps;
	}
}
