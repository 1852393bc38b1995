/*
 * Dispenses cash through one of three backends, chosen once at construction from the
 * DISPENSER_TYPE environment variable: a Fujitsu F53 reached over Java RMI through an Envoy
 * system, a Puloon dispenser driven by a local HTTP service on port 8081, or a four-cassette
 * Puloon driven by one on port 8084. dispense takes requested counts per cassette, sends them one
 * cassette at a time to the chosen backend, and returns a status with the counts it recorded. For
 * the F53, each dispense call first looks up the Envoy system, finds or registers the device, then
 * connects and resets it, with ieSys, devicePath and device carrying that state between these
 * private steps.
 */
package utilities;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoy.api.information.DeviceInformation;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import javax.json.JsonObject;

import main.Main;

import utilities.requests.GopherDispenseRequest;
import utilities.requests.PuloonDispenseRequest;

public class DispenserService {
    public enum DispenseStatus {SUCCESS, PARTIAL, ERROR, INVALID_REQUEST}
    private String dispenserType;

    private IEnvoySystem ieSys;

    private String devicePath;

    private IFujitsuDevice device;

    /**
     * Matching is case-insensitive and the stored value is normalized; an unset or unrecognized
     * value, such as "puloon2", falls back to "F53".
     */
    public DispenserService() {
        if (System.getenv("DISPENSER_TYPE") != null && (System.getenv("DISPENSER_TYPE").equalsIgnoreCase("Puloon"))) {
            dispenserType = "Puloon";
        }
        else if (System.getenv("DISPENSER_TYPE") != null && (System.getenv("DISPENSER_TYPE").equalsIgnoreCase("Puloon4"))) {
            dispenserType = "Puloon4";
        }
        else {
            dispenserType = "F53";
        }
    }

    /**
     * billsToDispense is indexed by cassette minus one, so F53 needs at least 3 entries, Puloon 2
     * and Puloon4 4; a shorter array throws ArrayIndexOutOfBoundsException. The result has the
     * input's length and entries past the cassettes used stay 0, so a request {1,2,3,5} on F53
     * records {1,2,3,0} and reports ERROR.
     */
    public Pair<DispenseStatus, int[]> dispense(int[] billsToDispense) {
        MultiLogger.log(MultiLoggerLevel.INFO, "Starting dispense routine for bills: " + Arrays.toString(billsToDispense));
        int[] actualBillsDispensed = new int[billsToDispense.length];
        // ERROR is replaced only by SUCCESS when every recorded count equals its request, so a
        // short dispense also reports ERROR, alongside whatever counts were recorded.
        DispenseStatus status = DispenseStatus.ERROR;
        if (dispenserType.equalsIgnoreCase("F53")) {
            initF53Dispenser();
            // Check to see if dispenser was initialized
            if (device == null) {
                // Nothing was dispensed, so the counts returned are all zero.
                return new Pair<>(DispenseStatus.ERROR, actualBillsDispensed);
            }
            for (int i = 1; i <= 3; i++) {
                FujitsuDispByPosRsp res = null;
                try {
                    // Each position gets its own request holding a single-entry map, so cassettes
                    // 1 to 3 run in sequence; a RemoteException on position 2 returns ERROR with
                    // position 1's count already recorded.
                    res = device.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.ofEntries(
                            Map.entry(i, billsToDispense[i - 1])
                    )));
                } catch (RemoteException e) {
                    return new Pair<>(DispenseStatus.ERROR, actualBillsDispensed);
                }
                int actualDispensed = res.getDispensedByPosition(i);
                res.getRejectedByPosition(i);
                actualBillsDispensed[i - 1] = actualDispensed;
            }
        }
        else if (dispenserType.equalsIgnoreCase("Puloon")) {
            for (int i = 1; i <= 2; i++) {
                JsonObject res = gopherDispense(billsToDispense[i - 1], i);
                // This service reports no counts, so a status containing "Success" credits the
                // full requested amount and any other status leaves 0.
                if (res.getString("Status").contains("Success")) {
                    actualBillsDispensed[i - 1] = billsToDispense[i - 1];
                }
            }
        }
        else if (dispenserType.equalsIgnoreCase("Puloon4")) {
            for (int i = 1; i <= 4; i++) {
                JsonObject res = puloonDispense(billsToDispense[i - 1], i);
                // The count comes back under a key named after the cassette, for example "exit3"
                // for cassette 3.
                actualBillsDispensed[i - 1] = res.getInt("exit" + i);
            }
        }
        if (Arrays.equals(billsToDispense, actualBillsDispensed))
            status = DispenseStatus.SUCCESS;
        return new Pair<>(status, actualBillsDispensed);
    }

    public JsonObject gopherDispense(int quantity, int cassette) {
        // A new connection object is built for every call, one per cassette during dispense.
        ServerConnection temp = new ServerConnection("localhost", 8081);
        GopherDispenseRequest gopherDispenseRequest = new GopherDispenseRequest(quantity, cassette);
        JsonObject res = temp.submitRequest(gopherDispenseRequest.compileRequest(), gopherDispenseRequest.getEndpointString());
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Gopher Dispenser Result: " + res.toString());
        return res;
    }

    private JsonObject puloonDispense(int quantity, int cassette) {
        ServerConnection temp = new ServerConnection("localhost", 8084);
        PuloonDispenseRequest puloonDispenseRequest = new PuloonDispenseRequest(quantity, cassette);
        // Cassette, amount and serial port are also sent as query parameters; cassette 2 with
        // amount 5 appends "?cassette=2&amount=5&port=/dev/ttyS0".
        JsonObject res = temp.submitRequestRaw(puloonDispenseRequest.compileRequest(),
                puloonDispenseRequest.getEndpointString() + String.format("?cassette=%d&amount=%d&port=/dev/ttyS0", cassette, quantity));
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Puloon Dispenser Result: " + res.toString());
        return res;
    }

    /**
     * Order matters: ieSys must be looked up before findDevicePath and registerDevice use it, and
     * connectDevice needs devicePath. Exceptions are only logged, leaving device unchanged.
     */
    private void initF53Dispenser() {
        try {
            ieSys = (IEnvoySystem) Naming.lookup(Main.ENVOY_INSTALL);
            devicePath = findDevicePath();
            if (devicePath == null) {
                // Not registered in Envoy yet, so try to register it
                devicePath = registerDevice();
            }
            if (devicePath == null) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Dispenser device path not found");
                device = null;
                return;
            }
            connectDevice();
        } catch (NotBoundException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to be bound", e);
        } catch (MalformedURLException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser URL not found", e);
        } catch (RemoteException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to remotely connect", e);
        }
    }

    private String findDevicePath() {
        String dp = null;
        try {
            // The first registered device of type F53 wins; a RemoteException from any call ends
            // the search, and null is returned.
            Set<String> registeredDevices = ieSys.getRegisteredDeviceNames();
            for (String deviceName : registeredDevices) {
                DeviceInformation deviceInfo = ieSys.getRegisteredDeviceInformation(deviceName);
                if (deviceInfo.getDeviceType() == DeviceType.FUJITSU_F53) {
                    dp = ieSys.getDevicePath(deviceName);
                    break;
                }
            }
        } catch (RemoteException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING,"Dispenser unable to remotely connect", e);
        }
        return dp;
    }

    private void connectDevice() {
        try {
            device = (IFujitsuDevice) Naming.lookup(devicePath);
            // The USD default mappings for the F53 are set before the mechanical reset.
            device.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F53, CurrencyCode.USD));

            device.mechanicalReset(new FujitsuBillParams(new byte[]{(byte) 0x9A, (byte) 0x9A, (byte) 0x9A},
                    new byte[]{(byte) 0x0D, (byte) 0x0D, (byte) 0x0D},
                    false)
            );
        } catch (NotBoundException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to be bound", e);
        } catch (MalformedURLException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser URL not found", e);
        } catch (RemoteException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to remotely connect", e);
        }
    }

    private String registerDevice() {
        String dp = null;
        try {
            // Registers the first known F53 under the fixed name "FUJITSU_F53" and reads its path
            // back by that name; if register returns false the next F53 is tried, and null is
            // returned when none succeeds.
            Set<DeviceInformation> legacyDevices = ieSys.getAllKnownDeviceInformation();
            for (DeviceInformation deviceInfo : legacyDevices) {
                if (deviceInfo.getDeviceType() == DeviceType.FUJITSU_F53) {
                    if (ieSys.register("FUJITSU_F53", deviceInfo)) {
                        dp = ieSys.getDevicePath("FUJITSU_F53");
                        break;
                    }
                }
            }
        } catch (RemoteException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to remotely connect", e);
        }
        return dp;
    }
}
