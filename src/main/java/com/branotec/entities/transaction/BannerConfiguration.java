/*
 * Bundles three banner layouts into one object: a single full banner, a banner collection and a
 * main, left and right banner group. Each property starts null, and nothing here requires any of
 * them to be set.
 */
package com.branotec.entities.transaction;

public class BannerConfiguration {	
	
	private Banner fullBanner;
	private BannerCollection bannerCollection;
	private BannerAndAction bannerAndAction;
	
	public Banner getFullBanner() {
		return fullBanner;
	}
	public void setFullBanner(Banner fullBanner) {
		this.fullBanner = fullBanner;
	}
	public BannerCollection getBannerCollection() {
		return bannerCollection;
	}
	public void setBannerCollection(BannerCollection bannerCollection) {
		this.bannerCollection = bannerCollection;
	}
	public BannerAndAction getBannerAndAction() {
		return bannerAndAction;
	}
	public void setBannerAndAction(BannerAndAction bannerAndAction) {
		this.bannerAndAction = bannerAndAction;
	}	
}
