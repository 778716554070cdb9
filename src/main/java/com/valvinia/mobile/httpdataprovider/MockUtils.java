/*
 * Holds one process-wide selected user name in a singleton created on the first getInstance call.
 * The mock provider reads this name to choose the per-user stub folder, and it starts as an empty
 * string.
 */
package com.valvinia.mobile.httpdataprovider;

public class MockUtils {

	private static MockUtils instance = null;
	private String selectedUserName ="";
	
    private MockUtils() {
    }

    public static MockUtils getInstance() {
        if (instance == null) {
            synchronized (MockUtils.class) {
                if (instance == null) {
                	instance = new MockUtils();
                }
            }
        }
        return instance;
    }

	public String getSelectedUserName() {
		return selectedUserName;
	}

	public void setSelectedUserName(String selectedUserName) {
		this.selectedUserName = selectedUserName;
	}
}
