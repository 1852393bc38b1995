package com.valvoria.envoy.service.servers;

/**
 * <p>The <code>DeviceServer</code> interface specifies the interface methods that a server
 * must implement to be controlled by the <code>ServerManager</code>.</p>
 * 
 * <p>The device server interface is minimal and defined as two void function calls: <code>startUp</code> and
 * <code>shutDown</code>.</p>
 * 
 *
 */
public interface DeviceServer {

    /**
     * <p>If used by a server, the <code>startUp</code> method of a <code>DeviceServer</code> will be
     * called by the <code>ServerManager</code> during the execution of the
     * <code>spawnDeviceServer</code> method.</p>
     * 
     * <p>For a Java RMI server, this method will fire the <code>java.rmi.Naming.rebind</code>
     * method to bind the device server into the RMI registry.</p>
     * 
     */
    public void startUp();

    /**
     * <p>If used by a server, the <code>shutDown</code> method of a <code>DeviceServer</code> will be
     * called by the <code>ServerManager</code> during the execution of the
     * <code>shutDownServer</code> method.</p>
     * 
     * <p>For a Java RMI server, this method will disconnect the device server from the appropriate
     * RMI registry by calling <code>java.rmi.Naming.unbind</code> and then unexport it.</p>
     * 
     */
    public void shutDown();
}
