/*
 * Sets the device's withdraw bundle size from a single integer parameter and reports the device
 * response. perform sends the parameter's current value and stores the reply. displayResult then
 * prints either the reply or a not-received notice.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18SetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.cm18.parameters.BundleSizeParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class SetWithdrawBundleSize extends Cm18Action {

    public static final String NAME = "Set Withdraw Bundle Size";

    private BundleSizeParameter bundleSizeParameter;

    private CM18SetWithdrawBundleSizeRsp result;

    public SetWithdrawBundleSize(ICM18Device cm18) {
        super(cm18, NAME);
        this.bundleSizeParameter = new BundleSizeParameter();
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        // A capacity of zero only sets the starting size; the list still grows to hold the one
        // parameter.
        List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
        parameters.add(bundleSizeParameter);
        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        result = getCm18().setWithdrawBundleSize(bundleSizeParameter.getValue());
    }

    public CM18SetWithdrawBundleSizeRsp getResult() {
        return result;
    }

    @Override
    public void displayResult(ConsoleOutput consoleOutput) {
        super.displayResult(consoleOutput);
        // Result stays null when perform has not run, or when it threw before the reply was
        // assigned.
        if (result == null) {
            onResponseNotReceived(consoleOutput);
        } else {
            onResponseReceived(consoleOutput, result);
        }
    }
}
