/*
 * Asks the device to clear its bill diagnosis data and reports success only when a reply arrives
 * whose common error code is zero. A RemoteException counts as failure.
 */
package com.valvoria.envoy.fujitsu.strategies;

import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.IFujitsuDevice;

import java.rmi.RemoteException;

/**
 * This strategy will tell the device to clear bill diagnosis data.
 */
public class ClearDataOnBillDiagnosisDiffers implements BillDiagnosisDiffersStrategy {
    @Override
    public boolean perform(IFujitsuDevice fujitsuDevice) {
        FujitsuBillDiagnosisRsp response;
        try {
            response = fujitsuDevice.clearBillDiagnosisData();
        } catch (RemoteException e) {
            response = null;
        }

        return response != null && response.getCommonRsp().getErrorCode() == 0;
    }
}
