package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

class DeviceUncaughtExceptionTest {

    @Test
    void aBehaviorThrowingARuntimeExceptionReleasesItsCallerWithBadstateAndANewRunnerTakesOver() {
        Device device = runningDevice("faulty");
        try {
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
                String failed = device.queueBehavior(() -> { throw new ArithmeticException("device fault"); });
                device.waitForBehaviorExecutionCompletion(failed);
                assertEquals(EnvoyError.BADSTATE, device.getEncounteredException(failed).getEnvoyError());

                String next = device.queueBehavior(() -> true);
                device.waitForBehaviorExecutionCompletion(next);
                assertFalse(device.encounteredException(next));
            });
        } finally {
            device.dispose();
        }
    }

    @Test
    void aCallerWaitingOnABehaviorClearedByDisposeIsReleasedWithBadstate() {
        Device device = runningDevice("disposed");
        CountDownLatch running = new CountDownLatch(1);
        device.queueBehavior(() -> { running.countDown(); device.delayMS(2000); return true; });
        String cleared = device.queueBehavior(() -> true);
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            running.await();
            device.dispose();
            device.waitForBehaviorExecutionCompletion(cleared);
            assertEquals(EnvoyError.BADSTATE, device.getEncounteredException(cleared).getEnvoyError());
        });
    }

    /** A device of no particular type whose poll does nothing, with its runner thread started. */
    private static Device runningDevice(String name) {
        Device device = new Device(name, null) {
            @Override public DeviceType getDeviceType() { return DeviceType.UNKNOWN; }
            @Override public DeviceState getDeviceState() { return new DeviceState(name); }
            @Override public void poll() { }
        };
        device.spawnThread(new ThreadMonitor(null));
        return device;
    }
}
