/*
 * Sends the exit-power-save command to an HCM2 device with no parameters; when a response comes
 * back it prints the power-save flag and the shared status block, and otherwise it reports a
 * failed operation.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class ExitPowerSaveMode extends Hcm2Action {

	public static final String NAME = "Exit Power Save";

	public ExitPowerSaveMode(IHCM2Device device, ConsoleOutput console) {
		super(device, console);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean hasParameters() {
		return false;
	}

	@Override
	public boolean canSetParameters() {
		return false;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		return new LinkedList<>();
	}

	@Override
	public boolean canBePerformed() {
		return super.canBePerformed();
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// A null response is reported through displayOperationResult with both flags false;
		// otherwise the power-save-started flag is printed between blank lines, ahead of the
		// common block.
		Response result = this.device().exitPowerSaveMode();
		if (result == null) {
			this.displayOperationResult(false, false);
		} else {
			this.displayBreak();
			display("Exit Power Save Mode Command Called");
			display("");
			display("Power Save Mode Started", result.powerSaveModeStarted());
			display("");
			this.displayCommonBlock(result);
		}
	}

	@Override
	public String getToolTip() {
		return "";
	}

}
