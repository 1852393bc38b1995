package com.valvoria.envoy.api.iface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/* Interface used to register listeners for and receive Events from Envoy 
 * 
 */
public interface IEnvoyEventListener extends Remote{


  /**
   * Queues an event for delivery; a remote call that can fail with RemoteException.
   */
  public void enqueue(Event event) throws RemoteException;



}
