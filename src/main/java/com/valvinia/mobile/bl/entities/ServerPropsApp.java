/*
 * One app entry inside a ServerPropsOS, giving its name and the isCA and isCADefault flags, mapped
 * from JSON by the annotated keys.
 */
package com.valvinia.mobile.bl.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServerPropsApp {

	@JsonProperty("appName")
	private String appName;

	/**
	 * These primitive booleans stay false when the JSON leaves out their keys, since they cannot
	 * be null.
	 */
	@JsonProperty("isCA")
	private boolean isCA;

	@JsonProperty("isCADefault")
	private boolean isCADefault;

	public ServerPropsApp(){}

	public ServerPropsApp(String appName, boolean isCA, boolean isCADefault){
		this.appName = appName;
		this.isCA = isCA;
		this.isCADefault = isCADefault;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public boolean isCA() {
		return isCA;
	}

	public void setIsCA(boolean ca) {
		isCA = ca;
	}

	public boolean isCADefault() {
		return isCADefault;
	}

	public void setIsCADefault(boolean CADefault) {
		isCADefault = CADefault;
	}
}
