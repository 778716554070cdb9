/*
 * Groups three banners, main, left and right, into one value; each slot starts null and is filled
 * only through its setter.
 */
package com.branotec.entities.transaction;

public class BannerAndAction {

	private Banner main;
	private Banner left;
	private Banner right;
	
	public Banner getMain() {
		return main;
	}
	public void setMain(Banner main) {
		this.main = main;
	}
	public Banner getLeft() {
		return left;
	}
	public void setLeft(Banner left) {
		this.left = left;
	}
	public Banner getRight() {
		return right;
	}
	public void setRight(Banner right) {
		this.right = right;
	}
	
	
}
