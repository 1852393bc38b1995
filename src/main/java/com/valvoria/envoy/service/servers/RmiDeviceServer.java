package com.valvoria.envoy.service.servers;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.cdu.CduDevice;
import com.valvoria.envoy.cdu.CduOverRmi;
import com.valvoria.envoy.cm18.Cm18;
import com.valvoria.envoy.cm18.Cm18B;
import com.valvoria.envoy.cm18.Cm18BOverRmi;
import com.valvoria.envoy.cm18.Cm18OverRmi;
import com.valvoria.envoy.cm18.Cm18Solo;
import com.valvoria.envoy.cm18.Cm18SoloOverRmi;
import com.valvoria.envoy.cm18.Om61;
import com.valvoria.envoy.cm18.Om61OverRmi;
import com.valvoria.envoy.cs1one.CS1oneDevice;
import com.valvoria.envoy.cs1one.Cs1OneOverRmi;
import com.valvoria.envoy.ebds.MeiScn;
import com.valvoria.envoy.ebds.MeiScnOverRmi;
import com.valvoria.envoy.fujitsu.F400Device;
import com.valvoria.envoy.fujitsu.F400OverRmi;
import com.valvoria.envoy.fujitsu.F510Device;
import com.valvoria.envoy.fujitsu.F510OverRmi;
import com.valvoria.envoy.fujitsu.F53Device;
import com.valvoria.envoy.fujitsu.F53OverRmi;
import com.valvoria.envoy.fujitsu.F56Device;
import com.valvoria.envoy.fujitsu.F56OverRmi;
import com.valvoria.envoy.fujitsu.GSR50Device;
import com.valvoria.envoy.fujitsu.GSR50OverRmi;
import com.valvoria.envoy.hitachi.HCM2Device;
import com.valvoria.envoy.hitachi.HCM2OverRmi;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.sid.SidDeposit;
import com.valvoria.envoy.sid.SidDepositOverRmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The {@code RmiDeviceServer} is an API-level server wrapper around a logical implementation of a device that
 * exposes that logical device over  a Java RMI registry.  It takes a logical device as a constructor parameter
 * and intentionally has inherent features for device spawning based on each logical device's device type.
 * 
 *
 */
public abstract class RmiDeviceServer extends UnicastRemoteObject implements DeviceServer {

    /**
     * With deviceName "cm18", the bound path is //localhost/envoy/device/cm18, so names must be
     * unique per registry.
     */
    private static final String FMT_URI_DEVICE_SERVER = "//localhost/envoy/device/%s";

    private String deviceServerPath;
    private boolean running;

    /**
     * The {@code RmiDeviceServer} constructor creates an RMI server instance.  This method should be overridden
     * by subclasses and called with a Device subtype as well.
     *
     * @param deviceName the name assigned to a device (used in the device server path)
     * @throws RemoteException the event of remote method invocation error
     */
    public RmiDeviceServer(String deviceName) throws RemoteException {
        this.deviceServerPath = String.format(FMT_URI_DEVICE_SERVER, deviceName);
    }

    /**
     * The {@code getDeviceServerPath} returns the path to the rmi server
     *
     * @return a String representing the device server path
     */
    public String getDeviceServerPath() {
        return deviceServerPath;
    }

    /**
     * The {@code isRunning} returns true if the device server is running
     *
     * @return a boolean that is true if the device server is running
     */
    public boolean isRunning() {
        return running;
    }
    
    /**
     * The <code>onStartUp</code> method provides a convenience implementation of, and otherwise empty 
     * method that can be overridden by device server subclasses as needed.
     * 
     */
    protected void onStartUp() {
        // Default implementation should do nothing (unless overridden).
    }

    /**
     * <p>The <code>bindServer</code> method binds this server to its device server path in the
     * RMI registry, replacing any existing binding.</p>
     * 
     * @throws java.net.MalformedURLException if the device server path is not a valid URL
     * @throws java.rmi.RemoteException if the registry could not be contacted
     */
    public void bindServer() throws MalformedURLException, RemoteException {
        Naming.rebind(deviceServerPath, this);
    }
    
    /** 
     * {@code startUp} connects the registered name of the logical device and the RMI server instance `this`
     * over RMI
     */
    @Override
    public void startUp() {
        // Repeat calls do nothing while running; a failed bind leaves running false so a later
        // call can retry.
        if (!isRunning()) {
            try {
                bindServer();
                // Set before onStartUp so a subclass hook sees the server as running.
                this.running = true;
                onStartUp();
            } catch (MalformedURLException | RemoteException ex) {
                // Swallow exception.
            }
        }
    }

    /**
     * The <code>onShutDown</code> method provides a convenience implementation of, and otherwise empty 
     * method that can be overridden by device server subclasses as needed.
     * 
     */
    protected void onShutDown() {
        // Default implementation should do nothing (unless overridden).
    }

    /**
     * <p>The <code>unbindServer</code> method removes this server's binding from the RMI registry.
     * It is called by <code>shutDown</code>.</p>
     * 
     * @throws java.rmi.RemoteException if the registry could not be contacted
     * @throws java.rmi.NotBoundException if the device server path is not bound
     * @throws java.net.MalformedURLException if the device server path is not a valid URL
     */
    public void unbindServer() throws RemoteException, NotBoundException, MalformedURLException {
        Naming.unbind(deviceServerPath);
    }

    /**
     * <p>The <code>removeFromRmi</code> method forcibly unexports this server from the RMI runtime.
     * It is called by <code>shutDown</code>.</p>
     * 
     * @throws java.rmi.NoSuchObjectException if this server is not currently exported
     */
    public void removeFromRmi() throws NoSuchObjectException {
        UnicastRemoteObject.unexportObject(this, true);
    }
    
    /**
     * <p>If used by a server, the <code>shutDown</code> method of a <code>DeviceServer</code> will be
     * called by the <code>ServerManager</code> during the execution of the
     * <code>shutDownServer</code> method.</p>
     * 
     * <p>For a Java RMI server, this method will disconnect the device server from the appropriate
     * RMI registry by calling <code>java.rmi.Naming.unbind</code> and then unexport it.</p>
     * 
     */
    @Override
    public void shutDown() {
        if (isRunning()) {
            // The hook runs before unbinding so a subclass can still act while the server is
            // reachable.
            onShutDown();
            try {
                // Unbind failure must not stop the unexport below, so each step has its own try.
                unbindServer();
            } catch (MalformedURLException | NotBoundException | RemoteException ex) {
                // Swallow exceptions.
            }
            try {
                removeFromRmi();
            } catch (NoSuchObjectException ex) {
                // Swallow exception.
            }
            // Cleared even if both steps failed, so a second shutDown never repeats them.
            this.running = false;
        }
    }

    /**
     * [ For internal use only. ]
     * 
     * <p>The <code>spawn</code> method is used internally by the <code>ServerManager</code> to create a 
     * <code>RmiDeviceServer</code> from a passed <code>Device</code> implementation.</p>
     * <p>If an internal flow error occurs, then the method will return <code>null</code>, indicating that 
     * no server object has been created.</p>
     * 
     * @param device the logical device to expose over RMI
     * @return the created server, or <code>null</code> if none was created
     */
    static RmiDeviceServer spawn(Device device) {
        // A null device is a caller error and throws, unlike an unsupported type, which returns
        // null.
        if (device == null) {
            throw new IllegalArgumentException("Cannot spawn an RMI server for a null device.");
        }
        // Initialize the return value to null - indicating that no server was created.
        RmiDeviceServer deviceServer = null;

        // Get the device type from the device, and switch over the specific type to provide the exact
        // server to create and return.
        DeviceType deviceType = device.getDeviceType();
        // A null device type falls through to a null return instead of failing in the switch.
        if (deviceType != null)
        {
            try {
                switch (deviceType) {
                    case CM18:
                    case CM18T:
                        // The cast assumes the device class matches its reported type; a mismatch
                        // throws ClassCastException, which is not caught here.
                        deviceServer = new Cm18OverRmi((Cm18) device);
                        break;
                    case CM18B:
                        deviceServer = new Cm18BOverRmi((Cm18B) device);
                        break;
                    case OM61:
                        deviceServer = new Om61OverRmi((Om61) device);
                        break;
                    case CM18SOLO_S:
                    case CM18SOLO_T:
                        deviceServer = new Cm18SoloOverRmi((Cm18Solo) device);
                        break;
                    case CSEXTRA:
                    case SID_OEM:
                    case SID_DEPOSIT:
                        deviceServer = new SidDepositOverRmi((SidDeposit) device);
                        break;
                    case CS1ONE:
                        deviceServer = new Cs1OneOverRmi((CS1oneDevice) device);
                        break;
                    case FUJITSU_F53:
                        deviceServer = new F53OverRmi((F53Device) device);
                        break;
                    case FUJITSU_F56:
                        deviceServer = new F56OverRmi((F56Device) device);
                        break;
                    case FUJITSU_F400:
                        deviceServer = new F400OverRmi((F400Device) device);
                        break;
                    case FUJITSU_F510:
                        deviceServer = new F510OverRmi((F510Device) device);
                        break;
                    case FUJITSU_GSR50:
                        deviceServer = new GSR50OverRmi((GSR50Device) device);
                        break;
                    case MEI_CASHFLOW:
                        // Only this server type takes the shared API log instance.
                        APILog apiLog = APILog.getInstance();
                        deviceServer = new MeiScnOverRmi((MeiScn) device, apiLog);
                        break;
                    case SCDU:
                    case HCDU:
                        deviceServer = new CduOverRmi((CduDevice) device);
                        break;
                    case HCM2:
                        deviceServer = new HCM2OverRmi((HCM2Device) device);
                        break;
                    default:
                        // An unsupported device type leaves the null value to be returned
                        // (indicating the creation of the server object was unsuccessful).
                        break;
                }
            } catch (RemoteException | MalformedURLException ex) {
                // Swallow exception.
            }
        }
        return deviceServer;
    }
}
