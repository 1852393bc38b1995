package utilities;

/**
 * Wi-Fi support of this kiosk, which is managed through iwd (its client is iwctl).
 */
public class WifiUtil {

    public boolean isIwdInstalled() {
        try {
            Process p = new ProcessBuilder("/bin/sh", "-c", "command -v iwctl").start();
            return p.waitFor() == 0;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to check for iwd", e);
            return false;
        }
    }

    /**
     * Names of the networks the wireless station sees, after a fresh scan; empty without a
     * wireless interface or iwd.
     */
    public java.util.List<String> getNetworks() {
        java.util.List<String> networks = new java.util.ArrayList<>();
        String station = getStation();
        if (station == null) return networks;
        try {
            new ProcessBuilder("iwctl", "station", station, "scan").start().waitFor();
            Thread.sleep(3000);
            Process p = new ProcessBuilder("iwctl", "station", station, "get-networks").redirectErrorStream(true).start();
            String[] lines = new String(p.getInputStream().readAllBytes()).replaceAll("\u001B\\[[;\\d]*m", "").split("\n");
            p.waitFor();
            // A title, a rule, the column heads and a rule come before the rows; the connected
            // network is marked with '>'.
            for (int i = 4; i < lines.length; i++) {
                String name = lines[i].replaceFirst("^\\s*>?\\s*", "").split("\\s{2,}")[0].trim();
                if (!name.isEmpty() && !name.startsWith("-")) networks.add(name);
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to list wifi networks", e);
        }
        return networks;
    }

    /**
     * Connects the wireless station to ssid with the passphrase; true when iwctl reports success.
     */
    public boolean connect(String ssid, String passphrase) {
        String station = getStation();
        if (station == null) return false;
        try {
            return new ProcessBuilder("iwctl", "--passphrase", passphrase, "station", station, "connect", ssid)
                    .start().waitFor() == 0;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to connect to " + ssid, e);
            return false;
        }
    }

    /**
     * The first network interface with wireless support, e.g. wlan0.
     */
    private String getStation() {
        java.io.File[] interfaces = new java.io.File("/sys/class/net").listFiles();
        if (interfaces == null) return null;
        for (java.io.File iface : interfaces) {
            if (new java.io.File(iface, "wireless").exists()) return iface.getName();
        }
        return null;
    }
}
