/*
 * Singleton accelerometer listener that turns readings into shake counts and passes each count to
 * one callback. registerToShake subscribes once. onSensorChanged converts the axes to g and
 * measures total force only when the x reading passes fixed bounds. It then ignores hits that come
 * too close together and resets the count after a quiet gap. Because its state lives in the
 * object, unRegisterToShake or clear must be called to stop events.
 */
package com.branotec.utils.widgets.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import com.branotec.utils.LogUtils
import java.lang.ref.WeakReference

object ShakeDetector : SensorEventListener {

//region properties
    private var mSensorManager: SensorManager? = null
    private var mAccelerometer: Sensor? = null
    private var mLogoutListener: ((Int) -> Unit)? = null
    private var mShakeTimestamp: Long = 0
    private var mShakeCount: Int = 0
//endregion

//region initialization
    private var mShake_Slop_TimeMs = 150
    private var mShake_Count_Rest_TimeMs = 1500
    private var gForce: Double = 0.0
    private var maxRange: Float = 0F
    private var mShake_Threshold_Gravity = 2F
//endregion

//region public
    /**
     * register shake detector to shake sensor
     * @param context - weak reference to the context
     */
    fun registerToShake(context: WeakReference<Context>): ShakeDetector {
        // Guarded so repeat calls do not register twice; if the context is already gone, the
        // manager stays null and nothing is registered.
        if (mSensorManager == null) {
            mSensorManager = context.get()?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            mAccelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            mSensorManager?.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI)
        }
        return this
    }

    /**
     * unregister shake detector from shake sensor
     */
    fun unRegisterToShake() {
        if (mSensorManager != null) {
            mSensorManager?.unregisterListener(this, mAccelerometer)
            // Nulling the manager lets a later registerToShake subscribe again.
            mSensorManager = null
            mAccelerometer = null
        }
    }
//endregion

//region 'Implement sensor callback'
    override fun onSensorChanged(event: SensorEvent?) {
        var googV = 9.80665F
        val xAccel = event?.values?.get(0)
        val yAccel = event?.values?.get(1)
        val zAccel = event?.values?.get(2)
        val gX = xAccel?.div(googV)
        val gY = yAccel?.div(googV)
        val gZ = zAccel?.div(googV)

        // gForce will be close to 1 when there is no movement
        if (gX != null && gY != null && gZ != null) {
            if ((gX > 2.2 || gX < -2.0)){
                gForce = Math.sqrt((gX * gX + gY * gY + gZ * gZ).toDouble())
            } else if (maxRange < 40 && (gX > 1.95 || gX <= -1.9)){
                gForce = Math.sqrt((gX * gX + gY * gY + gZ * gZ).toDouble())
            }else {
                gForce = 0.0
            }
        }
        val gX2 = gX?.minus(gForce) ?: 0.0

        // With gX -3, gY 0 and gZ 1, gForce is about 3.16 and gX2 about -6.16, so the hit counts.
        // With gX 3 and the same other axes, gX2 is about -0.16, so it is ignored.
        if (gForce > mShake_Threshold_Gravity && Math.abs(gX2) >= 0.8) {
            val now = System.currentTimeMillis()
            // ignore shake events too close to each other
            if (mShakeTimestamp + mShake_Slop_TimeMs > now) {
                return
            }
            // reset the shake count after a rest period of no shakes
            if (mShakeTimestamp + mShake_Count_Rest_TimeMs < now) {
                mShakeCount = 0
            }
            mShakeTimestamp = now
            val nextTotal = ++mShakeCount
            LogUtils.d("Shake Detector", "Count: $nextTotal")
            mLogoutListener?.invoke(nextTotal)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
//endregion

    fun setLogoutListener(mLogoutListener: ((Int) -> Unit)?) {
        this.mLogoutListener = mLogoutListener
    }

    fun clear() {
        mLogoutListener = null
        unRegisterToShake()
        Log.i("jordan", "left the building")
    }

}
