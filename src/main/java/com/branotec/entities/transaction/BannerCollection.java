package com.branotec.entities.transaction;

import java.util.List;

/**
 * The collection of banners of a banner configuration: the gate's multiple-wizards card shows one
 * tile per banner.
 */
public class BannerCollection {

	private List<Banner> banner;

	public List<Banner> getBanner() {
		return banner;
	}
}
