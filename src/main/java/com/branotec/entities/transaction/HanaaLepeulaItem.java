package com.branotec.entities.transaction;

/**
 * One action offered on a page: the page it belongs to, its name and the page it opens.
 */
public class HanaaLepeulaItem {

	private String pageId;
	private String actionName;
	private String pageIdAction;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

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
