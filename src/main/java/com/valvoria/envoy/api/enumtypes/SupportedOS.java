package com.valvoria.envoy.api.enumtypes;

/**
 * The operating systems the service runs on.
 */
public enum SupportedOS {
    LINUX,
    WINDOWS;

    /**
     * @return the operating system this JVM runs on, from the os.name property.
     */
    public static SupportedOS getOS() {
        String osName = System.getProperty("os.name", "").toLowerCase();
        return osName.contains("windows") ? WINDOWS : LINUX;
    }
}
