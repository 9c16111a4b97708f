package com.tencent.mobileqq.sport;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The link to the device's step counter that Module_Sport makes (createStepService(46)): it hands
 * each count of the step sensor (steps since the device started) to the account's SportManager.
 */
public class StepServiceAsync implements SensorEventListener {
    private SensorManager sensors;
    private SportManager manager;

    /** Listens to the step counter; false when the device has none. */
    public boolean start(Context context, SportManager manager) {
        this.manager = manager;
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        return counter != null && sensors.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        manager.onStepCount((int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
