/*
 * Acts as the core of the device service. It wires platform USB and serial managers, a licence
 * checker and a ThreadMonitor into the static DeviceManager and ServerManager, then answers
 * licensing, registration and lookup requests mostly by passing them to DeviceManager. USB events
 * arrive through the ServiceEvents callbacks: an attach starts a registered device only when
 * licensing passes, and a detach marks the device's connection lost and discards it. A successful
 * licence or registration starts devices at once through emergeDevice or emergeAllDevices.
 * Uncaught thread failures are logged and, while the service runs, the thread is stopped and
 * respawned under the same name with its saved runner and handler.
 */
package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.cdu.GenmegaCduFactory;
import com.valvoria.envoy.cm18.Cm18BFactory;
import com.valvoria.envoy.cm18.Cm18Factory;
import com.valvoria.envoy.cm18.Cm18SoloFactory;
import com.valvoria.envoy.cm18.Om61Factory;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.cs1one.Cs1OneFactory;
import com.valvoria.envoy.ebds.MeiScnFactory;
import com.valvoria.envoy.fujitsu.FujitsuF400Factory;
import com.valvoria.envoy.fujitsu.FujitsuF510Factory;
import com.valvoria.envoy.fujitsu.FujitsuF53Factory;
import com.valvoria.envoy.fujitsu.FujitsuF56Factory;
import com.valvoria.envoy.fujitsu.FujitsuGSR50Factory;
import com.valvoria.envoy.hitachi.HitachiHcm2Factory;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.service.devices.DeviceManager;
import com.valvoria.envoy.service.logging.IDataStorage;
import com.valvoria.envoy.service.servers.ServerManager;
import com.valvoria.envoy.sid.SidFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.apache.logging.log4j.LogManager;

public class Service
implements ServiceEvents
{

    /**
     * Prefix for device paths given to clients; getDevicePath appends the device name, so cm1
     * becomes //localhost/envoy/device/cm1.
     */
    private static final String DEVICE_RMI_ROOT = "//localhost/envoy/device/";
    private static final String FMT_NO_ACTION_TAKEN = "No action taken for unregistered device: %s";

    private UsbManager usbManager;
    private SerialPortManager serialManager;
    private RLMRegChecker licensor;
    private ThreadMonitor threadMonitor;

    /**
     * Set true at the end of construction and read by onUncaughtException to decide whether a
     * failed thread is replaced; this class assigns it nowhere else.
     */
    private boolean stillRunning;


    Service(UsbManager usbManager, IDataStorage dataStorage, SerialPortManager serialManager, RLMRegChecker licensor) {
        this.usbManager = usbManager;
        this.serialManager = serialManager;
        this.licensor = licensor;
        // The monitor reports uncaught thread exceptions back to this object through
        // ServiceEvents, and it is handed to DeviceManager on the next line, so it must exist
        // first.
        this.threadMonitor = new ThreadMonitor(this);

        // DeviceManager is initialised before any factory is registered with it and before
        // ServerManager starts.
        DeviceManager.initialize(dataStorage, usbManager, threadMonitor);
        addDeviceFactories();
        ServerManager.initialize();

        stillRunning = true;
    }

    /**
     * Maps each supported DeviceType to the factory DeviceManager uses to build it. Related types
     * share one factory instance: sidFactory serves CSEXTRA, SID_OEM and SID_DEPOSIT, cm18Factory
     * serves CM18 and CM18T, and cm18SoloFactory serves both solo variants, while SCDU and HCDU
     * each get their own GenmegaCduFactory. The F400, F510 and Genmega factories are built without
     * the USB manager.
     */
    private void addDeviceFactories() {
        var sidFactory = new SidFactory(usbManager);
        var cm18Factory = new Cm18Factory(usbManager);
        var cm18SoloFactory = new Cm18SoloFactory(usbManager);
        DeviceManager.addDeviceFactory(DeviceType.FUJITSU_F53, new FujitsuF53Factory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.MEI_CASHFLOW, new MeiScnFactory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.FUJITSU_F400, new FujitsuF400Factory());
        DeviceManager.addDeviceFactory(DeviceType.CS1ONE, new Cs1OneFactory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.CSEXTRA, sidFactory);
        DeviceManager.addDeviceFactory(DeviceType.SID_OEM, sidFactory);
        DeviceManager.addDeviceFactory(DeviceType.FUJITSU_F510, new FujitsuF510Factory());
        DeviceManager.addDeviceFactory(DeviceType.CM18, cm18Factory);
        DeviceManager.addDeviceFactory(DeviceType.CM18B, new Cm18BFactory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.CM18T, cm18Factory);
        DeviceManager.addDeviceFactory(DeviceType.FUJITSU_F56, new FujitsuF56Factory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.SID_DEPOSIT, sidFactory);
        DeviceManager.addDeviceFactory(DeviceType.CM18SOLO_S, cm18SoloFactory);
        DeviceManager.addDeviceFactory(DeviceType.CM18SOLO_T, cm18SoloFactory);
        DeviceManager.addDeviceFactory(DeviceType.FUJITSU_GSR50, new FujitsuGSR50Factory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.SCDU, new GenmegaCduFactory());
        DeviceManager.addDeviceFactory(DeviceType.HCDU, new GenmegaCduFactory());
        DeviceManager.addDeviceFactory(DeviceType.OM61, new Om61Factory(usbManager));
        DeviceManager.addDeviceFactory(DeviceType.HCM2, new HitachiHcm2Factory(usbManager));
    }

    public UsbManager getUsbManager() {
        return usbManager;
    }

    public ThreadMonitor getThreadMonitor() {
        return threadMonitor;
    }

    boolean isStillRunning() {
        return stillRunning;
    }

    String getVersion() {
        // A new Version object is built on each call.
        return new Version().getVersion();
    }

    boolean isLicensed() {
        return licensor.check();
    }

    String getSystemIdentifier() {
        return licensor.getNodeHostID();
    }

    /**
     * Only a successful attempt starts every device; a failed attempt does nothing here.
     */
    private void onLicenseAttempt(boolean successful) {
        if (successful) {
            DeviceManager.emergeAllDevices();
        }
    }

    boolean licenseByActivationCode(String activationCode) {
        var licensed = licensor.licenseByActCode(activationCode);
        onLicenseAttempt(licensed);
        return licensed;
    }

    boolean licenseByLicenseFileContents(String licenseFileContents) {
        var licensed = licensor.licenseByString(licenseFileContents);
        onLicenseAttempt(licensed);
        return licensed;
    }

    /**
     * Copies the manager's port collection into a new ArrayList, the type the remote listCommPorts
     * returns.
     */
    ArrayList<String> listCommPorts() {
        return new ArrayList<>(serialManager.getSerialPorts());
    }

    boolean isValidForRegistration(String deviceName) {
        return DeviceManager.isValidForRegistration(deviceName);
    }

    boolean isRegisteredDeviceName(String deviceName) {
        return DeviceManager.isDeviceNameRegistered(deviceName);
    }

    HashSet<String> getRegisteredDeviceNames() {
        return DeviceManager.getRegisteredDeviceNames();
    }

    DeviceInformation getRegisteredDeviceInformation(String deviceName) {
        return DeviceManager.getRegisteredDeviceInformation(deviceName);
    }

    String getRegisteredDeviceNameBySerialNumber(String serialNumber) {
        return DeviceManager.getRegisteredDeviceNameBySerialNumber(serialNumber);
    }

    String getRegisteredDeviceNameByDetachmentIdentifier(int detachmentIdentifier) {
        return DeviceManager.getRegisteredDeviceNameByDetachmentIdentifier(detachmentIdentifier);
    }

    DeviceInformation getDeviceInformationBySerialNumber(String serialNumber) {
        return DeviceManager.getDeviceInformationBySerialNumber(serialNumber);
    }

    DeviceInformation getDeviceInformationByDetachmentIdentifier(int detachmentIdentifier) {
        return DeviceManager.getDeviceInformationByDetachmentIdentifier(detachmentIdentifier);
    }

    LinkedHashSet<DeviceInformation> getAllKnownDeviceInformation() {
        return DeviceManager.getAllKnownDeviceInformation();
    }

    private void onDeviceRegistered(String deviceName) {
        DeviceManager.emergeDevice(deviceName);
    }

    boolean register(String deviceName, DeviceInformation deviceInformation) {
        // isLicensed is checked first and short-circuits, so an unlicensed service never records
        // the registration and returns false.
        var registered = isLicensed()
                && DeviceManager.register(deviceName, deviceInformation);
        if (registered) {
            // A successful registration starts the device at once instead of waiting for the next
            // attach event.
            onDeviceRegistered(deviceName);
        }

        return registered;
    }

    boolean removeEnvoyIni() {
        // Builds the path to envoy.ini inside the registration directory; File.delete returns
        // false when the file is absent or cannot be deleted, and that result is passed straight
        // back.
        var ini = new File(Directories.getRegistrationDirectory() + File.separator + "envoy.ini");
        var removed = ini.delete();
        return removed;
    }

    DeviceType getDeviceType(String deviceName) {
        var information = getRegisteredDeviceInformation(deviceName);
        // A name with no registration information yields DeviceType.UNKNOWN instead of null.
        return information == null ? DeviceType.UNKNOWN : information.getDeviceType();
    }

    String getDevicePath(String deviceName) {
        // Returns null for a name whose device is not active, even when that name is registered.
        return DeviceManager.isDeviceActive(deviceName)
                ? DEVICE_RMI_ROOT + deviceName
                : null;
    }

    public void startRegisteredDevices() {
        // Calls emergeDevice for each registered name with no licence check, unlike register and
        // onUsbDeviceAttached.
        DeviceManager.getRegisteredDeviceNames().forEach(DeviceManager::emergeDevice);
    }

    DeviceInformation unregister(String deviceName) {
        return DeviceManager.unregister(deviceName);
    }

    @Override
    public void onUsbDeviceDiscovered(IUSBDevice usbDevice) {
        DeviceManager.usbDeviceDiscovered(usbDevice);
    }

    private void onNotRegistered(IUSBDevice device) {
        // The type is resolved from the USB vendor and product IDs alone, so the log line can name
        // it without any registration.
        DeviceType deviceType = DeviceType.getByVendorAndProduct(device.getVendorId(), device.getProductId());
        LogManager.getLogger().info(String.format(FMT_NO_ACTION_TAKEN, deviceType.toString()));
    }

    @Override
    public void onUsbDeviceAttached(IUSBDevice usbDevice) {
        // DeviceManager is told about the attachment before the serial number is read and looked
        // up.
        DeviceManager.usbDeviceAttached(usbDevice);
        // The serial number comes from the comm link the USB manager holds for this device, and it
        // is matched against registrations made by serial number.
        var serialNumber= usbManager.getUSBCommLink(usbDevice).getSN();
        var deviceName = DeviceManager.getRegisteredDeviceNameBySerialNumber(serialNumber);

        // A registered device starts only when licensed; a registered but unlicensed device is
        // left idle, and an unregistered one is only logged.
        if (deviceName != null) {
            if (isLicensed()) {
                DeviceManager.emergeDevice(deviceName);
            }
        } else {
            onNotRegistered(usbDevice);
        }
    }

    @Override
    public void onUsbDeviceDetached(IUSBDevice usbDevice) {
        // The registered name and the Device object are both looked up before
        // DeviceManager.usbDeviceDetached runs, so both queries see the state from before the
        // detach is processed.
        String deviceName = DeviceManager.getRegisteredDeviceNameByDetachmentIdentifier(usbDevice.getDeviceId());
        Device disconnectedDevice = DeviceManager.getDevice(usbDevice);
    	// A Device exists only if one was built for this USB device; its state is told the
    	// connection was lost before the device is discarded.
    	if (disconnectedDevice != null)
    		disconnectedDevice.getDeviceState().connectionLost();
        DeviceManager.usbDeviceDetached(usbDevice);

        if (deviceName != null) {
            // Registered devices are discarded by name; unregistered ones are only logged.
            DeviceManager.discardDevice(deviceName);
        } else {
            onNotRegistered(usbDevice);
        }
    }

    @Override
    public void onUncaughtException(Thread thread, Throwable thrown) {
        var threadName = thread.getName();
        LogManager.getLogger().error(String.format("!! Uncaught exception in thread '%s'", threadName), thrown);

        // Both stay null when the service is no longer running, and then nothing is respawned.
        Runnable runner = null;
        Thread.UncaughtExceptionHandler handler = null;

        if (isStillRunning()) {
            // Runner and handler are taken out of the monitor before shutDownThread, which also
            // removes them; fetched afterwards they would be null, and spawnThread starts nothing
            // for a null runner.
            runner = threadMonitor.getRunner(threadName, true);
            handler = threadMonitor.getHandler(threadName, true);
        }

        // Removing the name from the monitor's thread map here lets spawnThread accept the same
        // name again below.
        threadMonitor.shutDownThread(threadName);

        if (isStillRunning()) {
            String message = String.format("Attempting to spawn replacement for thread '%s'", threadName);
            LogManager.getLogger().debug(message);
            // The replacement keeps the old name, runnable and handler; a null handler falls back
            // again to the monitor's default, which routes the next failure back to this method.
            threadMonitor.spawnThread(threadName, runner, handler);
        }
	}
    
    public boolean isUSBAttached(DeviceInformation di) {
    	return DeviceManager.isUSBAttached(di);
    }

}
