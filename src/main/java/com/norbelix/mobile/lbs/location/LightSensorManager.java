/*
 * Chooses between day and night mode from two sources and reports each change to a listener. A
 * timer task runs at start and then every five minutes: it waits for a position in LastLocation,
 * computes sunrise and sunset there, turns the light sensor on by day and off at night, and sets
 * the mode directly at night or when no sensor reading is used. By day, sensor readings pick the
 * mode through brightness thresholds. Both paths end in setStyleMode, which posts the listener
 * call to the handler only when the mode actually changes. Call start() to begin and stop() to
 * end.
 */
package com.norbelix.mobile.lbs.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LightSensorManager implements SensorEventListener {
	private Sensor lightSensor;
	// 光线传感器相关
	private SensorManager sensorManager;
	/**
	 * Passed to registerListener as a sampling period in microseconds: 10,000,000 µs is 10
	 * seconds.
	 */
	private int sensorDelay = 10000000; // 10秒
	/**
	 * While this is 0, a mid-range reading can still settle the mode; once it is set, mid-range
	 * readings keep it.
	 */
	private int styleMode = 0; // 0默认 1白天 2黑夜
	private boolean started = false;
	private boolean lightEnabled = true; // 可控制开始、中止光线传感器
	/**
	 * When set, the sensor is neither started nor switched, and the mode comes only from the sun
	 * calculation.
	 */
	public boolean ignoreLightSensor = false; // 是否暂不使用光线传感器
	
	private Timer timer;
	private TimerTask timerTask;
	
	private Handler handler;
	public boolean debug = false;
	
	LightSensorListener listener;
	
	public interface LightSensorListener {
		public void onLightChanged(boolean isNight);
	}
	
	public LightSensorManager(Context context, LightSensorListener listener) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// A Handler built without a looper binds to the current thread's Looper, so listener calls
		// run on the thread that created this manager.
		this.handler = new Handler();
		this.listener = listener;
			}
	
	public LightSensorManager(Context context, LightSensorListener listener,
			Looper looper) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.handler = new Handler(looper);
		this.listener = listener;
		
	}
	
	private void startLightSensor() {
		if (ignoreLightSensor) { return; }
		// 设置光线传感器
		if (lightEnabled) {
			try {
				lightSensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_LIGHT);
				// On a device without a light sensor nothing is registered and lightSensor stays
				// null, which later makes the sun calculation set the mode by day too.
				if (lightSensor != null) {
					sensorManager.registerListener(this, lightSensor,
							sensorDelay); // 10秒
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (lightSensor != null) {
						sensorManager.unregisterListener(this, lightSensor);
						lightSensor = null;
					}
				} catch (Exception e1) {
				}
			}
		}
	}
	
	public void start() {
		startLightSensor();
		startTimer();
		started = true;
	}
	
	/**
	 * 定时根据位置获取时间
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		// Cancels the previous schedule so a repeated start() does not leave two tasks running.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				getTimeByLocation();
			}
		};
		try {
			// The first run has no delay, then the task repeats every 5 * 60 * 1000 = 300000 ms on
			// the Timer's own thread.
			timer.scheduleAtFixedRate(timerTask, 0, 5 * 60 * 1000); // 5分钟
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopLightSensor() {
		try {
			if (lightSensor != null) {
				sensorManager.unregisterListener(this, lightSensor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stop() {
		// Clearing started first keeps a later swichLightSensor(true) from registering the sensor
		// again.
		started = false;
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopLightSensor();
	}
	
	/**
	 * 手动控制启动/停止光线传感器
	 * @param enabled
	 *            false 停止,true开始
	 */
	private void swichLightSensor(boolean enabled) {
		if (ignoreLightSensor) { return; }
		
		boolean preEnabled = lightEnabled;
		lightEnabled = enabled;
		// Acts only on a change: turning off always unregisters, while turning on registers only
		// while started.
		if (lightEnabled != preEnabled) {
			// 从开--》关
			if (!lightEnabled) {
				this.stopLightSensor();
			} else {
				if (started) {
					this.startLightSensor();
				}
			}
		}
	}
	
	/**
	 * 根据地理位置获取时间
	 */
	final void getTimeByLocation() {
		// A position of exactly (0, 0) counts as not yet known. The loop sleeps before its check,
		// so up to 22 one-second sleeps pass before the break, and the timer thread is held that
		// whole time.
		int tryCount = 0;
		// 等待位置可用，最多尝试约20秒
		while (LastLocation.lastLatitude == 0
				&& LastLocation.lastLongitude == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (tryCount > 20) {
				break;
			}
			tryCount++;
		}
		if (LastLocation.lastLatitude != 0
				|| LastLocation.lastLongitude != 0) {
			double latitude = LastLocation.lastLatitude;
			double longitude = LastLocation.lastLongitude;
			Date now = new Date();
			SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(
					latitude, longitude, now, 0);
			calculator.calculate();
			Log.d("SunriseSunset", "adjust Sunrise:" + calculator.getSunrise() + ",Sunset:"
					+ calculator.getSunset());
			boolean isDay = calculator.isDaytime();
			// By day the sensor, if there is one, decides the mode. At night the sensor is switched
			// off and the mode is set from the sun directly.
			swichLightSensor(isDay);
			// stopLightSensor keeps the lightSensor reference, so this null check only catches a
			// device with no sensor; at night, mode 2 is set even when a sensor exists.
			if (!isDay || ignoreLightSensor || lightSensor == null) {
				// 手动适配时间
				setStyleMode(isDay ? 1 : 2);
			}
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * 适应夜间模式
	 * @param mode
	 *            1白天 2黑夜
	 */
	private synchronized void setStyleMode(int mode) {
		// Synchronized because both the timer task and sensor events reach it. Example: with the
		// mode already 2, a call with 2 posts nothing.
		final int preStyleMode = this.styleMode;
		if (preStyleMode != mode) {
			this.styleMode = mode;
			final boolean isNight = styleMode == 2;
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							listener.onLightChanged(isNight);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 根据光线传感器值适配日夜模式
	 * @param values
	 */
	private void onLightChanged(float[] values) {
		if (values == null || values.length <= 0
				|| values[0] == -1.0F) { return; }
		float value = values[0];// 取光传感数据
		if (debug)
			Log.i("mapView", "light:" + Arrays.toString(values) + ",filter:"
					+ value);
		int curMode = styleMode;
		// Worked cases: 150 gives 1 and 10 gives 2; 80 gives 1 and 40 gives 2 only while the mode
		// is 0; otherwise any reading from 20 to 140 inclusive keeps the current mode.
		if (value > 140) {
			// 太亮
			curMode = 1;
		} else if (value < 20) {
			// 昏暗
			curMode = 2;
		} else {
			// 根据实际光线适配
			if (styleMode == 0) {
				// 取中间值细化区间
				if (value > 60) {
					curMode = 1;
				} else {
					curMode = 2;
				}
			}
		}
		this.setStyleMode(curMode);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_LIGHT) { // 环境光强
			try {
				onLightChanged(event.values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The posted runnable reads listener when it runs, so a replacement also affects calls that
	 * are already posted.
	 */
	public void setListener(LightSensorListener listener) {
		this.listener = listener;
	}
	
}
