/*
 * Adds a Bitmap image to a cashback category so it can be shown as a grid item; Copy fills in the
 * category fields from another instance.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.graphics.Bitmap;

import com.branotec.entities.transaction.CashBackCategory;

public class CashBackCategoryGridItem extends CashBackCategory {
	Bitmap image;
	
	public CashBackCategoryGridItem() {
		super();
	}
	
	/**
	 * Copies the id, name, image name and order id. The Bitmap is not copied and keeps whatever
	 * was set before.
	 */
	public void Copy(CashBackCategory parentCat) {
		this.setCategoryID(parentCat.getCategoryID());
		this.setCategoryName(parentCat.getCategoryName());
		this.setImageName(parentCat.getImageName());
		this.setOrderID(parentCat.getOrderID());
	}
	
	public Bitmap getImage() {
		return this.image;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
}
