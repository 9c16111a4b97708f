package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tencent.mobileqq.utils.ProximitySensor;

/** The proximity sensor's readings: near when the distance is below the sensor's range; the sensor's listener hears each change. */
public class ProximityEventListener implements SensorEventListener {
	final ProximitySensor sensor;

	public ProximityEventListener(ProximitySensor sensor) {
		this.sensor = sensor;
	}

	public void onSensorChanged(SensorEvent event) {
		boolean near = event.values.length > 0 && event.values[0] < sensor.maxRange;
		if (near != sensor.near) {
			sensor.near = near;
			ProximitySensor.ProximityChangeListener l = sensor.listener;
			if (l != null) {
				l.onProximityChanged(near);
			}
		}
	}

	public void onAccuracyChanged(Sensor s, int accuracy) {
	}
}
