package com.valvoria.envoy.api.registration;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.USBDeviceInformation;

import java.io.Serializable;

/**
 * This request is used to identify a device which is connected to the ENVOY
 * API by USB2. <br/>
 * In order to register a USB device, some device specific configuration values
 * must be set in order to uniquely identify any USB device. <br/>
 * A USB connected device is uniquely identified by the serial number of the
 * USB device, the device node and the detachment identifier.
 */
public class USBDeviceRegistrationRequest extends DeviceRegistrationRequest implements Serializable,
        USBDeviceInformation {
    /**
     * This is the unique serial number identifier of the USB device.
     */
    private String serialNumber;
    /**
     * This is the device node identifier of the USB device.
     */
    private String deviceNode;
    /**
     * This is the detachment identifier of the USB device.
     */
    private int detachmentIdentifier;

    /**
     * Creates a USB device registration request for the specified device type.
     * 
     * @param deviceType This is the type of device that will be registered.
     */
    public USBDeviceRegistrationRequest(DeviceType deviceType) {
        // Serial number and node stay null, and the detachment identifier stays 0, until each is
        // set.
        super(deviceType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDeviceNode() {
        return deviceNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDetachmentIdentifier() {
        return detachmentIdentifier;
    }

    /**
     * This sets the USB device serial number.
     * 
     * @param serialNumber This is the USB serial number.
     */
    public void setSerialNumber(String serialNumber) {
        // Stored as given. This is one of the three values that identify the device.
        this.serialNumber = serialNumber;
    }

    /**
     * This sets the USB device node.
     * 
     * @param deviceNode This is the USB device node.
     */
    public void setDeviceNode(String deviceNode) {
        // Stored as given.
        this.deviceNode = deviceNode;
    }

    /**
     * This sets the USB detachment identifier.
     * 
     * @param detachmentIdentifier This is the USB detachment identifier.
     */
    public void setDetachmentIdentifier(int detachmentIdentifier) {
        // Stored as given. 0 is also the value it has before this setter is called.
        this.detachmentIdentifier = detachmentIdentifier;
    }

}
