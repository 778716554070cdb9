package com.branotec.entities.transaction;

/**
 * One action offered on a world's page: its name and the page it opens.
 */
public class HanaaLepeulaItem {

	private String actionName;
	private String pageIdAction;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getPageIdAction() {
		return pageIdAction;
	}

	public void setPageIdAction(String pageIdAction) {
		this.pageIdAction = pageIdAction;
	}
}
