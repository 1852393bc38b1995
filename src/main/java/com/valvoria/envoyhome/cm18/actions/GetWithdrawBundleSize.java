package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * The "get withdraw bundle size" command.
 */
public class GetWithdrawBundleSize extends Cm18Action {
    /** The name of this action (used in UI). */
    public static final String NAME = "Get Withdraw Bundle Size";

    private CM18GetWithdrawBundleSizeRsp result;

    /***
     * Constructs a GetWithdrawBundleSize.
     *
     * @param cm18 The connected CM18.
     */
    public GetWithdrawBundleSize(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Requires no session, since this class extends Cm18Action directly.
        result = getCm18().getWithdrawBundleSize();
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18GetWithdrawBundleSizeRsp getResult() {
        return result;
    }

    @Override
    public void displayResult(ConsoleOutput consoleOutput) {

        // The base output is printed first, then the reply status, then the bundle size, which is
        // only read when a reply exists.
        super.displayResult(consoleOutput);

        if (result == null) {
            onResponseNotReceived(consoleOutput);
        } else {
            onResponseReceived(consoleOutput, result);
            consoleOutput.println("Bundle Size:  " + result.getBundleSize());
        }
    }
}
