package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18.FirmwareSuiteVersionsRsp;

import java.rmi.RemoteException;

/**
 * The "get version" command.
 */
public class GetFirmwareVersions extends Cm18Action {

    /** The name of this action (used in UI). */
    public static final String NAME = "Get Firmware Versions";

    /**
     * Holds null until perform succeeds.
     */
    private FirmwareSuiteVersionsRsp result;

    /***
     * Creates a GetFirmwareVersions.
     *
     * @param cm18 The connected CM18.
     */
    public GetFirmwareVersions(ICM18Device cm18) {
        super(cm18, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Replaces any earlier result. If the call throws, the previous value is left in place.
        result = getCm18().getFirmwareVersions();
    }

    /***
     * Gets the result of the API call behind the action.
     *
     * @return The result of the API call behind the action.
     */
    public FirmwareSuiteVersionsRsp getResult() {

        return result;
    }
}
