/*
 * Sends the HCM2 start-power-save command, which takes no parameters, and prints its outcome. A
 * null response is shown as a failed operation; otherwise the console shows whether power save
 * mode started, followed by the shared response block.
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

public class StartPowerSaveMode extends Hcm2Action {

    public static final String NAME = "Start Power Save";

    public StartPowerSaveMode(IHCM2Device device, ConsoleOutput output) {
        super(device, output);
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
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        return parameters;
    }

    /**
     * Adds no condition beyond the base class check.
     */
    @Override
    public boolean canBePerformed() {
        return super.canBePerformed();
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Blank display lines set the started flag apart from the header and from the common block
        // printed after it.
        Response result = device().startPowerSaveMode();
        if (result == null) {
            displayOperationResult(false, false);
        } else {
            displayBreak();
            display("Start Power Save Mode Command Called");
            display("");
            display("Power Save Mode Started", result.powerSaveModeStarted());
            display("");
            displayCommonBlock(result);
        }
    }

    @Override
    public String getToolTip() {
        return "";
    }
}
