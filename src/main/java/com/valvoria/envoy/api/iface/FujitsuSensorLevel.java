package com.valvoria.envoy.api.iface;

public abstract class FujitsuSensorLevel extends APIObject {
  
  protected static final String NORMAL     = "Normal";
  protected static final String CLEAN      = "Clean";
  protected static final String ERROR      = "Error";
  protected static final String OO_RANGE   = "Sensor level out of range: ";
  protected static final String DEFAULT_VAL= "Sensor default value: ";
  protected static final String NO_INFO    = " No information yet";
  protected static final int    DEFAULT_SENSOR_VALUE = -1;
  
  public abstract int getSensorLevel(String name);

  public abstract byte[] toByteArray();

  public abstract String[] getSensorNames();

  protected abstract void initSensorLevels();

  protected abstract boolean isSensorLevelOutOfRange(byte sensorLevel);  

  /**
   * Tested as an int against -1, so a byte 0xFF passed in from the byte overload counts as the
   * default.
   */
  protected boolean isDefaultSensorLevel(int sensorLevel) {
    return sensorLevel == -1;
  }  
  
  protected abstract String getSensorLevelName(byte sensorLevel);
  
  /**
   * Converts the int to a byte before formatting, so only the low 8 bits are used.
   * @param sensLev the sensor level to format
   * @return a message for the default value, a message for an out of range level,
   * or the name of the sensor level.
   */
  public String toMaintSummary(int sensLev) {
    // Values above 255 wrap, for example 256 becomes 0 and 255 becomes -1, which then reads as the
    // default.
    return toMaintSummary((byte)sensLev);
  }
  
  // Callers passing an int go through the byte conversion above.
  public String toMaintSummary(byte sensLev) {
    // The default check runs before the range check, so -1 is never reported as out of range.
    String maint="";
    if (isDefaultSensorLevel(sensLev)){
      maint= DEFAULT_VAL+(int)sensLev;
    }else if (isSensorLevelOutOfRange(sensLev)){
      maint=OO_RANGE+(int)sensLev;
    }else {
      maint=getSensorLevelName(sensLev);
    }
  return maint;
  }

  public int getDefault() {
    return DEFAULT_SENSOR_VALUE;
  }
  
}
