/*
 * Builds a CS1oneDevice for one registered name from whichever kind of connection description it
 * is given. The public createDevice checks the runtime type of the description and hands it to the
 * matching package-private overload. Each overload pairs a CommLink with a fresh CS1oneDeviceState
 * keyed by the same registered name: a SerialConnection for RS-232 and USB, and a TCPClient for
 * network. The USB path needs the UsbManager supplied at construction to turn vendor id, product
 * id and serial number into a serial port name.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.commlink.TCPClient;
import com.valvoria.envoy.cs1one.connections.SerialConnection;
import com.valvoria.envoy.devices.DeviceFactory;

public class Cs1OneFactory implements DeviceFactory<CS1oneDevice> {

    /**
     * Used only by the USB path; the serial and network overloads never touch it.
     */
    private UsbManager usbManager;


    public Cs1OneFactory(UsbManager usbManager) {
        this.usbManager = usbManager;
    }


    /**
     * A null description yields a null device rather than an exception, and the other two
     * overloads behave the same way.
     */
    CS1oneDevice createDevice(String registeredName, RS232DeviceInformation info) {
        CS1oneDevice device = null;

        if (info != null) {
            String portName = info.getSerialPort();
            CommLink link   = new SerialConnection(portName);
            CS1oneDeviceState state = new CS1oneDeviceState(registeredName);
            device = new CS1oneDevice(registeredName, link, state);
        }  //  End of if

        return device;

    }  //  End createDevice(String registeredName, RS232DeviceInformation info)


    CS1oneDevice createDevice(String registeredName, USBDeviceInformation info) {
        CS1oneDevice device = null;

        if (info != null) {
            DeviceType type = info.getDeviceType();
            String serial   = info.getSerialNumber();
            int vid         = type.getVendorId();
            // The first product id (index 0) of the device type is paired with its vendor id and
            // the unit's serial number to ask the UsbManager which serial port the device appears
            // on. The returned name is then used exactly like an RS-232 port name.
            int pid         = type.getProductId(0);
            String port     = usbManager.mapUSBtoComPort(vid, pid, serial);
            CommLink link   = new SerialConnection(port);
            CS1oneDeviceState state = new CS1oneDeviceState(registeredName);
            device = new CS1oneDevice(registeredName, link, state);
        }  //  End of if

        return device;

    }  //  End createDevice(String registeredName, USBDeviceInformation info)


    CS1oneDevice createDevice(String registeredName, NetworkDeviceInformation info) {
        CS1oneDevice device = null;

        if (info != null) {
            String ipAddr   = info.getHostAddress();
            int    ipPort   = info.getPortNumber();
            // The host address and port go straight into the TCP client with no checks here.
            CommLink link   = new TCPClient(ipAddr, ipPort);
            CS1oneDeviceState state = new CS1oneDeviceState(registeredName);
            device = new CS1oneDevice(registeredName, link, state);
        }  //  End of if

        return device;

    }  //  End createDevice(String registeredName, NetworkDeviceInformation info)


    /**
     * Dispatches on runtime type. A null description, or any DeviceInformation subtype other than
     * the three handled, falls through every branch and returns null, so callers must check the
     * result.
     */
    @Override
    public CS1oneDevice createDevice(String registeredName, DeviceInformation deviceInfo) {
        CS1oneDevice device = null;

        if (deviceInfo instanceof RS232DeviceInformation) {
            device = createDevice(registeredName, (RS232DeviceInformation) deviceInfo);
        } else if (deviceInfo instanceof USBDeviceInformation) {
            device = createDevice(registeredName, (USBDeviceInformation) deviceInfo);
        } else if (deviceInfo instanceof NetworkDeviceInformation) {
            device = createDevice(registeredName, (NetworkDeviceInformation) deviceInfo);
        }

        return device;
    }

}  //  End class Cs1OneFactory
