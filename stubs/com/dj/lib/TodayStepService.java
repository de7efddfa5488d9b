// Stand-in for com.dj.lib.TodayStepService of the step counter library (not served): a service
// that counts the steps walked today from the device's step counter sensor (or, without one, the
// step detector) and answers them through the ISportStepInterface binder. Needs a <service> entry in
// the manifest. Without either sensor the count stays 0.
package com.dj.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.util.Calendar;

public class TodayStepService extends Service implements SensorEventListener {
    private SensorManager mSensorManager;
    private int mTodaySteps;
    /** Step counter value (steps since boot) at the start of today's count; -1 before the first event. */
    private float mCounterBase = -1;
    private int mDayOfYear;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return getTodaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor counter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Sensor detector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (counter != null) {
                mSensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
            } else if (detector != null) {
                mSensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private synchronized int getTodaySteps() {
        checkNewDay();
        return mTodaySteps;
    }

    /** A new day starts the count again from 0. */
    private void checkNewDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day != mDayOfYear) {
            mDayOfYear = day;
            mTodaySteps = 0;
            mCounterBase = -1;
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        checkNewDay();
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            if (mCounterBase < 0 || counter < mCounterBase) {
                // first reading, or the counter restarted with a reboot
                mCounterBase = counter - mTodaySteps;
            }
            mTodaySteps = (int) (counter - mCounterBase);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            mTodaySteps += event.values.length > 0 ? Math.max(1, (int) event.values[0]) : 1;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
