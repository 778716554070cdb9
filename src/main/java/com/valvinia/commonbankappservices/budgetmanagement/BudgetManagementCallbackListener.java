/*
 * Lets the confirmation dialog ask its host activity to close.
 */
package com.valvinia.commonbankappservices.budgetmanagement;

public interface BudgetManagementCallbackListener {
	public void setShouldClose(boolean shouldClose);
}
