/*
 * Gives every abstract FujitsuSensorLevel method a fixed result: level 0, empty arrays, never out
 * of range and a null name. So toMaintSummary(-1) returns "Sensor default value: -1", and any
 * other level returns null.
 */
package com.valvoria.envoy.api.iface;

public class GSR50SensorLevel extends FujitsuSensorLevel {

  @Override
  public int getSensorLevel(String name) {
    return 0;
  }

  @Override
  public byte[] toByteArray() {
    return new byte[0];
  }

  @Override
  public String[] getSensorNames() {
    return new String[0];
  }

  @Override
  protected void initSensorLevels() {
  }

  @Override
  protected boolean isSensorLevelOutOfRange(byte sensorLevel) {
    return false;
  }

  @Override
  protected String getSensorLevelName(byte sensorLevel) {
    return null;
  }
  
}
