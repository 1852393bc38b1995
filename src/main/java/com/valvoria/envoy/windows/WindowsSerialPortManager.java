package com.valvoria.envoy.windows;

import com.valvoria.envoy.SerialPortManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for WindowsSerialPortManager.
 */
public class WindowsSerialPortManager implements SerialPortManager {

    private static Logger logger = LogManager.getLogger();

    private HashMap<String, String> winDeviceIdMap = new HashMap<String, String>();

    /**
     * This function will construct a list of Serial Port Strings to possibly open
     *
     * @return List of Serial Port Strings
     */
    @Override
    public Set<String> getSerialPorts() {
        Set<String> serialPorts = new LinkedHashSet<String>();

        // Lists COM1 through COM255 whether they exist or not, in order thanks to the
        // LinkedHashSet.
        for (int i = 1; i < 256; ++i) {
            serialPorts.add("COM" + i);
        }

        return serialPorts;
    }

    /**
     * Returns whether the provided Com Port is virtual.
     *
     * @param path full path name of the port as given by getSerialPorts();
     * @return true if virtual, false otherwise
     */
    @Override
    public boolean isVirtual(String path) {
        // Each call runs wmic again, which launches a process.
        update();

        boolean isVirtual = false;

        for (String winDeviceId : winDeviceIdMap.keySet()) {
            if (winDeviceId.toLowerCase().equals(path.toLowerCase())) {
                String pnpDeviceId = winDeviceIdMap.get(winDeviceId);
                // A PnP id containing "USB" is treated as a virtual port.
                isVirtual = pnpDeviceId.contains("USB");
                break;
            }
        }

        return isVirtual;
    }

    /**
     * Returns the matching PnPDeviceId for the provided Com Port
     *
     * @param path full path name of the port as given by getSerialPorts();
     * @return PnP Device ID for Com Port.
     */
    String getPnPDeviceId(String path) {
        update();

        // An empty string means the port was not found, and callers test for that instead of null.
        String pnpDeviceId = "";

        for (String winDeviceId : winDeviceIdMap.keySet()) {
            if (winDeviceId.toLowerCase().equals(path.toLowerCase())) {
                pnpDeviceId = winDeviceIdMap.get(winDeviceId);
                break;
            }
        }

        return pnpDeviceId;
    }

    /**
     * Update Should be called to force the WindowsSerialPortManager to refresh its
     * data.
     */
    @Override
    public void update() {

        // Clearing first means a failed query leaves the map empty, so every port reads as not
        // found.
        winDeviceIdMap.clear();
        String cmd = "wmic path win32_serialport get deviceid, pnpdeviceid";
        List<String> cmdArgList = Arrays.asList(cmd.split(" "));

        try {
            ProcessBuilder procBuild = new ProcessBuilder(cmdArgList);
            procBuild.redirectErrorStream(true);

            Process proc = procBuild.start();

            InputStream is = proc.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line;
            // Skips the column header line of the wmic output.
            br.readLine();
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("No Instance(s) Available.")) {
                    continue;
                } else {
                    // The first field is the device id, e.g. "COM3", and the second the PnP id; a
                    // line with fewer fields is skipped.
                    String[] parts = line.split("\\s+");
                    if (parts.length > 1) {
                        String deviceId = parts[0];
                        String pnpDeviceId = parts[1];
                        winDeviceIdMap.put(deviceId, pnpDeviceId);
                    }
                }
            }

            proc.waitFor();

        } catch (IOException e) {
            logger.error("Error examining com ports.");
        } catch (InterruptedException e) {
            // The interrupt flag is not restored here.
            logger.error("Error waiting for wmic com ports process to complete.");
        }
    }
}
