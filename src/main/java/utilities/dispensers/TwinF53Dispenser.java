package utilities.dispensers;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.IF53Device;
import com.valvoria.envoy.api.information.DeviceInformation;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import main.Main;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.DispenserStatusRequest;

/**
 * The implementation object for the Fujitsu F53 using ENVOY libraries
 * @see DispenserInterface
 */
public class TwinF53Dispenser implements DispenserInterface {
    
    /** The base of the ENVOY connection used to connect to and manage EVERI Envoy devices */
    private IEnvoySystem iEnvoySystem;
    /** primary dispenser interface */
    private IF53Device dispenserA;
    /** interface for the dispenser bank on the back */
    private IF53Device dispenserB;
    
    /**
     * Main dispense method for all Fujitsu Dispensers
     * @param cassette the cassette number (1-3 on dispenser A, 4-6 on dispenser B)
     * @param quantity the number of bills to be dispensed
     * @return A DispenseResult Object to be used when interfacing with Session or Redemption Code classes
     * @throws RemoteException related to ENVOY API communication
     */
    @Override
    public DispenseResult dispense(int cassette, int quantity) throws RemoteException {
    	
    	// Kept before any remapping so the status report can carry the cassette number the caller
    	// asked for (4-6 for dispenser B), not the device-local position 1-3.
    	int cassetteOriginal = cassette;
    	
        MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU starting dispense of " + quantity + " bills from cassette " + cassette);
        
        FujitsuDispByPosRsp res = null;
        
        // Only 1-6 reach a device; any other cassette number leaves res null.
        if(cassette >= 1 && cassette <= 3) {
            res = dispenserA.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.ofEntries(Map.entry(cassette, quantity))));
        }if(cassette >=4 && cassette <= 6) {
            cassette = cassette - 3;
            res = dispenserB.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.ofEntries(Map.entry(cassette, quantity))));	
        }
        
        // The error string is appended to the session only when a response exists; a cassette
        // outside 1-6 skips this block.
        if(res != null) {
        	// Logs a master string of any dispenser error(s)
        	String errorCode = F53Error.fromInt(res.getFujCommonRsp().getErrorCode()).toString();
        	// Codes whose text starts with "0000:" are not recorded; every other code is added on
        	// its own line after whatever the session already holds, so several failed dispenses
        	// in one session accumulate.
        	if(!errorCode.startsWith("0000:")) {
        		FileHandler.getCurrentSession().setDispenserErrorCode(FileHandler.getCurrentSession().getDispenserErrorCode() + "\n" + errorCode);
        	}
        }
        
        // res is dereferenced here without a null check, so a cassette outside 1-6 fails at this
        // point with a NullPointerException rather than returning a result.
        MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU dispense complete: " + 
                "DISP: " + res.getDispensedByPosition(cassette) + " " +
                "REJECT: " + res.getRejectedByPosition(cassette));
        
        // Success means exactly the requested count came out; rejected bills are not counted
        // toward it, and a short dispense of any size is reported as ERROR.
        DispenseResult.Status status = DispenseResult.Status.SUCCESS;
        
        //If bills dispensed != the amount requested, then its an error: 
        if(quantity != res.getDispensedByPosition(cassette)) { 
        	status = DispenseResult.Status.ERROR;
        }

        // Receives the original cassette number because the status report maps it back to a device
        // position itself and also records which of the six cassettes was used.
        logFujitsuResponse(cassetteOriginal, quantity, res);
                
        // Counts are read with the device-local position, because the response is indexed by the
        // position sent to that device.
        return new DispenseResult(
        		res.getDispensedByPosition(cassette),
                res.getRejectedByPosition(cassette), status);
    }
    
    /**
     * Logs the FUJITSU response details to the response object, then creates + sends the server post request.
     * 
     * @param cassetteOriginal Represents the original cassette before adjustments are made for A or B instance.
     * @param quantity Represents the number of bills to dispense.
     * @param res The dispense response returned by the device
     * @see FujitsuCommonRsp
     */
    private static void logFujitsuResponse(int cassetteOriginal, int quantity, FujitsuDispByPosRsp res) {
    	// The same common response feeds both the log lines and the status request below.
    	FujitsuCommonRsp commonResponse = res.getFujCommonRsp();

    	MultiLogger.log(MultiLoggerLevel.INFO, "*****         *****         *****");
    	MultiLogger.log(MultiLoggerLevel.INFO, "***** FUJITSU Dispense Details: *****");    	
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill ejected by init?           " + commonResponse.billEjectedByInitCommand());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill rejected by init?          " + commonResponse.billRejectedByInitCommand());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill retrieved during init?     " + commonResponse.billRetrievedByInitCommand());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill lengths:                   " + Arrays.toString(commonResponse.getBillParams().getLengths()));
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill thicknesses:               " + Arrays.toString(commonResponse.getBillParams().getThicknesses()));
    	MultiLogger.log(MultiLoggerLevel.INFO, "Error Code:                     " + commonResponse.getErrorCode());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Version:                        " + commonResponse.getVersion());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Is BCS sensor available?        " + commonResponse.isBCSSensorAvailable());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill drawn from wrong cassette? " + commonResponse.isBillDrawFromWrongCassette());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill length long?               " + commonResponse.isBillLengthLong());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill length short?              " + commonResponse.isBillLengthShort());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill thickness error?           " + commonResponse.isBillThicknessError());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill to bill space short?       " + commonResponse.isBillToBillSpaceShort());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Call parameter error?           " + commonResponse.isCallParamError());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Cassette not ready?             " + commonResponse.isCassetteNotReady());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Count not complete?             " + commonResponse.isCountNotComplete());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Device not ready?               " + commonResponse.isDeviceNotReady());
    	MultiLogger.log(MultiLoggerLevel.INFO, "DFCS changed greatly?           " + commonResponse.isDFCSChangedGreatly());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Expected media not present?     " + commonResponse.isExpectedMediaNotPresent());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Hardware trouble?               " + commonResponse.isHardwareTrouble());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Inconsistency detected?         " + commonResponse.isInconsistencyDetected());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Main hardware trouble?          " + commonResponse.isMainHardwareTrouble());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at bill check sensor?     " + commonResponse.isMediaAtBillCheckSensor());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at count path sensor?     " + commonResponse.isMediaAtCountPathSensor());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at front exit to  remove? " + commonResponse.isMediaAtFrontExitToBeRemoved());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at path sensor?           " + commonResponse.isMediaAtPathSensor());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at rear exit to remove? " + commonResponse.isMediaAtRearExitToBeRemoved());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media at reject path sensor?    " + commonResponse.isMediaAtRejectPathSensor());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Media position abnormal?        " + commonResponse.isMediaPositionAbnormal());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Number of counted bills unmatched? " + commonResponse.isNumCountedBillsUnmatched());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Paper jam?                      " + commonResponse.isPaperJam());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Reject box available?           " + commonResponse.isRejectBoxAvailable());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Reject box option not set?      " + commonResponse.isRejectBoxOptionNotSet());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Reject box overflow?            " + commonResponse.isRejectBoxOverflow());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Sensor alarm activated?         " + commonResponse.isSensorAlarm());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Sensor level down?              " + commonResponse.isSensorLevelDown());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Shutter trouble?                " + commonResponse.isShutterTrouble());
    	MultiLogger.log(MultiLoggerLevel.INFO, "***** END Dispense Details: *****");
    	MultiLogger.log(MultiLoggerLevel.INFO, "*****         *****         *****");
    	
    	// The response sensors are cast to the F53-specific type to read the individual sensor
    	// levels; the cast expects the device to return F53SensorLevel.
    	F53SensorLevel sensors = (F53SensorLevel)res.getSensors();
    	
    	MultiLogger.log(MultiLoggerLevel.INFO, "FUJITSU sensors:               " + Arrays.toString(sensors.getSensorNames()));
    	MultiLogger.log(MultiLoggerLevel.INFO, "Bill check sensor level:            " + sensors.getSensorLevelBCS());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Reject Path sensor level:           " + sensors.getSensorLevelREJS());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick sensor C1 level:               " + sensors.getSensorLevelFDLS1());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick sensor C2 level:               " + sensors.getSensorLevelFDLS2());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick sensor C3 level:               " + sensors.getSensorLevelFDLS3());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick Sensor 4 level:                " + sensors.getSensorLevelFDLS4());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick Sensor 5 level:                " + sensors.getSensorLevelFDLS5());
    	MultiLogger.log(MultiLoggerLevel.INFO, "Pick Sensor 6 level:                " + sensors.getSensorLevelFDLS6());
    	MultiLogger.log(MultiLoggerLevel.INFO, "DFSS Sensor Level:                  " + sensors.getSensorLevelDFSS());
    	MultiLogger.log(MultiLoggerLevel.INFO, "BPS Sensor Level:                   " + sensors.getSensorLevelBPS());
    	MultiLogger.log(MultiLoggerLevel.INFO, "BRS1 Sensor Level:                  " + sensors.getSensorLevelBRS1());
    	MultiLogger.log(MultiLoggerLevel.INFO, "BRS2 Sensor Level:                  " + sensors.getSensorLevelBRS2());
    	MultiLogger.log(MultiLoggerLevel.INFO, "BRS3 Sensor Level:                  " + sensors.getSensorLevelBRS3());
    	MultiLogger.log(MultiLoggerLevel.INFO, "EJSR Sensor Level:                  " + sensors.getSensorLevelEJSR());
    	MultiLogger.log(MultiLoggerLevel.INFO, "EJSF Sensor Level:                  " + sensors.getSensorLevelEJSF());

    	// With no redemption codes in the current session the request is labelled "Test Dispense";
    	// otherwise all codes are joined with ", ".
    	DispenserStatusRequest statReq = new DispenserStatusRequest(
    			FileHandler.getCurrentSession().getRedemptionCodes().isEmpty() ?
    					"Test Dispense" : String.join(", ", FileHandler.getCurrentSession().getRedemptionCodes()),
    			sensors.getSensorLevelBCS(),
    			sensors.getSensorLevelREJS(),
    			sensors.getSensorLevelFDLS1(),
    			sensors.getSensorLevelFDLS2(),
    			sensors.getSensorLevelFDLS3(),
    			sensors.getSensorLevelFDLS4(),
    			sensors.getSensorLevelFDLS5(),
    			sensors.getSensorLevelFDLS6(),
    			sensors.getSensorLevelDFSS(),
    			sensors.getSensorLevelBPS(),
    			sensors.getSensorLevelBRS1(),
    			sensors.getSensorLevelBRS2(),
    			sensors.getSensorLevelBRS3(),
    			sensors.getSensorLevelEJSR(),
    			sensors.getSensorLevelEJSF(),
    			commonResponse.getVersion(),
    			commonResponse.billEjectedByInitCommand(),
    			commonResponse.billRejectedByInitCommand(),
    			commonResponse.billRetrievedByInitCommand(),
    			Arrays.toString(commonResponse.getBillParams().getLengths()),
    			Arrays.toString(commonResponse.getBillParams().getThicknesses()),
    			String.valueOf(commonResponse.getErrorCode()),
    			commonResponse.isBCSSensorAvailable(),
    			commonResponse.isBillDrawFromWrongCassette(),
    			commonResponse.isBillLengthLong(),
    			commonResponse.isBillLengthShort(),
    			commonResponse.isBillThicknessError(),
    			commonResponse.isBillToBillSpaceShort(),
    			commonResponse.isCallParamError(),
    			commonResponse.isCassetteNotReady(),
    			commonResponse.isCountNotComplete(),
    			commonResponse.isDeviceNotReady(),
    			commonResponse.isDFCSChangedGreatly(),
    			commonResponse.isExpectedMediaNotPresent(),
    			commonResponse.isHardwareTrouble(),
    			commonResponse.isInconsistencyDetected(),
    			commonResponse.isMainHardwareTrouble(),
    			commonResponse.isMediaAtBillCheckSensor(),
    			commonResponse.isMediaAtPathSensor(),
    			commonResponse.isMediaAtRearExitToBeRemoved(),
    			commonResponse.isMediaAtRejectPathSensor(),
    			commonResponse.isMediaPositionAbnormal(),
    			commonResponse.isNumCountedBillsUnmatched(),
    			commonResponse.isPaperJam(),
    			commonResponse.isRejectBoxAvailable(),
    			commonResponse.isRejectBoxOptionNotSet(),
    			commonResponse.isRejectBoxOverflow(),
    			commonResponse.isSensorAlarm(),
    			commonResponse.isSensorLevelDown(),
    			commonResponse.isShutterTrouble(),
    			quantity,
    			res.getDispensedByPosition(((cassetteOriginal - 1) % 3) + 1),
    			res.getRejectedByPosition(((cassetteOriginal - 1) % 3) + 1),
    			cassetteOriginal,
    			2, // FUJITSU
    			3 // Twin
    	);

    	// Sends the Server Post request through a Thread to avoid blocking dispense-critical processes.
    	new Thread(() -> {
			// Runs on its own thread so the server post cannot delay the dispense; any failure
			// here stays on that thread and does not reach the caller of dispense.
			ServerConnection temp = new ServerConnection();
			temp.submitV8Request(statReq.compileRequest(), statReq.getEndpointString());
    	}).start();
    }
    
    /**
     * @return The static max number of bills per dispense request.
     */
    @Override
    public int getMaxBillsPerDispense() { return 20; }
    
    /**
     * @return The static max number of cassettes seen by the GUI.
     */
    @Override
    public int getNumberOfCassettes() { return 6; }
    
    /**
     * Main dispenser object constructor, connects to and handles all device instances with ENVOY
     */
    public TwinF53Dispenser() {
    	// Any failure during lookup, registration or connection is logged and swallowed, leaving
    	// the object with null device fields; the boolean constructor is the variant that lets the
    	// exception through.
    	MultiLogger.log(MultiLoggerLevel.DEBUG, "Creating Twin F53 Dispenser Object");

    	try {
    		// Set up the connection to ENVOY
    		iEnvoySystem = (IEnvoySystem) Naming.lookup(Main.ENVOY_INSTALL);

    		List<String> paths = findDevicePaths();

    		// Fewer than two registered F53 devices means the pair is not set up yet, so all known
    		// F53 devices are registered and those fresh paths are used instead.
    		if(paths.size() < 2) {
    			paths = registerDevices();
    		}

    		// Expects at least two paths; if registration also finds fewer than two devices,
    		// get(1) throws and, in this constructor, is only logged.
    		connectDevices(paths.get(0), paths.get(1));
    	} catch (Exception e) {
    		MultiLogger.logException(MultiLoggerLevel.WARNING, "Error initializing dispenser", e);
    	}
    }

    /**
     * Constructs the TwinF53Dispenser without catching initialization errors; any exception
     * is passed on to the caller.
     *
     * @param exploratory A dummy variable. Changes nothing about how the constructor works.
     */
    public TwinF53Dispenser(boolean exploratory) throws Exception {
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Creating Twin F53 Dispenser Object");
        // Set up the connection to ENVOY
        iEnvoySystem = (IEnvoySystem) Naming.lookup(Main.ENVOY_INSTALL);

        List<String> paths = findDevicePaths();

        // Same fallback as the other constructor: register when fewer than two F53 devices are
        // already known to ENVOY.
        if(paths.size() < 2) {
            paths = registerDevices();
        }

        // Here an IndexOutOfBoundsException from too few devices propagates to the caller.
        connectDevices(paths.get(0), paths.get(1));
    }

    /**
     * This is used to search through the existing devices registered to ENVOY for devices
     * that have the type FUJITSU_F53.
     * @return A list of device paths for use with ENVOY's IF53Device.
     * @throws RemoteException Thrown by ENVOY calls
     */
    private List<String> findDevicePaths() throws RemoteException {
    	// Order follows ENVOY's registered names, so which device becomes A depends on that order;
    	// the list may be empty or hold more than two paths.
    	ArrayList<String> res = new ArrayList<String>();
    	
    	for(String deviceName : iEnvoySystem.getRegisteredDeviceNames()) {
    		// Only devices whose reported type is FUJITSU_F53 are kept; other registered devices
    		// are ignored.
    		if(iEnvoySystem.getRegisteredDeviceInformation(deviceName).getDeviceType() == DeviceType.FUJITSU_F53) {
    			res.add(iEnvoySystem.getDevicePath(deviceName));
    		}
    	}
    	
    	return res;
    }
    
    /**
     * This is used to register all devices with the type FUJITSU_F53
     * that have not been registered to ENVOY.
     * @return The newly registered list of device paths found; used to avoid an additional call to findDevicePaths()
     * @throws RemoteException Thrown by ENVOY calls
     */
    private List<String> registerDevices() throws RemoteException {
    	// Paths are returned in registration order, so index 0 is the A device and index 1 the B
    	// device.
    	ArrayList<String> res = new ArrayList<String>();
    	
    	for(DeviceInformation di : iEnvoySystem.getAllKnownDeviceInformation()) {
    		if(di.getDeviceType() == DeviceType.FUJITSU_F53) {
    			// The first F53 found becomes "FUJITSU_F53_A" and every later one is registered as
    			// "FUJITSU_F53_B", so with three or more devices the B name is registered more
    			// than once.
    			String name = res.size() > 0 ? "FUJITSU_F53_B" : "FUJITSU_F53_A";
    			
    			iEnvoySystem.register(name, di);
    			
    			res.add(iEnvoySystem.getDevicePath(name));
    		}
    	}
    	
    	return res;
    }
    
    /**
     * Takes the list of device paths found/created in {@link utilities.dispensers.TwinF53Dispenser#findDevicePaths()}
     * and {@link utilities.dispensers.TwinF53Dispenser#registerDevices()} and connects to the corresponding devices.
     * @param pathA device at the front
     * @param pathB device at the rear
     * @throws NotBoundException from ENVOY API
     * @throws MalformedURLException from ENVOY API
     * @throws RemoteException from ENVOY API
     */
    private void connectDevices(String pathA, String pathB) throws
    		NotBoundException, MalformedURLException, RemoteException {
    	MultiLogger.log(MultiLoggerLevel.DEBUG, "Device Path A: " + pathA);
    	MultiLogger.log(MultiLoggerLevel.DEBUG, "Device Path B: " + pathB);
    	
    	// Both lookups finish before any configuration, so a failed lookup on B leaves neither
    	// device configured.
    	dispenserA = (IF53Device) Naming.lookup(pathA);
    	dispenserB = (IF53Device) Naming.lookup(pathB);
    	
    	//Set up mapping
    	dispenserA.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F53, CurrencyCode.USD));
    	// Both units get the same default USD mapping for the F53 type.
    	dispenserB.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F53, CurrencyCode.USD));
    	
    	//Mechanical Reset (can be used for calibration)
    	byte[] LEN = {(byte) 0x9a, (byte) 0x9a, (byte) 0x9a};
    	// The same length and thickness parameters are applied to all three cassette positions on
    	// both devices.
    	byte[] THK = {(byte) 0x0d, (byte) 0x0d, (byte) 0x0d};
    	
    	// The reset runs every time the dispenser object is built, after the media mappings are
    	// set.
    	dispenserA.mechanicalReset(new FujitsuBillParams(LEN, THK, false));
    	dispenserB.mechanicalReset(new FujitsuBillParams(LEN, THK, false));
    }
}
