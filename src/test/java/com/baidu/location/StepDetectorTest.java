/*
 * Exercises StepDetector with a Robolectric accelerometer. The detector evaluates readings on its
 * own timer, so the test holds each value with real sleeps and polls conditions under a ten-second
 * bound. It checks that steps count only once readings are trusted, that a second drop too soon is
 * ignored, that the motion state rises and falls, and that stop() ends sampling.
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private final SensorManager sensorManager =
            (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private void send(float magnitude, int accuracy) {
        // Only z is set, so the vector's magnitude equals the given value.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setAccuracy(accuracy)
                .setValues(new float[]{0, 0, magnitude}).build());
    }

    private void send(float magnitude) {
        send(magnitude, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
    }

    /** Holds 11.5 then 9.8 for 60 ms each, two polls of the detector's timer. */
    private void drop() throws InterruptedException {
        send(11.5f);
        Thread.sleep(60);
        send(9.8f);
        Thread.sleep(60);
    }

    /** Waits, with a bound, until the condition holds, dropping the magnitude meanwhile if moving. */
    private void until(BooleanSupplier condition, boolean moving) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (moving)
                drop();
            else
                Thread.sleep(30);
        }
    }

    @Test
    public void appReadsStepsAndMotionUntilStopped() throws InterruptedException {
        shadowOf(sensorManager).addSensor(accelerometer);
        StepDetector detector = new StepDetector(context);
        detector.start();

        // Nineteen strong readings, then an unreliable one: the test expects -1 steps and status 1
        // until a high-accuracy reading brings the count to 0.
        for (int i = 0; i < 19; i++)
            send(11.5f);
        send(1f, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals(-1, detector.getStepCount());
        assertEquals(1, detector.getStatus());
        send(11.5f);
        assertEquals(0, detector.getStepCount());

        // A drop of 1.7 counts one step; another drop within 440 ms does not.
        until(() -> detector.getStepCount() == 1, true);
        // This drop follows the last counted step too soon, so the count stays at 1.
        drop();
        assertEquals(1, detector.getStepCount());
        until(() -> detector.getStepCount() == 2, true);

        // Movement sets the motion state, steady readings clear it; after clearStatus() a steady
        // window leaves the status 0 and movement sets it to 1.
        until(() -> detector.motionState == 1, true);
        until(() -> detector.motionState == 0, false);
        detector.clearStatus();
        // Waits 31 polls of 30 ms plus 200 ms, 1130 ms in all, with no events sent.
        Thread.sleep(31 * 30 + 200);
        assertEquals(0, detector.getStatus());
        until(() -> detector.getStatus() == 1, true);

        detector.stop();
        // An unchanged sampleCount after a send shows the listener was removed by stop().
        int samples = detector.sampleCount;
        send(9.8f);
        assertEquals(samples, detector.sampleCount);
    }
}
