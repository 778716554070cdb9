/*
 * Pairs a world's fragment with its WorldTypeEnum so the loader can find a page by type; both
 * fields can be replaced through the setters.
 */
package com.valvinia.commonbankappservices.accounts;

import android.support.v4.app.Fragment;

import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class UserWorld {

	private Fragment		fragment;
	private WorldTypeEnum	worldType;

	public UserWorld(Fragment fragment, WorldTypeEnum worldType){
		this.fragment = fragment; 
		this.worldType = worldType;
	}

	public Fragment getFragment() {
		return fragment;
	}
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	public WorldTypeEnum getWorldType() {
		return worldType;
	}
	public void setWorldType(WorldTypeEnum worldType) {
		this.worldType = worldType;
	}
}
