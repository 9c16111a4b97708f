/*
 * Wraps the device's default proximity sensor. start registers a callback object, and stop
 * unregisters it, clears the change listener and drops the sensor references. The callback object
 * is built with this instance, so it can reach the public near, maxRange and listener fields.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import unnamed.ProximityEventListener;

@Deprecated
public class ProximitySensor
{
  /** Told when something comes near the screen (the ear) or goes away. */
  public interface ProximityChangeListener
  {
    void onProximityChanged(boolean near);
  }

  private Context context;
  public ProximitySensor.ProximityChangeListener listener;
  public float maxRange;
  public boolean near;
  private Sensor sensor;
  SensorEventListener sensorListener = new ProximityEventListener(this);
  private SensorManager sensorManager;

  public ProximitySensor(Context sensorContext, ProximitySensor.ProximityChangeListener changeListener)
  {
    this.listener = changeListener;
    this.context = sensorContext;
  }

  public boolean getNear()
  {
    return this.near;
  }

  public void start()
  {
    this.near = false;
    // "sensor" is Context.SENSOR_SERVICE, and 8 is Sensor.TYPE_PROXIMITY.
    this.sensorManager = ((SensorManager)this.context.getSystemService("sensor"));
    this.sensor = this.sensorManager.getDefaultSensor(8);
    // On devices with no proximity sensor nothing is registered, and near stays false after start.
    if (this.sensor != null)
    {
      this.maxRange = this.sensor.getMaximumRange();
      // The range is capped at 10, so a sensor that reports 100 stores 10.
      if (this.maxRange > 10.0F)
        this.maxRange = 10.0F;
      // Rate 2 is SensorManager.SENSOR_DELAY_UI.
      this.sensorManager.registerListener(this.sensorListener, this.sensor, 2);
    }
  }

  public void stop()
  {
    this.listener = null;
    // Calling stop without start, or calling it twice, skips unregistering because sensorManager
    // is already null.
    if (this.sensorManager != null)
    {
      this.sensorManager.unregisterListener(this.sensorListener);
      this.sensorManager = null;
    }
    this.sensor = null;
  }
}
