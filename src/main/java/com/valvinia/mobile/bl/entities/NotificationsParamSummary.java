/*
 * Wraps a list of NotificationsParamItem, which is null until setParams is called; the getter
 * returns that same list.
 */
package com.valvinia.mobile.bl.entities;

import java.util.List;

public class NotificationsParamSummary {
	private List<NotificationsParamItem> params;

	public List<NotificationsParamItem> getParams() {
		return params;
	}

	public void setParams(List<NotificationsParamItem> params) {
		this.params = params;
	}
	
}
