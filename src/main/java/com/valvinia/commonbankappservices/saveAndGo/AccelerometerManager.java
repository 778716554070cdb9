package com.valvinia.commonbankappservices.saveAndGo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the device's accelerometer for one AccelerometerListener at a time: hands on every
 * reading and reports a shake when the acceleration beyond gravity passes a threshold.
 */
public class AccelerometerManager {

	private static final float SHAKE_THRESHOLD = 15f;
	private static final long SHAKE_INTERVAL_MS = 200;

	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static AccelerometerListener listener;
	private static boolean running = false;
	private static long lastShake = 0;

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			AccelerometerListener l = listener;
			if (l == null) {
				return;
			}
			l.onAccelerationChanged(x, y, z);
			float force = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
			long now = System.currentTimeMillis();
			if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL_MS) {
				lastShake = now;
				l.onShake(force);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor s, int accuracy) {
		}
	};

	public static boolean isSupported(Context context) {
		if (sensorManager == null && context != null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static boolean isListening() {
		return running;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		if (sensorManager == null) {
			return;
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return;
		}
		listener = accelerometerListener;
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		running = false;
		listener = null;
	}
}
