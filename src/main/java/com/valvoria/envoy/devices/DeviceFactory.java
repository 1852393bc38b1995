package com.valvoria.envoy.devices;

import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.service.devices.Device;

/**
 * Functional interface for device creation.
 * 
 * @param <D> Device type to be instantiated.
 */
public interface DeviceFactory<D extends Device> {
  /**
   * @param name Name of the device.
   * @param info Information describing the device.
   * @return A new instance of the appropriate Device.
   */
  D createDevice(String name, DeviceInformation info);
}
