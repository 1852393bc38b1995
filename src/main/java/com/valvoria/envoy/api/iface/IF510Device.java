package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.fujitsu.strategies.BillDiagnosisDiffersStrategy;

import java.rmi.RemoteException;

/**
 * F510 device; adds bill transport and retrieval to the common Fujitsu commands.
 */
public interface IF510Device extends IFujitsuDevice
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
