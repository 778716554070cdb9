/*
 * Receives the end of a world load, either a finish signal or a failure message.
 */
package com.valvinia.commonbankappservices.accounts;

public abstract class WorldLoadCallback {

	public abstract void onLoadFailed(String errorMsg);
	public abstract void onLoadFinished();

}
