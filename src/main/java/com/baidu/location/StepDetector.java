/*
 * Counts steps and classifies still versus moving from the accelerometer. The listener stores the
 * latest reliable x, y, z reading. A timer started by start() calls processSample every 30 ms
 * after a 500 ms delay. Each tick stores the reading's magnitude in a 31-slot window, whose
 * variance sets motionState and status, and in a 6-slot history used to detect steps. The
 * listener, the timer and the getters share state under this object's lock, and stop() unregisters
 * the listener and cancels the timer.
 */
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;
import java.util.TimerTask;

public class StepDetector implements LocationModule, SensorModule {
    public static final float SHAKE_THRESHOLD = 4.0f;
    public static final float MIN_DELTA = 0.01f;
    private static final int MIN_SAMPLES = 20;
    private static final int HISTORY_SIZE = 6;
    private static final float FILTER_ALPHA = 0.8f;

    private boolean registered;

    /**
     * A step needs the newest magnitude to be more than this far below one of the five previous
     * ones.
     */
    private double stepThreshold;
    /**
     * Minimum milliseconds between two counted steps.
     */
    private int minStepInterval;
    private double[] accelMagnitudeValues;
    private double[] magnitudeHistory;
    private int windowSize;
    private int windowIndex;
    private int historyIndex;

    private float[] gravity;

    int sampleCount;
    /**
     * 0 means still and 1 means moving; volatile so an unlocked read sees the latest value.
     */
    volatile int motionState;
    /**
     * Bit flags that are only ever ORed in; starts at 1 and is reset only by clearStatus.
     */
    private int status;
    private int stepCount;
    private long lastStepTime;
    /**
     * Timer period in milliseconds between processSample calls.
     */
    private final long updateInterval;

    float[] accelValues;
    public SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private int sensorDelay;
    Timer timer;

    public StepDetector(Context context) {
        this(context, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private StepDetector(Context context, int delay) {
        updateInterval = 30;
        stepThreshold = 1.6;
        minStepInterval = 440;
        sampleCount = 0;
        registered = false;
        motionState = 0;
        status = 1;
        stepCount = 0;
        gravity = new float[3];
        accelValues = new float[]{0, 0, 0};
        windowSize = 31;
        accelMagnitudeValues = new double[windowSize];
        windowIndex = 0;
        magnitudeHistory = new double[HISTORY_SIZE];
        historyIndex = 0;
        lastStepTime = 0;
        sensorListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                synchronized (StepDetector.this) {
                    // Unreliable samples neither count toward MIN_SAMPLES nor overwrite the stored
                    // reading.
                    if (event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE) {
                        sampleCount++;
                        // Only the newest reading is kept, so samples arriving between timer ticks
                        // are dropped.
                        System.arraycopy(event.values, 0, accelValues, 0, 3);
                    }
                }
            }
        };
        // A failure here leaves accelerometer null, which makes start() a no-op.
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorDelay = delay;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } catch (Exception ignored) {
        }
    }

    final synchronized void processSample() {
        // Waits until 20 reliable samples have arrived, so the first ticks use a settled reading.
        if (sampleCount < MIN_SAMPLES) {
            return;
        }
        long now = System.currentTimeMillis();
        // Euclidean magnitude, e.g. (0, 0, 9.81) gives 9.81.
        accelMagnitudeValues[windowIndex] = Math
                .sqrt(accelValues[0]
                        * accelValues[0]
                        + accelValues[1]
                        * accelValues[1]
                        + accelValues[2]
                        * accelValues[2]);
        pushMagnitude(accelMagnitudeValues[windowIndex]);
        windowIndex++;
        // The window fills every 31 ticks, about 930 ms at the 30 ms period.
        if (windowIndex == windowSize) {
            windowIndex = 0;
            double v = variance(accelMagnitudeValues);
            // A window with variance below 0.3 is still; any other is moving.
            if (v < 0.3) {
                addStatus(0);
                motionState = 0;
            } else {
                addStatus(1);
                motionState = 1;
            }
        }
        // With 30 ms ticks, 440 ms allows at most one step per roughly 15 ticks.
        if (now - lastStepTime > minStepInterval) {
            if (hasSuddenChange(stepThreshold)) {
                stepCount++;
                lastStepTime = now;
            }
        }
    }

    private synchronized void addStatus(int s) {
        // Because of the OR, addStatus(0) never clears a 1 already set.
        status |= s;
    }

    private void pushMagnitude(double mag) {
        magnitudeHistory[historyIndex % magnitudeHistory.length] = mag;
        historyIndex++;
        historyIndex %= magnitudeHistory.length;
    }

    private double variance(double[] values) {
        int n = values.length;
        double avg = 0.0D;
        for (double value : values) {
            avg += value;
        }
        avg /= n;
        double var = 0.0D;
        for (double value : values) {
            var += (value - avg) * (value - avg);
        }
        // Sample variance divides by n - 1, which is 30 for the 31-slot window.
        var /= (n - 1);
        return var;
    }

    private boolean hasSuddenChange(double freeFallThreshold) {
        // With historyIndex 0 the newest slot is 5, and i = 1..5 checks slots 4 down to 0, every
        // other entry.
        for (int i = 1; i <= 5; i++) {
            int a = historyIndex - 1 - i;
            a += magnitudeHistory.length;
            double earlier = magnitudeHistory[a % magnitudeHistory.length];
            int b = historyIndex - 1;
            b += magnitudeHistory.length;
            double newest = magnitudeHistory[b % magnitudeHistory.length];
            double drop = earlier - newest;
            // For example, an earlier value of 11.5 and a newest value of 9.8 give a drop of 1.7,
            // which exceeds 1.6 and counts a step.
            if (drop > freeFallThreshold)
                return true;
        }
        return false;
    }

    /**
     * Low-pass filter with alpha 0.8: from zero, x = 10 moves gravity[0] to 2 and returns 8 as
     * linear acceleration.
     */
    final float[] removeGravity(float x, float y, float z) {
        gravity[0] = FILTER_ALPHA * gravity[0] + (1 - FILTER_ALPHA) * x;
        gravity[1] = FILTER_ALPHA * gravity[1] + (1 - FILTER_ALPHA) * y;
        gravity[2] = FILTER_ALPHA * gravity[2] + (1 - FILTER_ALPHA) * z;

        float[] ret = new float[3];
        ret[0] = x - gravity[0];
        ret[1] = y - gravity[1];
        ret[2] = z - gravity[2];

        return ret;
    }

    public synchronized int getStepCount() {
        if (sampleCount < MIN_SAMPLES) {
            // -1 signals that fewer than 20 reliable samples have arrived.
            return -1;
        }
        return stepCount;
    }

    public synchronized void clearStatus() {
        status = 0;
    }

    public synchronized int getStatus() {
        if (sampleCount < MIN_SAMPLES) {
            return 1;
        }
        return status;
    }

    public void start() {
        // Does nothing if already started or if no accelerometer was found.
        if (!registered && accelerometer != null) {
            try {
                sensorManager.registerListener(sensorListener, accelerometer,
                        sensorDelay);
            } catch (Exception ignored) {
            }
            // A new non-daemon timer is needed on each start because a cancelled Timer cannot be
            // reused.
            timer = new Timer("UpdateData", false);
            TimerTask updateTask = new TimerTask() {
                public void run() {
                    processSample();
                }
            };
            // Fixed-delay scheduling: the first run comes 500 ms after start, and later runs
            // follow 30 ms after each previous run.
            timer.schedule(updateTask, 500L, updateInterval);
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception ignored) {
            }
            // cancel stops future runs, and purge drops cancelled tasks from the queue.
            timer.cancel();
            timer.purge();
            timer = null;
            registered = false;
        }
    }
}
