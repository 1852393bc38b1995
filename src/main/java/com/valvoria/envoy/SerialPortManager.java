package com.valvoria.envoy;

import java.util.Set;

/**
 * Lists the serial ports of the host.
 */
public interface SerialPortManager {

    /**
     * @return the paths or names of the serial ports that can be opened.
     */
    Set<String> getSerialPorts();

    /**
     * @return whether the given port (as given by getSerialPorts) is a virtual (USB) port.
     */
    boolean isVirtual(String path);

    /**
     * Refreshes what the manager knows of the ports.
     */
    void update();
}
