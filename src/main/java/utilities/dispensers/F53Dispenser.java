/*
 * Drives a three-cassette bill dispenser through a remote device API reached by RMI names. The
 * constructor must finish first: it finds or registers the device, looks it up, sets currency
 * mappings and issues a mechanical reset, leaving the device field that every later call uses. A
 * dispense sends one command, retries once for any shortfall, merges both responses and turns the
 * counts into a DispenseResult. Each device response is logged in full and sent to the server as a
 * status request on a background thread. Calibration reads per-cassette bill length and thickness
 * back from the device.
 */
package utilities.dispensers;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoy.api.information.DeviceInformation;

import java.io.FileReader;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.stream.IntStream;

import main.Main;

import utilities.FileHandler;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.requests.DispenserStatusRequest;

/**
 * Provides an interface for interacting with the Fujitsu F53 dispensers via the ENVOY driver.
 */
public class F53Dispenser implements DispenserInterface
{
	// Private data members.
	private IEnvoySystem ieSys;
	private String devicePath;
	private IFujitsuDevice device;
	
	
	
	// Interface methods.

	/**
	 * Dispenses the specified quantity from the specified cassette.
	 * @param cassette The cassette from which the dispense should occur.
	 * @param quantity The number of bills to dispense from the specified cassette.
	 * @return A {@link DispenseResult} object with information about the result of the dispense operation.
	 * @throws RemoteException When the dispense operation is unable to complete.
	 */
	@Override
	public DispenseResult dispense(int cassette, int quantity) throws RemoteException
	{
		// Logged before the command so a hang or a remote failure can be traced to this cassette
		// and count.
		MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU starting dispense of " + quantity + " bills from cassette " + cassette);
		
		// The parameter map holds a single entry, so each call commands exactly one cassette; the
		// result is read back with the same cassette key.
		FujitsuDispByPosRsp res = device.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.ofEntries(Map.entry(cassette, quantity))));

		MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU dispense complete: DISP: " + res.getDispensedByPosition(cassette) + " REJECT: " + res.getRejectedByPosition(cassette));
		// Runs before any retry, so the first attempt's full details and status request go out
		// even when a retry follows.
		logFujitsuResponse(cassette, quantity, res);
		// The error text from the first attempt only is checked; any text not beginning with
		// "0000:" is appended, on its own line, to the current session's dispenser error code.
		String errorCode = F53Error.fromInt(res.getFujCommonRsp().getErrorCode()).toString();
		if (!errorCode.startsWith("0000:")) {
			FileHandler.getCurrentSession().setDispenserErrorCode(FileHandler.getCurrentSession().getDispenserErrorCode() + "\n" + errorCode);
		}
		// Status depends only on the final dispensed count; a recorded error code alone does not
		// make it ERROR.
		DispenseResult.Status status = DispenseResult.Status.SUCCESS;

    // A short dispense gets exactly one retry for the shortfall: asking for 10 and getting 7
    // retries for 3.
    if (quantity != res.getDispensedByPosition(cassette)){
			int remainingBillsToDispense = quantity - res.getDispensedByPosition(cassette);
			MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU Retrying!");

			// Same cassette, new single-entry map with only the remaining count.
			FujitsuDispByPosRsp retryResult = device.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.ofEntries(Map.entry(cassette, remainingBillsToDispense))));

			MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU retry dispense complete: DISP: " + retryResult.getDispensedByPosition(cassette) + " REJECT: " + retryResult.getRejectedByPosition(cassette));

			// Logged with the retry's own requested count, so the status request for this call
			// reports 3 in the example rather than 10.
			logFujitsuResponse(cassette, remainingBillsToDispense, retryResult);

			// Folds the retry response into res; all counts read from res after this line are the
			// combined ones that get reported.
			res.combinePositionRsp(retryResult);
			MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU after combination: DISP: " + res.getDispensedByPosition(cassette) + " REJECT: " + res.getRejectedByPosition(cassette));

			// If the number of bills dispensed isn't equal to the number commanded to be dispensed, then we need to report it as an error.
			if (quantity != res.getDispensedByPosition(cassette)){
				// In the example, if the retry yields 2 more, the total is 9 of 10 and the result
				// is ERROR with 9 dispensed.
				status = DispenseResult.Status.ERROR;
			}
		}
		
		// Rejected counts also come from the combined response, so rejects from both attempts are
		// included when a retry ran.
		return new DispenseResult(res.getDispensedByPosition(cassette), res.getRejectedByPosition(cassette), status);
	}
	
	/**
	 * Fixed cap of 20 bills that callers can request in one dispense call.
	 */
	@Override
	public int getMaxBillsPerDispense() { return 20; }
	/**
	 * Three cassettes; calibrateDispenser and getBillParams also size their arrays for exactly
	 * three.
	 */
	@Override
	public int getNumberOfCassettes() { return 3; }
	
	
	
	// Object methods.
	public int[][] calibrateDispenser() throws RemoteException
	{
		// Index 0 holds cassette 1, index 2 holds cassette 3.
		int lengths[] = new int[] { 0, 0, 0 };
		int thickness[] = new int[] { 0, 0, 0 };

		// Diagnoses every cassette in turn and keeps going even when a response carries an error
		// code, which is only logged.
		for (int i = 0; i < 3; i++) {
			// The device numbers cassettes from 1, so loop index 0 asks for cassette 1.
			FujitsuBillDiagnosisRsp res = device.billDiagnosis(i + 1);
			MultiLogger.log(MultiLoggerLevel.INFO, "Calibration Result: " + res.getCommonRsp().getErrorCode());
			// Converted unsigned so a byte stored as -102 is returned as 154 rather than a
			// negative length.
			lengths[i] = Byte.toUnsignedInt(res.getLength());
			thickness[i] = Byte.toUnsignedInt(res.getThickness());
		}

		// Row 0 is lengths and row 1 thicknesses, each indexed by cassette minus one.
		return new int[][] { lengths, thickness };
	}
	
	/**
	 * Diagnoses one cassette, numbered from 1 as in calibrateDispenser, and returns the raw
	 * response with its error code decoded only for the log.
	 */
	public FujitsuBillDiagnosisRsp calibrateCassette(int cassette) throws RemoteException
	{
		FujitsuBillDiagnosisRsp res = device.billDiagnosis(cassette);
		MultiLogger.log(MultiLoggerLevel.INFO, "Calibration Result: " + F53Error.fromInt(res.getCommonRsp().getErrorCode()));
		return res;
	}
	
	/**
	 * Called once per device dispense call, so a retried dispense produces two log blocks and two
	 * status requests; quantity is the count asked for in that particular call.
	 */
	private static void logFujitsuResponse(int cassette, int quantity, FujitsuDispByPosRsp res) 
	{
		FujitsuCommonRsp cr = res.getFujCommonRsp();
		byte[] lens = cr.getBillParams().getLengths();
		// Masking with 0xFF reads each signed byte as 0 to 255, matching the unsigned conversion
		// in calibrateDispenser.
		final int[] lengths = IntStream.range(0, lens.length).map(i -> lens[i] & 0xFF).toArray();

		MultiLogger.log(MultiLoggerLevel.INFO, "*****         *****         *****");
		MultiLogger.log(MultiLoggerLevel.INFO, "***** FUJITSU Dispense Details: *****");
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill ejected by init?           "+ cr.billEjectedByInitCommand());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill rejected by init?          "+ cr.billRejectedByInitCommand());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill retrieved during init?     "+ cr.billRetrievedByInitCommand());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill lengths:                   "+ Arrays.toString(lengths));
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill thicknesses:               "+ Arrays.toString(cr.getBillParams().getThicknesses()));
		MultiLogger.log(MultiLoggerLevel.INFO, "Error Code:                     "+ F53Error.fromInt(cr.getErrorCode()));
		MultiLogger.log(MultiLoggerLevel.INFO, "Version:                        "+ cr.getVersion());
		MultiLogger.log(MultiLoggerLevel.INFO, "Is BCS sensor available?        "+ cr.isBCSSensorAvailable());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill drawn from wrong cassette? "+ cr.isBillDrawFromWrongCassette());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill length long?               "+ cr.isBillLengthLong());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill length short?              "+ cr.isBillLengthShort());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill thickness error?           "+ cr.isBillThicknessError());
		MultiLogger.log(MultiLoggerLevel.INFO, "Bill to bill space short?       "+ cr.isBillToBillSpaceShort());
		MultiLogger.log(MultiLoggerLevel.INFO, "Call parameter error?           "+ cr.isCallParamError());
		MultiLogger.log(MultiLoggerLevel.INFO, "Cassette not ready?             "+ cr.isCassetteNotReady());
		MultiLogger.log(MultiLoggerLevel.INFO, "Count not complete?             "+ cr.isCountNotComplete());
		MultiLogger.log(MultiLoggerLevel.INFO, "Device not ready?               "+ cr.isDeviceNotReady());
		MultiLogger.log(MultiLoggerLevel.INFO, "DFCS changed greatly?           "+ cr.isDFCSChangedGreatly());
		MultiLogger.log(MultiLoggerLevel.INFO, "Expected media not present?     "+ cr.isExpectedMediaNotPresent());
		MultiLogger.log(MultiLoggerLevel.INFO, "Hardware trouble?               "+ cr.isHardwareTrouble());
		MultiLogger.log(MultiLoggerLevel.INFO, "Inconsistency detected?         "+ cr.isInconsistencyDetected());
		MultiLogger.log(MultiLoggerLevel.INFO, "Main hardware trouble?          "+ cr.isMainHardwareTrouble());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at bill check sensor?     "+ cr.isMediaAtBillCheckSensor());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at count path sensor?     "+ cr.isMediaAtCountPathSensor());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at front exit to  remove? "+ cr.isMediaAtFrontExitToBeRemoved());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at path sensor?           "+ cr.isMediaAtPathSensor());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at rear exit to remove? "+ cr.isMediaAtRearExitToBeRemoved());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media at reject path sensor?    "+ cr.isMediaAtRejectPathSensor());
		MultiLogger.log(MultiLoggerLevel.INFO, "Media position abnormal?        "+ cr.isMediaPositionAbnormal());
		MultiLogger.log(MultiLoggerLevel.INFO, "Number of counted bills unmatched? "+ cr.isNumCountedBillsUnmatched());
		MultiLogger.log(MultiLoggerLevel.INFO, "Paper jam?                      "+ cr.isPaperJam());
		MultiLogger.log(MultiLoggerLevel.INFO, "Reject box available?           "+ cr.isRejectBoxAvailable());
		MultiLogger.log(MultiLoggerLevel.INFO, "Reject box option not set?      "+ cr.isRejectBoxOptionNotSet());
		MultiLogger.log(MultiLoggerLevel.INFO, "Reject box overflow?            "+ cr.isRejectBoxOverflow());
		MultiLogger.log(MultiLoggerLevel.INFO, "Sensor alarm activated?         "+ cr.isSensorAlarm());
		MultiLogger.log(MultiLoggerLevel.INFO, "Sensor level down?              "+ cr.isSensorLevelDown());
		MultiLogger.log(MultiLoggerLevel.INFO, "Shutter trouble?                "+ cr.isShutterTrouble());
		MultiLogger.log(MultiLoggerLevel.INFO, "***** END Dispense Details: *****");
		MultiLogger.log(MultiLoggerLevel.INFO, "*****         *****         *****");
		// The cast fails with ClassCastException if the response carries a different sensor type,
		// aborting the dispense after the device has already acted.
		F53SensorLevel sensors = (F53SensorLevel) res.getSensors();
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
		
		// V8
		DispenserStatusRequest statReq = new DispenserStatusRequest(
				FileHandler.getCurrentSession().getRedemptionCodes().isEmpty()
				? "Test Dispense"
				: String.join(", ", FileHandler.getCurrentSession().getRedemptionCodes()),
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
			cr.getVersion(),
			cr.billEjectedByInitCommand(),
			cr.billRejectedByInitCommand(),
			cr.billRetrievedByInitCommand(),
			Arrays.toString(lengths),
			Arrays.toString(cr.getBillParams().getThicknesses()),
			F53Error.fromInt(cr.getErrorCode()).toString(),
			cr.isBCSSensorAvailable(),
			cr.isBillDrawFromWrongCassette(),
			cr.isBillLengthLong(),
			cr.isBillLengthShort(),
			cr.isBillThicknessError(),
			cr.isBillToBillSpaceShort(),
			cr.isCallParamError(),
			cr.isCassetteNotReady(),
			cr.isCountNotComplete(),
			cr.isDeviceNotReady(),
			cr.isDFCSChangedGreatly(),
			cr.isExpectedMediaNotPresent(),
			cr.isHardwareTrouble(),
			cr.isInconsistencyDetected(),
			cr.isMainHardwareTrouble(),
			cr.isMediaAtBillCheckSensor(),
			cr.isMediaAtPathSensor(),
			cr.isMediaAtRearExitToBeRemoved(),
			cr.isMediaAtRejectPathSensor(),
			cr.isMediaPositionAbnormal(),
			cr.isNumCountedBillsUnmatched(),
			cr.isPaperJam(),
			cr.isRejectBoxAvailable(),
			cr.isRejectBoxOptionNotSet(),
			cr.isRejectBoxOverflow(),
			cr.isSensorAlarm(),
			cr.isSensorLevelDown(),
			cr.isShutterTrouble(),
			quantity,
			res.getDispensedByPosition(cassette),
			res.getRejectedByPosition(cassette),
			cassette,
			1,
			3
		);
		
		// The request is sent on its own thread so the dispense returns without waiting on the
		// server; the thread is not joined, and anything it throws never reaches dispense.
		Thread t = new Thread( () -> {
			ServerConnection temp = new ServerConnection();
			temp.submitV8Request(statReq.compileRequest(), statReq.getEndpointString());
		});
		t.start();
		
    }

    
	
	// Object methods.
	public F53Dispenser() throws Exception
	{
		// Steps run in order: the system handle is needed to find or register a path, and the path
		// is needed to connect.
		try
		{
			// Resolves the device system by the RMI name held in Main.ENVOY_INSTALL; a lookup
			// failure is logged and rethrown below.
			ieSys = (IEnvoySystem) Naming.lookup(Main.ENVOY_INSTALL);
			
			devicePath = findDevicePath();
			
			// Null means no registered device of the wanted type was found or the registry query
			// failed remotely.
			if (devicePath == null)
			{
				devicePath = registerDevice();
			}
			
			MultiLogger.log(MultiLoggerLevel.DEBUG, "ENVOY device path: " + devicePath);
			
			connectDevice();
		}
		catch (Exception e)
		{
			// Logged here and rethrown, so DispenserFactory.getDispenser passes the failure to its
			// caller instead of returning a half-built dispenser.
			MultiLogger.logException(MultiLoggerLevel.WARNING, "Error in F53Dispenser Constructor ", e);
			throw e;
		}
	}
	
	
	/**
	 * Returns the path of the first registered device whose type is FUJITSU_F53, or null when
	 * there is none; a RemoteException is logged and also yields null.
	 */
	private String findDevicePath()
	{
		String dp = null;
		
		try
		{
			for (String s : ieSys.getRegisteredDeviceNames())
			{
				MultiLogger.log(MultiLoggerLevel.DEBUG, "ENVOY device name: " + s);
				
				DeviceInformation deviceInfo = ieSys.getRegisteredDeviceInformation(s);
				
				// Only the device type is checked, so with several matching devices the first
				// listed one wins.
				if (deviceInfo.getDeviceType() == DeviceType.FUJITSU_F53)
				{ 
					dp = ieSys.getDevicePath(s);
					MultiLogger.log(MultiLoggerLevel.INFO, "FUJITSU device path: " + dp);
					break;
				}
			}
		}
		catch (RemoteException e)
		{
			MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to remotely connect", e);
		}
		
		return dp;
	}
	
	/**
	 * Registers the first known FUJITSU_F53 device that accepts registration under the fixed name
	 * "FUJITSU_F53" and reads the path back by that name; if register returns false the loop tries
	 * the next candidate.
	 */
	private String registerDevice()
	{
		String dp = null;
		
		try
		{
			for (DeviceInformation deviceInfo : ieSys.getAllKnownDeviceInformation())
			{
				MultiLogger.log(MultiLoggerLevel.DEBUG, "ENVOY device info: " + deviceInfo.getDeviceType());
				
				if (deviceInfo.getDeviceType() == DeviceType.FUJITSU_F53)
				{
					if (ieSys.register("FUJITSU_F53", deviceInfo))
					{
						// The path is fetched by the name just used for registration, not by the
						// device's own name.
						dp = ieSys.getDevicePath("FUJITSU_F53");
						MultiLogger.log(MultiLoggerLevel.INFO, "FUJITSU device path: " + dp);
						break;
					}
				}
			}
		}
		catch (RemoteException e)
		{
			MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser unable to remotely connect", e);
		}
		
		return dp;
	}
	
	/**
	 * Sets the device field, then mappings, then the reset; dispense and calibration depend on all
	 * three having completed.
	 */
	private void connectDevice() throws Exception
	{
		try
		{
			// Debug only, but list() contacts the registry on port 1099, so an unreachable
			// registry throws here and aborts the connect.
			MultiLogger.log(MultiLoggerLevel.DEBUG,
					"Remote Objects: "
					+ Arrays.toString(LocateRegistry
							.getRegistry("localhost", 1099)
							.list()));
			
			this.device = (IFujitsuDevice) Naming.lookup(this.devicePath);
			
			MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU Setting device media mappings");
			// Uses the default media mapping for this device type in US dollars.
			device.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F53, CurrencyCode.USD));
			
			MultiLogger.log(MultiLoggerLevel.DEBUG, "FUJITSU Issuing Mechanical Reset");
			// Row 0 supplies lengths and row 1 thicknesses to the reset, one byte per cassette.
			byte[][] params = getBillParams();
			device.mechanicalReset(new FujitsuBillParams(params[0], params[1], false));
		}
		catch (Exception e)
		{
			MultiLogger.logException(MultiLoggerLevel.WARNING, "Dispenser Connect Error", e);
			throw e;
		}
	}
	
	/**
	 * Returns per-cassette lengths and thicknesses as bytes; any failure yields the defaults for
	 * every cassette.
	 */
	private byte[][] getBillParams()
	{
		// Per-cassette bill lengths and thicknesses, read from the properties file
		byte[] lengths = new byte[3];
		// Both arrays are sized for the three cassettes the loop below fills.
		byte[] thicknesses = new byte[3];
		try {
			Properties props = new Properties();
			// A missing or unreadable file throws here and falls through to the defaults.
			props.load(new FileReader("/opt/freedomgateway/F53.properties"));
			for (int i = 1; i <= 3; i++) {
				// Keys are numbered 1 to 3 per cassette; an absent key defaults to 154 for length
				// and 13 for thickness.
				int length = Integer.parseInt(props.getProperty("bill_length_" + i, "154"));
				int thickness = Integer.parseInt(props.getProperty("bill_thickness_" + i, "13"));
				// The cast keeps only the low eight bits, so 154 is stored as -102, the same bits
				// the device reads as unsigned.
				lengths[i-1] = (byte) length;
				thicknesses[i-1] = (byte) thickness;
			}
		} catch (Exception e) {
			// A single bad value, such as a non-number, also lands here, discarding values already
			// parsed for earlier cassettes.
			MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error loading bill parameters", e);
			// Same defaults as for absent keys, applied to all three cassettes.
			return new byte[][] { { (byte) 154, (byte) 154, (byte) 154 }, { (byte) 13, (byte) 13, (byte) 13 } };
		}

		return new byte[][] { lengths, thicknesses };
	}
}
