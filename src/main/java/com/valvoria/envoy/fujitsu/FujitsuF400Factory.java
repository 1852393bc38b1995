/*
 * Builds F400Device instances for serial connections only. The public createDevice accepts any
 * DeviceInformation and forwards RS232 information to the package overload, which opens a serial
 * link on the configured port and pairs it with fresh state that uses F400 sensor levels.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.iface.F400SensorLevel;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;

public class FujitsuF400Factory extends FujitsuDeviceFactory<F400Device> {
  
  public FujitsuF400Factory() {
    // No USB manager is given to the base class because this model is only reached over a serial
    // port.
    super(null);
  }

  F400Device createDevice(String deviceName, RS232DeviceInformation deviceInfo) {
    F400Device device = null;
    
    if (deviceInfo != null) {
      FujitsuSerialLink link = new FujitsuSerialLink(deviceInfo.getSerialPort());
      FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F400SensorLevel());
      device = new F400Device(deviceName, link, state);
    }
    
    return device;
  }

  @Override
  public F400Device createDevice(String deviceName, DeviceInformation deviceInfo) {
    F400Device device = null;
    // instanceof is false for null and for other information types, so those cases return null
    // rather than throwing.
    if (deviceInfo instanceof RS232DeviceInformation) {
      device = createDevice(deviceName, (RS232DeviceInformation) deviceInfo);
    }
    return device;
  }

}
