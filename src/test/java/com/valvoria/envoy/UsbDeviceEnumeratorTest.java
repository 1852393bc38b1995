package com.valvoria.envoy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valvoria.envoy.comm.common.IUSBDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class UsbDeviceEnumeratorTest {

    record Attached(int getVendorId, int getProductId, int getDeviceId, String getDeviceName, String getDeviceSN)
            implements IUSBDevice {
    }

    @Test
    void onlyRecognizedDevicesAreReportedOnceAsTheyComeAndGo() {
        List<IUSBDevice> bus = new ArrayList<>();
        List<String> events = new ArrayList<>();
        UsbManager usbManager = (UsbManager) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UsbManager.class}, (proxy, method, args) -> new ArrayList<>(bus));
        ServiceEvents serviceEvents = (ServiceEvents) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceEvents.class}, (proxy, method, args) -> events.add(method.getName() + " "
                        + ((IUSBDevice) args[0]).getDeviceSN()));
        IUSBDevice f53 = new Attached(0x04c5, 0x1090, 1, "/dev/bus/001/port/001", "F53");
        IUSBDevice mouse = new Attached(0x046d, 0xc077, 2, "/dev/bus/001/port/002", "MOUSE");
        IUSBDevice cm18 = new Attached(0x1136, 0x5401, 3, "/dev/bus/001/port/003", "CM18");
        bus.add(f53);
        bus.add(mouse);
        UsbDeviceEnumerator enumerator = new UsbDeviceEnumerator(usbManager, serviceEvents);
        Set<IUSBDevice> connected = new LinkedHashSet<>();

        enumerator.discoverDevices(connected);
        bus.remove(f53);
        bus.add(cm18);
        enumerator.detectDetachedDevices(connected);
        enumerator.detectAttachedDevices(connected);
        enumerator.detectAttachedDevices(connected);

        assertEquals(List.of("onUsbDeviceDiscovered F53", "onUsbDeviceDetached F53", "onUsbDeviceAttached CM18"), events);
        assertEquals(Set.of(cm18), connected);
    }

    @Test
    void aStopDuringTheFirstScanEndsTheThread() throws InterruptedException {
        UsbDeviceEnumerator[] enumerator = new UsbDeviceEnumerator[1];
        int[] scans = {0};
        UsbManager usbManager = (UsbManager) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UsbManager.class}, (proxy, method, args) -> {
                    if (scans[0]++ == 0) {
                        enumerator[0].stopEnumerating(); // while the first scan is still running
                    }
                    return new ArrayList<IUSBDevice>();
                });
        enumerator[0] = new UsbDeviceEnumerator(usbManager, null);
        Thread thread = new Thread(enumerator[0]);
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);

        assertFalse(thread.isAlive());
    }
}
