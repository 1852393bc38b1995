package com.valvoria.envoy.api.iface;

/**
 * Methods to interrogate the current running machine for properties.
 */
public class Host {
  
  /**
   * The property is set by some JVMs, not all; when it is absent the lookup gives null and
   * isJvm32Bit returns false.
   */
  private static final String PROPERTY_BITNESS = "sun.arch.data.model";
  private static final String VALUE_32_BIT= "32";
  
  /**
   * Return the number of bits currently running on the JVM.
   */
  private static String getBitness() {
    return System.getProperty(PROPERTY_BITNESS);
  }
  
  /**
   * Return <code>true</code> if the JVM is 32 bit.
   * @return boolean
   */
  public static boolean isJvm32Bit() {
    return VALUE_32_BIT.equals(getBitness());
  }
  
  private static final String PROPERTY_OPERATING_SYSTEM_NAME = "os.name";
  /**
   * Must match exactly; case or extra text in os.name makes isLinux return false.
   */
  private static final String VALUE_OPERATING_SYSTEM_NAME_LINUX = "Linux";
  
  /*
   * The Operating System Name <code>String</code>, for example "Linux" or "Windows 10"
   */
  private static String getOperatingSystemName() {
    return System.getProperty(PROPERTY_OPERATING_SYSTEM_NAME);
  }
  
  /**
   * Returns <code>true</code> if the Operating System is Linux
   */
  public static boolean isLinux() {
    return VALUE_OPERATING_SYSTEM_NAME_LINUX.equals(getOperatingSystemName());
  }
}
