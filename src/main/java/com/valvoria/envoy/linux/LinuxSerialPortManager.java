/*
 * Lists candidate serial device paths under /dev and tells by path name whether a port is
 * USB-backed. getSerialPorts first adds whichever of /dev/ttyUSB0 to /dev/ttyUSB31 exist, then
 * adds /dev/ttyS0 to /dev/ttyS31; the LinkedHashSet keeps that insertion order.
 */
package com.valvoria.envoy.linux;

import com.valvoria.envoy.SerialPortManager;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class LinuxSerialPortManager implements SerialPortManager {
    
    private static final int MAXIMUM_NATIVE_PORTS = 32;
    private static final String NATIVE_PORT_PREFIX = "ttyS";
    private static final int MAXIMUM_VIRTUAL_PORTS = 32;
    private static final String VIRTUAL_PORT_PREFIX = "ttyUSB";
    private static final String DEVICE_PATH = "/dev/";
    private static final String PATTERN_VIRTUAL_DEVICE = VIRTUAL_PORT_PREFIX + ".*";

    /**
     * Only an existing entry that is not a directory counts as a present USB port.
     */
    boolean virtualPortExists(String virtualPortPath) {
        File f = new File(virtualPortPath);
        return (f.exists() && !f.isDirectory());
    }

    @Override
    public Set<String> getSerialPorts() {
        Set<String> serialPorts = new LinkedHashSet<>();
        for(int i = 0; i < MAXIMUM_VIRTUAL_PORTS; i++) {
            String virtualPortPath = DEVICE_PATH + VIRTUAL_PORT_PREFIX + i;
            if(virtualPortExists(virtualPortPath)) {
                serialPorts.add(virtualPortPath);
            }
        }
        // Native ports are added without any existence check, so the result always holds at least
        // these 32 entries.
        for(int i = 0; i < MAXIMUM_NATIVE_PORTS; i++) {
            serialPorts.add(DEVICE_PATH + NATIVE_PORT_PREFIX + i);
        }
        return serialPorts;
    }

    @Override
    public boolean isVirtual(String path) {
        // String.matches must match the whole path, so "/dev/ttyUSB3" is virtual while
        // "/dev/ttyS3" is not; since ".*" allows an empty suffix, "/dev/ttyUSB" by itself also
        // matches.
        return path.matches(DEVICE_PATH + PATTERN_VIRTUAL_DEVICE);
    }
    
    @Override
    public void update()
    {
        // Intentional no-operation
    }
}
