/*
 * Integrates gyroscope angular rates into running rotation angles and reports them in degrees to a
 * listener. startListening registers a lazily created SensorEventListener on the default gyroscope
 * at UI rate, with events delivered on a Handler. Each event multiplies rad/s by the seconds
 * elapsed since the previous event and adds the result to rotationVector. stopListening
 * unregisters and resets the timestamp but keeps rotationVector, so after a restart the angles
 * continue from their earlier values.
 */
package com.tencent.qqnt.watch.ui.qrcode.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

class GyroscopeRotationSensor(context: Context, private val listener: OnRotationChangeListener) {
    interface OnRotationChangeListener {
        fun onRotationChanged(rotationX: Float, rotationY: Float, rotationZ: Float)
    }

    companion object

    private val sensorManager: SensorManager? by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }
    private val gyroscope: Sensor? by lazy {
        sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    }
    /**
     * Handler() binds to the Looper of the thread that first reads this property, and sensor
     * events are delivered there.
     */
    private val handler: Handler by lazy { Handler() }
    private var registered = false

    private val sensorListener by lazy {
        object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                if (event != null) {
                    // The first event after a start only records a baseline time, because there is
                    // no interval yet.
                    if (lastTimestamp == 0L) {
                        lastTimestamp = event.timestamp
                        return
                    }
                    // 陀螺仪获取的数据转换单位为弧度，转换为角度输出给调用者
                    val dT = (event.timestamp - lastTimestamp) * (1.0f / 1000000000)
                    lastTimestamp = event.timestamp
                    rotationVector[0] += event.values[0] * dT
                    rotationVector[1] += event.values[1] * dT
                    rotationVector[2] += event.values[2] * dT
                    listener.onRotationChanged(
                        Math.toDegrees(rotationVector[0].toDouble()).toFloat(),
                        Math.toDegrees(rotationVector[1].toDouble()).toFloat(),
                        Math.toDegrees(rotationVector[2].toDouble()).toFloat())
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                // do nothing
            }
        }
    }
    private var lastTimestamp = 0L
    private val rotationVector = FloatArray(3)


    fun startListening(): Boolean {
        // This is false when the sensor service is missing or the registration is refused.
        registered = sensorManager?.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_UI, handler)?:false
        return registered
    }

    fun stopListening() {
        registered = false
        sensorManager?.unregisterListener(sensorListener)
        // Clearing the baseline makes the next start skip the paused gap instead of integrating
        // over it.
        lastTimestamp = 0L
    }
}
