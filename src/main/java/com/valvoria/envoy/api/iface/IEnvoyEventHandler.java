package com.valvoria.envoy.api.iface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/* Interface used to allow implementors to handle Events received via the IEnvoyEventListener API.
 * 
 */
public interface IEnvoyEventHandler extends Remote{


  /**
   * Receives one event; runs as a remote call, so it can fail with RemoteException.
   */
  public void handleEnvoyEvent(Event event) throws RemoteException;


}
