package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.fujitsu.strategies.BillDiagnosisDiffersStrategy;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * F56 device; adds bill transport and retrieval to the common Fujitsu commands.
 */
public interface IF56Device extends IFujitsuDevice, Remote
{
    /**
     * Should Only be used for debug or clearing the device !!!
     * 
     * @param parameters
     */
     FujitsuCommonRsp transportBills(FujitsuTransportPrm parameters) throws RemoteException, APICommandException;

    /**
     * Retrieve bills and send to specific bin (cassette, reject, drop, etc)
     * 
     * @param parameters
     * 
     */
     FujitsuCommonRsp retrieveBills(FujitsuRetrievePrm parameters) throws RemoteException, APICommandException;
     /**
      * Sets the strategy applied when bill diagnosis results differ.
      */
     void setBillDiagnosisDiffersStrategy(BillDiagnosisDiffersStrategy strategy) throws RemoteException, APICommandException;
}
