/*
 * Holds the same three banner properties as BannerConfiguration, but is marked as an XML root
 * element so JAXB can read or write it directly.
 */
package com.branotec.entities.transaction;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB binds through the public getter and setter pairs and needs a no-argument constructor, so
 * renaming an accessor changes the expected element name.
 */
@XmlRootElement
public class BannerConfigurationLoader {
	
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
