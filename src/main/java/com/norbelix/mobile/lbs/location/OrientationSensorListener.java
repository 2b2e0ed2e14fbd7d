/*
 * Turns device sensor readings into a smoothed compass heading in degrees and passes it to one
 * CompassDirectionListener. start registers the orientation sensor when the device lists one, and
 * otherwise the accelerometer and magnetometer pair. onSensorChanged then either reads the azimuth
 * directly or rebuilds it from the latest readings of both sensors. Every candidate heading goes
 * through notifyHeading, which shares lastHeading across calls, eases toward the new value and
 * drops changes under three degrees. stop clears the listener and unregisters the sensors, so a
 * later start registers again.
 */
package com.norbelix.mobile.lbs.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.norbelix.mobile.lbs.util.QHSensorTool;
import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.List;

/**
 * 
 * Orientation Sensor Listener to recalculate compass directions based on
 * Sensors and the additional calibration information SensorManager uses to
 * calculate orientation
 * 
 */
final class OrientationSensorListener implements SensorEventListener {

	private Sensor accelerometer;
	private Sensor magnetometer;
	private Sensor orientationSensor;
	private SensorManager sensorManager;
	private CompassDirectionListener listener = null;

	// storage for compass usage
	private float[] accelValues = new float[3];
	/**
	 * Holds the latest magnetometer reading, just as accelValues holds the latest accelerometer
	 * one; each event overwrites one array, so every recomputed heading pairs the new reading with
	 * the other sensor's most recent one.
	 */
	private float[] magneticValues = new float[3];

	/**
	 * Rotation matrix in the 16-element form, filled by getRotationMatrix and read by
	 * getOrientation; spareValues stays null, so no inclination matrix is requested.
	 */
	private float[] rotationMatrix = new float[16];
	private float[] spareValues = null;
	private float[] orientationValues = new float[3];

	/**
	 * Weight of the new reading: each step moves 30 percent of the shortest angular distance from
	 * lastHeading toward it.
	 */
	private float smoothingFactor = 0.3f;
	/**
	 * Last heading actually sent; it changes only when an update is delivered, so smoothing and
	 * the three-degree filter are measured against the reported value.
	 */
	private float lastHeading = 0.0f;

	/**
	 * 接收传感器的变化时间的频率（微秒）
	 */
	public int samplingPeriodUs = 1000000;

	/**
	 * Set once registration succeeds and cleared by stop; it keeps start from registering this
	 * object a second time.
	 */
	private boolean listening = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public OrientationSensorListener(Context context) {
		// acquire a SensorManager instance
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * 开启定位
	 * 
	 * @param listener
	 *            即外部的CompassDirectionListener实现
	 */
	public void start(CompassDirectionListener listener) {
		// Assigned before the listening check, so calling start again while running only swaps the
		// receiver of later headings.
		this.listener = listener;

		if (listening) {
			return;
		}

		try {
			// Debug-only dump of every sensor on the device, with name, version and vendor, under
			// the qhLocation log tag.
			if (QHUtil.sDebug) {
				List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
				for (Sensor sensor : deviceSensors) {
					String strLog = "\n  设备名称：" + sensor.getName() + "\n  设备版本：" + sensor.getVersion() + "\n  供应商："
							+ sensor.getVendor() + "\n";
					switch (sensor.getType()) {
					case Sensor.TYPE_ACCELEROMETER:
						Log.d("qhLocation", sensor.getType() + " 加速度传感器accelerometer" + strLog);
						break;
					case Sensor.TYPE_GRAVITY:
						Log.d("qhLocation", sensor.getType() + " 重力传感器gravity" + strLog);
						break;
					case Sensor.TYPE_GYROSCOPE:
						Log.d("qhLocation", sensor.getType() + " 陀螺仪传感器gyroscope" + strLog);
						break;
					case Sensor.TYPE_LIGHT:
						Log.d("qhLocation", sensor.getType() + " 环境光线传感器light" + strLog);
						break;
					case Sensor.TYPE_LINEAR_ACCELERATION:
						Log.d("qhLocation", sensor.getType() + " 线性加速度传感器linear_accelerometer" + strLog);
						break;
					case Sensor.TYPE_MAGNETIC_FIELD:
						Log.d("qhLocation", sensor.getType() + " 电磁场传感器magnetic field" + strLog);
						break;
					case Sensor.TYPE_ORIENTATION:
						Log.d("qhLocation", sensor.getType() + " 方向传感器orientation" + strLog);
						break;
					case Sensor.TYPE_PRESSURE:
						Log.d("qhLocation", sensor.getType() + " 压力传感器pressure" + strLog);
						break;
					case Sensor.TYPE_PROXIMITY:
						Log.d("qhLocation", sensor.getType() + " 距离传感器proximity" + strLog);
						break;
					case Sensor.TYPE_ROTATION_VECTOR:
						Log.d("qhLocation", sensor.getType() + " 旋转矢量传感器rotation_vector" + strLog);
						break;
					case Sensor.TYPE_TEMPERATURE:
						Log.d("qhLocation", sensor.getType() + " 温度传感器temperature" + strLog);
						break;
					case Sensor.TYPE_RELATIVE_HUMIDITY:
						Log.d("qhLocation", sensor.getType() + " 湿度传感器relative_humidity" + strLog);
						break;
					case Sensor.TYPE_AMBIENT_TEMPERATURE:
						Log.d("qhLocation", sensor.getType() + " 温度传感器temperature" + strLog);
						break;
					default:
						Log.d("qhLocation", sensor.getType() + " 未知传感器" + strLog);
						break;
					}
				}
			}

			// A non-empty list of orientation sensors picks the single-sensor path; otherwise the
			// heading must be rebuilt from accelerometer and magnetometer data.
			List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

			if (sensorList != null && sensorList.size() > 0) {
				orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				// samplingPeriodUs is read only at registration, so changing it later has no
				// effect until stop and start run again.
				sensorManager.registerListener(this, orientationSensor, samplingPeriodUs);
			} else {
				accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

				sensorManager.registerListener(this, accelerometer, samplingPeriodUs);
				sensorManager.registerListener(this, magnetometer, samplingPeriodUs);
			}
			// Not reached if registration throws; the exception is only printed and listening
			// stays false, so the next start tries again.
			listening = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 停止获取传感器数据
	 */
	public void stop() {
		// Does nothing when no listener is set, so a repeated stop is a no-op.
		if (listener != null) {
			try {
				listener = null;
				if (accelerometer != null) {
					sensorManager.unregisterListener(this, accelerometer);
				}
				if (magnetometer != null) {
					sensorManager.unregisterListener(this, magnetometer);
				}
				if(orientationSensor != null) {
					sensorManager.unregisterListener(this, orientationSensor);
				}

				listening = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Example: lastHeading 350 and heading 10 give delta -340, wrapped to 20; smoothed is (350 +
	 * 6) % 360 = 356; diff is 6, so 356 is sent and stored.
	 */
	private void notifyHeading(float heading) {
		if (listener != null) {
			// shortest signed angle from the last heading to the new one
			float delta = heading - lastHeading;
			// Wraps delta into [-180, 180] so easing takes the short way round the circle instead
			// of sweeping through 180.
			if (delta > 180.0f) {
				delta -= 360.0f;
			} else if (delta < -180.0f) {
				delta += 360.0f;
			}
			// Java % keeps the sign, so a negative result is shifted up: lastHeading 2 and heading
			// 340 give delta -22, smoothed 2 - 6.6 = -4.6, corrected to 355.4.
			float smoothedHeading = (lastHeading + (delta * smoothingFactor)) % 360.0f;
			if (smoothedHeading < 0) {
				smoothedHeading += 360f;
			}
			// Measured again with wrapping, because the smoothed value may sit across 0/360 from
			// lastHeading: 355.4 - 2 is 353.4, which becomes -6.6.
			float diff = smoothedHeading - lastHeading;
			if (diff > 180.0f) {
				diff -= 360.0f;
			} else if (diff < -180.0f) {
				diff += 360.0f;
			}
			// small movements don't trigger updates
			// helps with excessive event firing
			if (!(Math.abs(diff) < 3.0f)) {
				// Reached only when 0.3 times the raw change is at least 3, that is, a change of
				// 10 degrees or more; from 100, a reading of 105 gives 101.5, diff 1.5, nothing is
				// sent and lastHeading stays 100.
				lastHeading = smoothedHeading;
				listener.onCompassDirectionChanged(smoothedHeading);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		// The orientation sensor reports azimuth in degrees in values[0], so it needs no
		// conversion.
		if (type == Sensor.TYPE_ORIENTATION) {
			notifyHeading(event.values[0]);
		}else {
			switch (type) {
			case Sensor.TYPE_MAGNETIC_FIELD:
				magneticValues[0] = event.values[0];
				magneticValues[1] = event.values[1];
				magneticValues[2] = event.values[2];
				break;
			case Sensor.TYPE_ACCELEROMETER:
				accelValues[0] = event.values[0];
				accelValues[1] = event.values[1];
				accelValues[2] = event.values[2];
				break;
			default:
				// Events of any other type are ignored before any recomputation.
				return;
			}
			
			if (accelValues != null && magneticValues != null) {
				if (SensorManager.getRotationMatrix(rotationMatrix, spareValues, accelValues, magneticValues)) {
					SensorManager.getOrientation(rotationMatrix, orientationValues);
					// getOrientation puts azimuth in radians into orientationValues[0]; it goes
					// through QHSensorTool.normalizeAngle and is then converted to degrees.
					notifyHeading((float) Math.toDegrees(QHSensorTool.normalizeAngle(orientationValues[0])));
				}
			}
		}

	}
}
