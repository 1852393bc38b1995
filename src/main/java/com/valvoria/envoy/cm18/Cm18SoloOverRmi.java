/*
 * Narrows the RMI wrapper to a single-table device whose only side is 'L'. The one-argument open
 * supplies that side, and the two-argument open accepts only that side.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.devices.cm18.CM18Solo;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * An RMI wrapper for a single-table device
 */
public class Cm18SoloOverRmi extends Cm18OverRmi implements CM18Solo {
    private static final char SIDE = 'L';
    private static final String FORMAT_BAD_SIDE = "Cannot open a session on side %c";

    public Cm18SoloOverRmi(Cm18Solo cm18Solo) throws RemoteException, MalformedURLException {
        super(cm18Solo);
    }

    @Override
    public CM18CashDataRsp open(String bagNumber) throws RemoteException, APICommandException {
       return super.open(bagNumber, SIDE);
    }

    @Override
    public CM18CashDataRsp open(String bagNumber, char tableSide) throws RemoteException, APICommandException {
        CM18CashDataRsp rsp = null;
        // Any other side is rejected before anything is logged or sent. For example, 'R' yields
        // BADPARAMETER with the message "Cannot open a session on side R".
        if (tableSide != SIDE) {
            throw new APICommandException(EnvoyError.BADPARAMETER, String.format(FORMAT_BAD_SIDE, tableSide));
        } else {
            // Routes through open(String), so both overloads end at the parent's open with side
            // 'L'.
            rsp = open(bagNumber);
        }
        return rsp;
    }
}
