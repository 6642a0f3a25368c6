/*
 * Listens to the deprecated orientation sensor at UI rate between start and stop, and passes the
 * azimuth of each reading to the listener. If the device has no sensor service or no orientation
 * sensor, nothing is ever reported. Each start needs a matching stop, because the SensorManager
 * keeps a registered listener.
 */
package cn.pridalio.youjifu.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass: reports the heading (degrees clockwise from north, 0-360) of the device while started.
 */
public class MyOrientationListener implements SensorEventListener {

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}

	private final SensorManager sensorManager;
	private OnOrientationListener listener;
	/**
	 * Starts at 0, so a first reading within one degree of north is not reported.
	 */
	private float lastX;

	public MyOrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// only changes of more than one degree are reported
			if (Math.abs(x - lastX) > 1.0 && listener != null) {
				listener.onOrientationChanged(x);
			}
			// Updated on every reading, whether reported or not, so drift of under one degree per
			// reading never reaches the listener.
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
