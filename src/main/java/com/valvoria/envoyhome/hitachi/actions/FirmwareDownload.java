/*
 * Sends a firmware file to an HCM2 device. The user picks a firmware type and a file path;
 * changing either calls onChange, and canBePerformed stays false until both hold non-empty values.
 * perform wraps the two values in a FirmwareDownloadPrm, keeps the device response for getResult
 * and prints it.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.FirmwareDownloadPrm;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.FileBrowser;
import com.valvoria.envoyhome.hitachi.parameters.FirmwareType;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class FirmwareDownload extends Hcm2Action {

	public static final String NAME = "Firmware Download";

	private FileBrowser fileBrowser;
	private FirmwareType firmwareType;
	/**
	 * Response from the latest perform; null before the first run or when the device returned
	 * none.
	 */
	private Response result;

	public FirmwareDownload(IHCM2Device device, ConsoleOutput console) {
		super(device, console);
		this.firmwareType = new FirmwareType("Firmware Type");
		this.firmwareType.setChangedListener(this::onChange);
		this.fileBrowser = new FileBrowser("Firmware File Path");
		this.fileBrowser.setChangedListener(this::onChange);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		return true;
	}

	@Override
	public boolean canBePerformed() {
		// Each value is checked for null before isEmpty, so an unselected type or a blank path
		// disables the action without throwing.
		return super.canBePerformed() && this.firmwareType.getSelectedOption() != null
				&& !this.firmwareType.getSelectedOption().isEmpty() && this.fileBrowser.getValue() != null
				&& !this.fileBrowser.getValue().isEmpty();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.firmwareType);
		parameters.add(this.fileBrowser);
		return parameters;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		FirmwareDownloadPrm prm = new FirmwareDownloadPrm(this.fileBrowser.getValue(), this.firmwareType.getSelectedOption());
		// The response is stored before the null check, so after a call that returned null,
		// getResult gives null as well.
		this.result = this.device().firmwareDownload(prm);
		if (result == null) {
			this.displayOperationResult(false, false);
		} else {
			this.displayFirmwareDownload(result);
		}
	}

	public Response getResult() {
		return this.result;
	}
	
	@Override
	public String getToolTip() {
		return "";
	}

	private void displayFirmwareDownload(Response response) {
		if (response == null) {
			display("No firmware download was reported.");
		} else {
			this.displayBreak();
			display("Firmware Download Command Called");
			display("");
			this.displayCommonBlock(response);
		}
	}

}
