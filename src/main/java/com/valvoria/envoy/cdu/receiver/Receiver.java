package com.valvoria.envoy.cdu.receiver;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.cdu.CduDeviceState;
import com.valvoria.envoy.cdu.communication.CduSerialLink;
import com.valvoria.envoy.cdu.crypto.CryptoHandler;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.fujitsu.enums.FujitsuStrings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Receiver {

	private String ldn;
	private CduDeviceState deviceState;

	/**
	 * Static, so setCmdName changes the logged name for every Receiver instance.
	 */
	private static String cmdName = "CduCommand";
	private static Logger logger = LogManager.getLogger("cdu");

	private CommLink commLink;
	private Bytestring outGoing;
	private DispenseByPositionPrm dispenseByPositionPrm;
	private DimensionByPositionPrm dimensionByPositionPrm;
	private SetInformationPrm setInformationPrm;
	private DeviceType deviceType;
	

	public Receiver(String ldn, CommLink commLink, CduDeviceState deviceState, DeviceType deviceType) {
		this.ldn = ldn;
		this.commLink = commLink;
		this.deviceState = deviceState;
		this.deviceType = deviceType;
	}

	public void setCmdName(String name) {
		cmdName = name;
	}

	/**
	 * Unlike the other commands, only this one skips decryption when the reply is null or empty
	 * and returns it as is.
	 */
	public Bytestring inject(Bytestring outGoing) {
		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = runCmd(270000);	/*command timeout */

		if (!(respBS == null || respBS.isEmpty())) {
			// decrypt the response
			respBS = CryptoHandler.decrypt(respBS, deviceType);
		}
		return respBS;
	}

	/**
	 * The commands below decrypt whatever runCmd returns with no null or empty check.
	 */
	public Bytestring initialize(Bytestring outGoing) {
		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(30000), deviceType)/* command timeout */);
		return respBS;
	}

	public Bytestring version(Bytestring outGoing) {

		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(4000)/* command timeout */, deviceType));
		return respBS;
	}

	public Bytestring sensorStatus(Bytestring outGoing) {

		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(4000)/* command timeout */, deviceType));
		return respBS;
	}

	/**
	 * Dispense and multi-dispense allow 200000, against 4000 for status queries.
	 */
	public Bytestring dispense(Bytestring outGoing) {

		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(200000)/* command timeout */, deviceType));
		return respBS;
	}

	public Bytestring multiDispense(Bytestring outGoing) {

		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(200000)/* command timeout */, deviceType));
		return respBS;
	}



	public void setDispenseByPositionPrm(DispenseByPositionPrm prm) {
		dispenseByPositionPrm = prm;
	}

	public void setMultiDispensePrms(DispenseByPositionPrm dispense, DimensionByPositionPrm dimensions) {
		dispenseByPositionPrm = dispense;
		dimensionByPositionPrm = dimensions;
	}

	public DispenseByPositionPrm getDispenseByPositionPrm() {
		return dispenseByPositionPrm;
	}

	public Bytestring setInformation(Bytestring outGoing) {

		// encrypt the request
		this.outGoing = CryptoHandler.encrypt(outGoing, deviceType);

		// run the command
		Bytestring respBS = new Bytestring(CryptoHandler.decrypt(runCmd(200000)/* command timeout */, deviceType));
		return respBS;
	}

	public DimensionByPositionPrm getDimensionByPositionPrm() {
		return dimensionByPositionPrm;
	}

	public void setSetInformationPrm(SetInformationPrm prm) {
		setInformationPrm = prm;
	}

	public SetInformationPrm getSetInformationPrm() {
		return setInformationPrm;
	}

	/**
	 * The handler is installed on the calling thread and replaces any handler it had.
	 */
	private Bytestring runCmd(long timeout) {

		// log any uncaught exception raised on this thread
		Thread.currentThread().setUncaughtExceptionHandler((t,e) -> {
			logger.info("Exception occurred during execution.", e);
		});

		// run the command
		Bytestring respBS = runCommand((CduSerialLink) commLink, timeout);

		return respBS;
	}

	/**
	 * Uses the outGoing field, so the encrypt step in the caller must run first; concurrent calls
	 * on one Receiver overwrite each other's request.
	 */
	private Bytestring runCommand(CduSerialLink serialLink, long timeout) {

		// The port is closed and reopened before every command, so each exchange starts on a fresh
		// connection.
		serialLink.closePort();
		serialLink.openPort();
		// The timeout is started before the write so it covers the whole write and read.
		serialLink.startTimeout(timeout);

		serialLink.write(outGoing, cmdName, ldn);
		// The log shows the request decrypted, with its checksum re-added, rather than the bytes
		// sent.
		logger.info(
				String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(), ">", ldn, cmdName,
						CryptoHandler.decrypt(outGoing, deviceType),
						serialLink.getLastError()));

		Bytestring response = serialLink.getResponse();

		// read the data back
		CommError readResult = serialLink.read(response);

		// Replies of 7 bytes or fewer are logged raw as invalid rather than passed to decrypt.
		if (response.getLength() > 7) {
			logger.info(
					String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(), "<", ldn, cmdName,
							CryptoHandler.decrypt(response, deviceType), readResult));
		} else {
			logger.info(
					String.format(FujitsuStrings.LOG_ENTRY_FORMAT.get(), "<", ldn, cmdName,
							"Invalid reply: " + response.toString(), readResult));
		}

		return response;
	}

	/**
	 * Sets the raw request for the next run; command methods replace it with their own encrypted
	 * request.
	 */
	public void setInjectCommand(Bytestring command) {
		outGoing = command;
	}

	public Bytestring getInjectedCommand() {
		return outGoing;
	}

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
