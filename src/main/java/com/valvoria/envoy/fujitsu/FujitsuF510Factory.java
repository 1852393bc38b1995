/*
 * Builds F510Device instances for serial connections only. The public createDevice accepts any
 * DeviceInformation and passes RS232 information to the package overload, which creates a serial
 * link on the configured port and a new device state with F510 sensor levels.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.iface.F510SensorLevel;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;

public class FujitsuF510Factory extends FujitsuDeviceFactory<F510Device> {
  
  public FujitsuF510Factory() {
    // Passes no USB manager to the base class; this model is only created over a serial port.
    super(null);
  }
  
  F510Device createDevice(String deviceName, RS232DeviceInformation deviceInfo) {
    F510Device device = null;
    
    if (deviceInfo != null) {
      FujitsuSerialLink link = new FujitsuSerialLink(deviceInfo.getSerialPort());
      FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F510SensorLevel());
      device = new F510Device(deviceName, link, state);
    }
    
    return device;
  }

  @Override
  public F510Device createDevice(String deviceName, DeviceInformation deviceInfo) {
    F510Device device = null;
    // Null information or any non-RS232 type falls through and returns null.
    if (deviceInfo instanceof RS232DeviceInformation) {
      device = createDevice(deviceName, (RS232DeviceInformation) deviceInfo);
    }
    return device;
  }

}
