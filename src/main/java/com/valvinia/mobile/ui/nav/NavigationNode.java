package com.valvinia.mobile.ui.nav;

/**
 * One rule: when a caller's fromMethod reports fromResult, go to redirectActivity if set, else
 * toActivity. The caller class is the map key, not fromActivity.
 */
public class NavigationNode {
	private String fromActivity;
	private String toActivity;

	/**
	 * if the fragment which returned the result required further redirection to a different fragment than "toActivity",
	 * this variable will be used
	 */
	private String redirectActivity;

	/**
	 * The method which triggered this action, in case of multiple actions on the same class.
	 */
	private String fromMethod;
	private String fromResult;

	public String getFromActivity() {
		return fromActivity;
	}

	public void setFromActivity(String fromActivity) {
		this.fromActivity = fromActivity;
	}

	public String getToActivity() {
		return toActivity;
	}

	public void setToActivity(String toActivity) {
		this.toActivity = toActivity;
	}

	public String getRedirectActivity() {
		return redirectActivity;
	}

	public void setRedirectActivity(String redirectActivity) {
		this.redirectActivity = redirectActivity;
	}

	public String getFromMethod() {
		return fromMethod;
	}

	public void setFromMethod(String fromMethod) {
		this.fromMethod = fromMethod;
	}

	public String getFromResult() {
		return fromResult;
	}

	public void setFromResult(String fromResult) {
		this.fromResult = fromResult;
	}

	/**
	 * fromAction is stored as fromMethod.
	 */
	public NavigationNode(String toActivity, String fromAction, String fromResult) {

		this.toActivity = toActivity;
		this.fromMethod = fromAction;
		this.fromResult = fromResult;
	}
	
	/**
	 * fromResult stays null, so lookups must pass a null result.
	 */
	public NavigationNode(String toActivity, String fromAction) {

		this.toActivity = toActivity;
		this.fromMethod = fromAction;

	}

}
