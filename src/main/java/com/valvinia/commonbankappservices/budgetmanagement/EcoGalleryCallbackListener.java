package com.valvinia.commonbankappservices.budgetmanagement;

/**
 * BudgetManagementStep1 implements this but ignores the position.
 */
public interface EcoGalleryCallbackListener { 

	/**
	 * This is a callback when page is changed in the EcoGallery
	 * @param position - new position in the EcoGallery
	 */
	public void onPageChanged (int position);
}
