package com.valvoria.envoy.api.registration;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.RS232DeviceInformation;

import java.io.Serializable;

/**
 * This request is used to identify a device connected to the ENVOY API via a
 * serial connection. <br/>
 * In order to successfully register a device, some device specific configuration
 * values must be set in order to uniquely identify the device. <br/>
 * A serial connected device is uniquely identified by the serial port name.
 */
public class RS232DeviceRegistrationRequest extends DeviceRegistrationRequest implements Serializable,
        RS232DeviceInformation {
    /**
     * This is the name of the serial port associated with this device.
     */
    private String serialPort;

    /**
     * Creates a serial device registration request for the specified device
     * type.
     * 
     * @param deviceType This is the type of device that will be registered.
     */
    public RS232DeviceRegistrationRequest(DeviceType deviceType) {
        // The serial port stays null until setSerialPort is called.
        super(deviceType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSerialPort() {
        return serialPort;
    }

    /**
     * This sets the serial port for which the device is connected.
     * 
     * @param serialPortName This is the serial port name.
     */
    public void setSerialPort(String serialPortName) {
        // The name is stored as given.
        this.serialPort = serialPortName;
    }

}
