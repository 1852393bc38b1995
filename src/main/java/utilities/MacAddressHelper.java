package utilities;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the MAC address of this kiosk's network hardware.
 */
public class MacAddressHelper {

    /**
     * Returns the address of the first interface that is not a loopback or virtual one and has a
     * hardware address, as lower-case pairs joined by colons ("aa:bb:cc:dd:ee:ff"). Interfaces that
     * are up are preferred. Returns null when there is none.
     */
    public static String getCurrentMacAddress() {
        try {
            String down = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || ni.isVirtual() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                if (ni.isUp()) {
                    return sb.toString();
                }
                if (down == null) down = sb.toString();
            }
            return down;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to read MAC address", e);
            return null;
        }
    }
}
