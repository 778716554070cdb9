/*
 * Holds the "oss" list of per-OS entries under the CAConfig key; the list is null until set and is
 * returned as the same reference.
 */
package com.valvinia.mobile.bl.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ServerPropsRoot {

	@JsonProperty("oss")
	private List<ServerPropsOS> oss;

	public ServerPropsRoot(){}

	public ServerPropsRoot(List<ServerPropsOS> oss){
		this.oss = oss;
	}

	public List<ServerPropsOS> getOss() {
		return oss;
	}

	public void setOss(List<ServerPropsOS> oss) {
		this.oss = oss;
	}
}
