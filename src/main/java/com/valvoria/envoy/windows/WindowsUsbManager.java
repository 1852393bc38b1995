package com.valvoria.envoy.windows;

import com.valvoria.envoy.CommonUsbManager;

import java.util.Set;

/**
 * Class for WindowsUsbManager
 *
 * The following class is used specifically for interacting with USB devices.
 */
public class WindowsUsbManager extends CommonUsbManager {

    private WindowsSerialPortManager serialPortManager;

    public WindowsUsbManager(WindowsSerialPortManager serialPortManager) {
        this.serialPortManager = serialPortManager;
    }

    /**
     * Returns the Serial Port that matches the vendor and product ID.
     *
     * @param vendorId       Vendor ID of the device
     * @param productId      Product ID of the device
     * @param serialNumber   Serial Number of the device
     * @return              String representation of the Com Port Name
     * @throws IllegalStateException if no Com Port matches the vendor and product ID
     */
    @Override
    public String mapUSBtoComPort(int vendorId, int productId, String serialNumber) {
        String match = "";
        // Tries up to ten times, 100 ms apart, about one second in all, so a freshly attached
        // device has time to show up.
        for(int i = 0; i < 10 && match.isEmpty(); ++i) {
            Set<String> serialPorts = serialPortManager.getSerialPorts();
            // Only one update per pass; getPnPDeviceId then calls update again for each port.
            serialPortManager.update();

            for (String serialPort : serialPorts) {
                String pnpDeviceId = serialPortManager.getPnPDeviceId(serialPort);
                if (pnpDeviceId.isEmpty()) {
                    continue;
                }

                // The PnP id is split on backslashes; the second part holds "VID_xxxx&PID_xxxx".
                String[] parts = pnpDeviceId.split("\\\\");
                if (parts.length < 2) {
                    continue;
                }

                String vidPid = parts[1];
                parts = vidPid.split("&");
                if (parts.length < 2) {
                    continue;
                }

                // Trim VID_ and PID_ from the input.
                int parsedVid = Integer.parseInt(parts[0].substring(4, 8), 16);
                int parsedPid = Integer.parseInt(parts[1].substring(4, 8), 16);
                if (vendorId == parsedVid && productId == parsedPid) {
                    match = serialPort;
                    break;
                }
            }
            // Milliseconds to wait.
            try {
                // The sleep also runs after a pass that found a match.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag makes later sleeps return at once, so the remaining
                // passes run without waiting.
                Thread.currentThread().interrupt();
            }
        }
        if(match.isEmpty()) {
            throw new IllegalStateException("Unable to map USB to Com Port.");
        } else {
            return match;
        }
    }
}
