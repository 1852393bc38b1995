/*
 * Builds a Service with the serial and USB managers for the running OS, using the Linux pair on
 * Linux and the Windows pair for every other OS value. On Windows the USB manager is constructed
 * with the same serial port manager instance that is handed to Service, so both share it.
 */
package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoy.linux.LinuxSerialPortManager;
import com.valvoria.envoy.linux.LinuxUsbManager;
import com.valvoria.envoy.service.logging.IDataStorage;
import com.valvoria.envoy.windows.WindowsSerialPortManager;
import com.valvoria.envoy.windows.WindowsUsbManager;

public class ServiceFactory {

    private static Service forLinux(IDataStorage dataStorage, RLMRegChecker licenseManager) {
        SerialPortManager serialPortManager = new LinuxSerialPortManager();
        UsbManager usbManager = new LinuxUsbManager();
        return new Service(usbManager, dataStorage, serialPortManager, licenseManager);
    }

    private static Service forWindows(IDataStorage dataStorage, RLMRegChecker licenseManager) {
        var serialPortManager = new WindowsSerialPortManager();
        UsbManager usbManager = new WindowsUsbManager(serialPortManager);
        return new Service(usbManager, dataStorage, serialPortManager, licenseManager);
    }

    public static Service createService(IDataStorage dataStorage, RLMRegChecker licenseManager) {
        switch (SupportedOS.getOS()) {
            case LINUX: return forLinux(dataStorage, licenseManager);
            // Any OS value other than LINUX, not only Windows, falls through to the Windows
            // managers.
            default:    return forWindows(dataStorage, licenseManager);
        }
    }

}
