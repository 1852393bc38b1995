package com.valvoria.envoy.api.registration;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.api.information.DeviceInformation;

import java.io.Serializable;

/**
 * This class is the super-class for all device registration requests.
 */
public abstract class DeviceRegistrationRequest extends APIObject implements Serializable, DeviceInformation {
    /**
     * This is the type of device that will be registered.
     */
    private final DeviceType deviceType;

    /**
     * Constructs a device registration request for the specified device type.
     * 
     * @param deviceType This is the type of device that will be registered.
     */
    protected DeviceRegistrationRequest(DeviceType deviceType) {
        // The device type is final, so a request can never be re-targeted to another type after
        // construction.
        super();
        this.deviceType = deviceType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

}
