/*
 * Callback contract for raw acceleration readings and detected shake force.
 */
package com.valvinia.commonbankappservices.saveAndGo;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);

}
