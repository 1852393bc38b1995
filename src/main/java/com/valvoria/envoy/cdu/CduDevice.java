/*
 * Base for CDU devices, where each request becomes a command object run against one Receiver built
 * from the device name, link, state and device type. A request's parameters are first stored on
 * that shared receiver, then a new command from the behaviors package is built and executed, and
 * its result is cast to the expected response type. Dispense requests are checked against a
 * per-device note limit, and raw command injection is allowed only on development builds. The
 * command methods are package-private and reach remote callers through CduOverRmi.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.api.iface.cdu.SensorStatusRsp;
import com.valvoria.envoy.api.iface.cdu.SetDispenseLimitPrm;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;
import com.valvoria.envoy.cdu.behaviors.Dispense;
import com.valvoria.envoy.cdu.behaviors.ICommand;
import com.valvoria.envoy.cdu.behaviors.Initialize;
import com.valvoria.envoy.cdu.behaviors.InjectCommand;
import com.valvoria.envoy.cdu.behaviors.MultiDispense;
import com.valvoria.envoy.cdu.behaviors.SensorStatus;
import com.valvoria.envoy.cdu.behaviors.SetInformation;
import com.valvoria.envoy.cdu.receiver.Receiver;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.service.devices.DeviceState;

public abstract class CduDevice extends Device {

	private final static String DEVELOPMENT = "DEVELOPMENT";
	private final static String SNAPSHOT = "SNAPSHOT";
	private final static String DEV_VERSION_REQUIRED = "This command requires a development version of Envoy";

	private CduDeviceState deviceState;
	private Receiver receiver;
	private Version version;
	/**
	 * Highest total note count one dispense may request; it starts at 149, and setDispenseLimit
	 * keeps it within 1 to 149.
	 */
	private int limit = 149;

	/**
	 * Builds the device with a null link and leaves receiver, version and state unset, since only
	 * the three-argument constructor creates them.
	 */
	public CduDevice(String registeredName) {
		super(registeredName, null);
	}

	public CduDevice(String deviceName, CommLink communicationLink, CduDeviceState deviceState) {
		super(deviceName, communicationLink);

		// getDeviceType is a subclass override called during construction; HcduDevice and
		// ScduDevice return constants, so it does not depend on their fields.
		this.receiver = new Receiver(deviceName, communicationLink, deviceState, getDeviceType());
		this.version = new Version();
		this.deviceState = deviceState;
	}

	@Override
	public void poll() {
		// CDU devices are not polled
	}

	@Override
	public DeviceState getDeviceState() {
		return deviceState;
	}

	/**
	 * checkVersion runs first, so on a release build this throws BADSTATE before anything is sent.
	 */
	String inject(String command) throws APICommandException {
		checkVersion();

		// The raw command is stored on the receiver before InjectCommand is built, because the
		// command object is given only the receiver.
		getReceiver().setInjectCommand(new Bytestring(command));
		ICommand inject = new InjectCommand(getReceiver());
		String response = (String)inject.execute();
		return response;
	}

	Response initialize() throws APICommandException {
		ICommand initialize = new Initialize(this.receiver);
		Response response = (Response)initialize.execute();
		return response;
	}

	VersionRsp version() throws APICommandException {
		ICommand version = new com.valvoria.envoy.cdu.behaviors.Version(this.receiver);
		VersionRsp versionRsp = (VersionRsp)version.execute();
		return versionRsp;
	}

	SensorStatusRsp sensorStatus() throws APICommandException {
		ICommand sensorStatus = new SensorStatus(this.receiver);
		SensorStatusRsp response = (SensorStatusRsp)sensorStatus.execute();
		return response;
	}

	DispenseRsp dispense(DispenseByPositionPrm prm) throws APICommandException {

		// The note total is checked before the receiver is touched, so a rejected request leaves
		// the receiver's stored parameters unchanged.
		if (verifyDispenseLimit(prm) == false) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense limit is invalid.");
		}

		receiver.setDispenseByPositionPrm(prm);
		ICommand dispense = new Dispense(receiver);
		DispenseRsp response = (DispenseRsp)dispense.execute();
		return response;
	}

	DispenseRsp multiDispense(DispenseByPositionPrm dispensePrm, DimensionByPositionPrm dimensionPrm) throws APICommandException {

		if (verifyDispenseLimit(dispensePrm) == false) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense limit is invalid.");
		}

		// Both parameter sets are stored together, and MultiDispense is then built on the same
		// receiver.
		receiver.setMultiDispensePrms(dispensePrm, dimensionPrm);
		ICommand multiDispense = new MultiDispense(receiver);
		DispenseRsp response = (DispenseRsp)multiDispense.execute();
		return response;
	}

	Response setInformation(SetInformationPrm prm) throws APICommandException {
		receiver.setSetInformationPrm(prm);

		ICommand setInformation = new SetInformation(receiver);
		Response response = (Response)setInformation.execute();
		return response;
	}

	public void checkVersion() throws APICommandException {

		// The version string is upper-cased first, so "1.4.0-snapshot" becomes "1.4.0-SNAPSHOT"
		// and passes; any string containing neither word falls through to the exception.
		if (version.getVersion().toUpperCase().contains(DEVELOPMENT) ||
			version.getVersion().toUpperCase().contains(SNAPSHOT)) {
			return;
		}

		throw new APICommandException(EnvoyError.BADSTATE, DEV_VERSION_REQUIRED);
	}

	public Receiver getReceiver() {
		return receiver;
	}

	public void setDispenseLimit(SetDispenseLimitPrm prm) {

		int limit = prm.getDispenseLimit();

		// Accepts only 1 to 149 inclusive; 0 or 150 throws BADPARAMETER and keeps the previous
		// limit.
		if ((limit < 1) || (limit > 149)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "CDU dispense limit must be more than 0 and less than 150 notes.");
		}

		this.limit = limit;
	}

	/**
	 * Sums the counts of every selected position and compares the total with the limit; an empty
	 * selection sums to 0 and always passes.
	 */
	private boolean verifyDispenseLimit(DispenseByPositionPrm prm) {

		int totalNotesRequested = 0;

		for (Integer counts : prm.getSelectedList().values()) {
			totalNotesRequested += counts;
		}

		// The limit itself is allowed: with a limit of 149, counts of 100 and 49 pass, while 100
		// and 50 give 150 and fail.
		if (totalNotesRequested > this.limit) {
			return false;
		}

		return true;
	}
}
