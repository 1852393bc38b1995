/*
 * Enables or disables a chosen USB port on the device and prints the reply code. It extends the
 * base action directly, so no session is required. Readiness instead depends on both a port and a
 * yes/no choice being selected, and edits to either call onChange. displayResult prints a blank
 * line, then either a no-response notice or the reply code and description.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.cm18.parameters.UsbPortParameter;
import com.valvoria.envoyhome.cm18.parameters.YesNoParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class EnableUsb extends Cm18Action {

	public static final String NAME = "Enable USB";

	private static final String TOOLTIP = "Choose parameters before executing.";

	private UsbPortParameter usbPortParameter = new UsbPortParameter();

	private YesNoParameter yesNoParameter;

	private CM18Rsp result;

	public EnableUsb(ICM18Device cm18) {
		super(cm18, NAME);
		this.usbPortParameter.setChangedListener(this::onChange);
		this.yesNoParameter = new YesNoParameter("Enabled");
		this.yesNoParameter.setChangedListener(this::onChange);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		// Parameter entry is offered only when the port parameter lists at least one option.
		return 0 < this.usbPortParameter.getOptionsListCount();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.usbPortParameter);
		parameters.add(this.yesNoParameter);
		return parameters;
	}

	@Override
	public boolean canBePerformed() {
		String usbPort = this.usbPortParameter.getSelectedOption();
		String yesNoOption = this.yesNoParameter.getSelectedOption();
		// The inherited check always returns true here, so only the two selections matter.
		return super.canBePerformed() &&
				usbPort.length() != 0 &&
				0 < yesNoOption.length();
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		String usbPort = this.usbPortParameter.getSelectedOption();
		// Only the exact string "Yes" enables the port; any other selection sends false.
		boolean enabled = this.yesNoParameter.getSelectedOption().equals("Yes");
		this.result = getCm18().enableUsb(usbPort, enabled);
	}

	public CM18Rsp getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

	@Override
	public void displayResult(ConsoleOutput consoleOutput) {
		super.displayResult(consoleOutput);
		// A null result means perform did not store a reply, for example because it was never run
		// or it threw.
		if (this.result == null) {
			onResponseNotReceived(consoleOutput);
		} else {
			onResponseReceived(consoleOutput, this.result);
		}
	}
}
