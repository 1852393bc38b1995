package com.valvoria.envoy.api.devices.cm18;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.ICM18Device;

import java.rmi.RemoteException;

/**
 * This interface does not extend Remote itself; any remote use depends on ICM18Device.
 */
public interface CM18Solo extends ICM18Device {

  /**
   * Remotely method that Open Device.
   *
   * @return CM18CashDataRsp
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18CashDataRsp open(String turn) throws RemoteException, APICommandException;
}
