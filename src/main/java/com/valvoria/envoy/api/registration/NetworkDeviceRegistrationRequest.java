package com.valvoria.envoy.api.registration;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;

import java.io.Serializable;

/**
 * This request is used to identify a device connected to the ENVOY API via a
 * LAN. <br/>
 * In order to successfully register a device, some device specific configuration
 * values must be set in order to uniquely identify the device. <br/>
 * A network device is uniquely identified by the host address of the gateway
 * device and port number of the device.
 */
public class NetworkDeviceRegistrationRequest extends DeviceRegistrationRequest implements Serializable,
        NetworkDeviceInformation {
    /**
     * This is the host address of the device.
     */
    private String hostAddress;
    /**
     * This is the port number used by the device.
     */
    private int portNumber;

    /**
     * Creates a registration request for a network device.
     * 
     * @param deviceType This is the type of device that will be registered.
     */
    public NetworkDeviceRegistrationRequest(DeviceType deviceType) {
        // Host and port stay null and 0 until setHostAddress and setPortNumber are called. Nothing
        // here rejects an unset request.
        super(deviceType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHostAddress() {
        return hostAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the host address of the device.
     * 
     * @param hostAddress This is the host address of the device.
     */
    public void setHostAddress(String hostAddress) {
        // The value is stored as given, with no format check.
        this.hostAddress = hostAddress;
    }

    /**
     * Sets the port number of the device.
     * 
     * @param portNumber This is the port number of the device.
     */
    public void setPortNumber(int portNumber) {
        // The value is stored as given, with no range check, so 0 or a negative port is kept.
        this.portNumber = portNumber;
    }

}
