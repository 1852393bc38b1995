package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.ExportType;
import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.UsbEventData;
import com.valvoria.envoy.api.iface.exception.UnsupportedDeviceTypeException;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformationImpl;
import com.valvoria.envoy.cm18.Cm18;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.logging.IDataStorage;
import com.valvoria.envoy.service.servers.ServerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static singleton logic to manage all devices that are connected to this host and the devices, in particular USB and networked devices, that are registered with Envoy.
 */
public final class DeviceManager {

    private static Logger logger = LogManager.getLogger();
    private static UsbManager usbManager;
    private static Registrar registrar;
    private static ThreadMonitor deviceThreadMonitor;

    /**
     * The collections below are replaced as a whole only by initialize; volatile publishes each
     * new reference, while the contents are still changed in place without locking.
     */
    private static volatile LinkedHashSet<DeviceInformation> attachedDeviceInformation;
    private static volatile HashMap<String, Device> activeDevices;
    private static volatile HashMap<DeviceType, DeviceFactory<? extends Device>> deviceFactories;

    public static void initialize(IDataStorage persistentStorage, UsbManager usbManager, ThreadMonitor threadMonitor) {
        DeviceManager.registrar = new Registrar(persistentStorage);
        DeviceManager.usbManager = usbManager;
        DeviceManager.deviceThreadMonitor = threadMonitor;
        // Insertion order is kept so that getAllKnownDeviceInformation lists attached devices in
        // the order they were discovered.
        DeviceManager.attachedDeviceInformation = new LinkedHashSet<>(0);

        DeviceManager.activeDevices = new HashMap<>(0);
        // The registrar is loaded before deviceFactories is created, so factories added through
        // addDeviceFactory must come after initialize or they are lost when the map is replaced.
        registrar.importDeviceInformation();
        deviceFactories = new HashMap<>(0);
    }

    public static void addDeviceFactory(final DeviceType deviceType, final DeviceFactory<? extends Device> deviceFactory){
        // A second factory for the same device type replaces the first.
        deviceFactories.put(deviceType, deviceFactory);
    }

    /**
     * Determines if the given name is valid for use as a registered device name
     *
     * @param deviceName The name to verify
     * @return True if the name is available for registration
     */
    public static boolean isValidForRegistration(String deviceName) {
        return Registrar.isValidForRegistration(deviceName);
    }

    /**
     * Gets a HashSet of the registered names for all registered devices.
     *
     * @return A HashSet of the names of all registered devices
     */
    public static HashSet<String> getRegisteredDeviceNames() {
        return registrar.getRegisteredDeviceNames();
    }

    /**
     * Checks if the device name is currently registered to a device.
     *
     * @param deviceName The name to search for in the list of registered device names.
     * @return {@code true} if a device is currently registered with the given name; {@code false} otherwise
     */
    public static boolean isDeviceNameRegistered(String deviceName) {
        return registrar.isDeviceNameRegistered(deviceName);
    }

    /**
     * Gets the DeviceInformation for the device currently registered with the given device name.
     *
     * @param deviceName The name of the device whose registered DeviceInformation should be returned.
     * @return The registered DeviceInformation associated with the device name
     */
    public static DeviceInformation getRegisteredDeviceInformation(String deviceName) {
        return registrar.getRegisteredDeviceInformation(deviceName);
    }

    /**
     * Returns {@code null} if no USB device information matches the serial number
     */
    public static DeviceInformation getDeviceInformationBySerialNumber(String serialNumber) {
        DeviceInformation deviceInformation = null;
        // Registered information wins over attached information; the attached set is only searched
        // when the serial number has no registered name.
        final String deviceName = registrar.getUsbDeviceNameBySerialNumber(serialNumber);

        if (deviceName != null) {
            deviceInformation = registrar.getRegisteredDeviceInformation(deviceName);
        }

        // A null or empty serial number skips the attached search, so unregistered devices without
        // a serial number are never matched here.
        if (deviceInformation == null && serialNumber != null && !serialNumber.isEmpty()) {
            for (final DeviceInformation current : attachedDeviceInformation) {
                if (current instanceof USBDeviceInformation) {
                    final USBDeviceInformation usbInformation = (USBDeviceInformation) current;
                    // Assumes every attached USB entry has a non-null serial number, otherwise
                    // this throws.
                    if (usbInformation.getSerialNumber().equals(serialNumber)) {
                        deviceInformation = usbInformation;
                        break;
                    }
                }
            }
        }
        return deviceInformation;
    }

    /**
     * Returns null if no USB device information matches the detachment identifier
     */
    public static DeviceInformation getDeviceInformationByDetachmentIdentifier(final int detachmentIdentifier) {
        DeviceInformation deviceInformation = null;
        final String deviceName = registrar.getUsbDeviceNameByDetachmentIdentifier(detachmentIdentifier);

        if (deviceName != null) {
            deviceInformation = registrar.getRegisteredDeviceInformation(deviceName);
        }

        // Unlike the serial number lookup, any identifier including 0 is searched, and detached
        // registered devices are stored with identifier 0.
        if (deviceInformation == null) {
            for (final DeviceInformation current : attachedDeviceInformation) {
                if (current instanceof USBDeviceInformation) {
                    final USBDeviceInformation usbInformation = (USBDeviceInformation) current;
                    if (usbInformation.getDetachmentIdentifier() == detachmentIdentifier) {
                        deviceInformation = usbInformation;
                        break;
                    }
                }
            }
        }

        return deviceInformation;
    }

    /**
     * Looks up the device name for the device using the given serial number. Returns null if the serial number is not registered to a device.
     */
    public static String getRegisteredDeviceNameBySerialNumber(String serialNumber) {
        return registrar.getUsbDeviceNameBySerialNumber(serialNumber);
    }

    /**
     * Looks up the device name for the device using the given detachment identifier. Returns null if the detachment identifier is not registered to a device.
     */
    public static String getRegisteredDeviceNameByDetachmentIdentifier(int detachmentIdentifier) {
        return registrar.getUsbDeviceNameByDetachmentIdentifier(detachmentIdentifier);
    }

    /**
     * Looks up the device name for the device using the given host address. Returns null if the host address is not registered to a device.
     */
    public static String getRegisteredDeviceNameByHostAddress(String hostAddress) {
        return registrar.getNetworkDeviceNameByHostAddress(hostAddress);
    }

    /**
     * Provides a HashSet containing DeviceInformation objects for all devices known to this host. This includes registered
     * devices that are absent from the host, as well as USB devices that are present but not registered.
     *
     * @return A HashSet of every DeviceInformation known to this host
     */
    public static synchronized LinkedHashSet<DeviceInformation> getAllKnownDeviceInformation() {
        // Registered entries are added first, so an attached entry equal to a registered one keeps
        // the registered position.
        final LinkedHashSet<DeviceInformation> allKnownDeviceInformation = new LinkedHashSet<>(0);
        allKnownDeviceInformation.addAll(registrar.getAllRegisteredDeviceInformation());
        allKnownDeviceInformation.addAll(attachedDeviceInformation);
        return allKnownDeviceInformation;
    }

    /**
     * Uses the Registrar to register a new device and set up its association with the device name provided.
     *
     * @param deviceName        The name to associate with the device being registered.
     * @param deviceInformation The information object for the device being registered.
     * @return {@code true} if the device was successfully registered; {@code false} otherwise
     */
    public static boolean register(String deviceName, DeviceInformation deviceInformation) {
        return registrar.register(deviceName, deviceInformation);
    }

    /**
     * Uses the Registrar to unregister a device and sever its association with the device name provided.
     *
     * @param deviceName The name of the device for which the registration should be removed.
     * @return The DeviceInformation for the device that was registered with the provided device name.
     * If there was no information registered for the device name, {@code null} is returned.
     */
    public static DeviceInformation unregister(String deviceName) {
        final DeviceInformation information = registrar.unregister(deviceName);

        if (information != null) {
            // Only devices that were both registered and active are stopped; an active device
            // whose name had no registration is left running.
            final Device device = activeDevices.get(deviceName);
            if (device != null) {
                if (device instanceof Cm18) {
                    final Cm18 cm18 = (Cm18) device;
                    try{
                        // A failed close is logged and discarding continues, so the device is
                        // always removed from the active map.
                        cm18.closeConnection();
                    }catch (APICommandException exAPIC){
                        logger.error(exAPIC.getLocalizedMessage(), exAPIC);
                    }
                }
                discardDevice(deviceName);
            }
        }

        return information;
    }

    /**
     * Updates device information and registration as necessary in response to the discovery of new or previously undiscovered USB devices. This includes
     * updating the list of attached device information and matching the device by serial number to previously known information. When the device is
     * registered, the registrar is updated with the device's new detachment identifier and device node.
     *
     * @param iusbDevice A USB device that was first discovered
     * @return The USBDeviceInformationImpl created for the first discovered USB device or {@code null} if it is not a supported device
     */
    private static USBDeviceInformation onUsbDeviceConnected(final IUSBDevice iusbDevice) {
        USBDeviceInformationImpl usbInformation = null;

        if (iusbDevice != null) {
            // The serial number is read from the comm link rather than the USB descriptor, so both
            // new and known devices are matched on the same value.
            final String serialNumber = usbManager.getUSBCommLink(iusbDevice).getSN();
            String deviceName = null;
            DeviceInformation deviceInformation = getDeviceInformationBySerialNumber(serialNumber);

            if (deviceInformation != null) {
                // The old entry is removed before the new one is added, so a reconnected device
                // never appears twice in the attached set.
                attachedDeviceInformation.remove(deviceInformation);
                deviceName = registrar.getUsbDeviceNameBySerialNumber(serialNumber);

                if (deviceName != null) {
                    // Unregistering before re-registering replaces the stored information, giving
                    // the registrar the new detachment identifier and device node.
                    registrar.unregister(deviceName);
                }
            }

            if (deviceName != null) {
                // A registered device keeps its stored information, including its type, even if
                // its vendor and product IDs would map differently.
                usbInformation = new USBDeviceInformationImpl((USBDeviceInformation) deviceInformation);
            } else {
                final DeviceType deviceType = DeviceType.getByVendorAndProduct(iusbDevice.getVendorId(), iusbDevice.getProductId());
                // Devices whose vendor and product pair is unknown are ignored and are not added
                // to the attached set.
                if (deviceType != DeviceType.UNKNOWN) {
                    usbInformation = new USBDeviceInformationImpl(deviceType);
                }
            }

            if (usbInformation != null) {
                usbInformation.setSerialNumber(serialNumber);
                usbInformation.setDetachmentIdentifier(iusbDevice.getDeviceId());
                usbInformation.setDeviceNode(iusbDevice.getDeviceName());
                attachedDeviceInformation.add(usbInformation);

                if (deviceName != null) {
                    registrar.register(deviceName, usbInformation);
                }
            }
        }
        return usbInformation;
    }

    public static void usbDeviceDiscovered(final IUSBDevice iusbDevice) {
        onUsbDeviceConnected(iusbDevice);
    }

    /**
     * Adds an attached USB device to this host. This method posts a USB_ATTACHED event and a COMMLINK_RESTORED event to the
     * queue manager containing all of the newly-identified device's USB information.
     *
     * @param iusbDevice The USB device whose attachment should be published
     */
    public static void usbDeviceAttached(final IUSBDevice iusbDevice) {
        if (iusbDevice != null) {
            final USBDeviceInformation usbInformation = onUsbDeviceConnected(iusbDevice);
            if (usbInformation != null) {
                // The name is looked up after onUsbDeviceConnected has re-registered the device,
                // so it is null for unregistered devices and the events carry no name.
                final String deviceName = registrar.getUsbDeviceNameBySerialNumber(usbInformation.getSerialNumber());
                QueueMgr.enqueue(new Event(deviceName, EnvoyEvent.USB_ATTACHED, new UsbEventData(usbInformation)));
                QueueMgr.enqueue(new Event(deviceName, EnvoyEvent.COMMLINK_RESTORED, new UsbEventData(usbInformation)));
            }
        }
    }

    /**
     * Updates attached device information and registration as necessary in response to a USB device's detachment from this host. This includes removing
     * the device from the list of attached device information and discarding the active device. When a registered USB device is detached, the registrar
     * is updated with information that no longer holds a detachment identifier or device node.
     *
     * @param iusbDevice The USB device that recently detached from this host
     */
    public static void usbDeviceDetached(final IUSBDevice iusbDevice) {
        if (iusbDevice != null) {
            final int detachmentIdentifier = iusbDevice.getDeviceId();
            String deviceName = null;
            DeviceInformation deviceInformation = getDeviceInformationByDetachmentIdentifier(detachmentIdentifier);

            if (deviceInformation != null) {
                attachedDeviceInformation.remove(deviceInformation);
                // The name must be read before unregistering, since afterwards the identifier no
                // longer resolves.
                deviceName = registrar.getUsbDeviceNameByDetachmentIdentifier(detachmentIdentifier);

                if (deviceName != null) {
                    registrar.unregister(deviceName);
                }
            }

            // Called even when deviceName is null; discardDevice then finds nothing active and
            // does nothing.
            discardDevice(deviceName);

            if (deviceName != null) {
                final USBDeviceInformationImpl usbInformation = new USBDeviceInformationImpl((USBDeviceInformation) deviceInformation);
                // Identifier 0 and a null node mark the registered device as present in the
                // registry but not attached.
                usbInformation.setDetachmentIdentifier(0);
                usbInformation.setDeviceNode(null);
                registrar.register(deviceName, usbInformation);

                // Re-read so the event carries the stored detached information rather than the old
                // attached one.
                deviceInformation = getRegisteredDeviceInformation(deviceName);
            }

            // An unknown detachment identifier publishes no event.
            if (deviceInformation != null) {
                QueueMgr.enqueue(new Event(deviceName, EnvoyEvent.USB_DETACHED, new UsbEventData((USBDeviceInformation) deviceInformation)));
            }
        }
    }

    /**
     * @param deviceName the registered name of the device.
     * @return Whether the device is active or not.
     */
    public static boolean isDeviceActive(String deviceName) {
        return activeDevices.containsKey(deviceName);
    }

    /**
     * Constructs a new Device of the appropriate type, as defined by the information argument, to represent a device registered with the given name.
     *
     * @param registeredName    The name under which the device is registered.
     * @param deviceInformation The DeviceInformation of the device to be represented in Envoy.
     * @return A Device created by the factory added for the device's type, or {@code null} if no device information was given.
     * @throws UnsupportedDeviceTypeException if no factory for class of provided device has been added to the deviceFactories map.
     */
    static Device createDevice(final String registeredName, final DeviceInformation deviceInformation) throws UnsupportedDeviceTypeException {
        Device device = null;

        if (deviceInformation != null) {
            // Device types are compared by identity, which is sound because DeviceType is used as
            // an enum constant here; no matching factory throws.
            device = deviceFactories.entrySet()
                    .stream().filter(entry -> entry.getKey() == deviceInformation.getDeviceType())
                    .map(entry -> entry.getValue().createDevice(registeredName, deviceInformation))
                    .findFirst().orElseThrow(UnsupportedDeviceTypeException::new);
        }

        return device;
    }

    /**
     * Creates the Device representation in Envoy for the given registered device, unless it is a USB device that is not attached to this host.
     * The device's thread is then started, the device is exported over RMI and started.
     *
     * @param registeredName The name of the device being registered to.
     */
    public static void emergeDevice(String registeredName) {
        Device device = activeDevices.get(registeredName);

        if (device == null) {
            final DeviceInformation deviceInformation = getRegisteredDeviceInformation(registeredName);

            //If the device is a USB device and it was not found plugged into this host.
            if (!isUSBAttached(deviceInformation) && deviceInformation instanceof USBDeviceInformation) {
                return;
            }

            try {
                device = createDevice(registeredName, deviceInformation);
            } catch (UnsupportedDeviceTypeException exUDT) {
                // An unsupported type leaves device null, so nothing is added to the active map or
                // started.
                logger.error(exUDT.getMessage());
            }

            if (device != null) {
                activeDevices.put(registeredName, device);
            }
        }

        // An already active device is started again here as well, so calling this twice spawns a
        // second thread and server for it.
        if (device != null) {
            device.spawnThread(deviceThreadMonitor);
            ServerManager.spawnDeviceServer(device, ExportType.Rmi);
            device.onStart();
        }
    }

    public static void emergeAllDevices() {
        // Only devices already in the active map are emerged; registered devices never created
        // here are not.
        Set<String> deviceNames = activeDevices.keySet();
        deviceNames.forEach(DeviceManager::emergeDevice);
    }

    /**
     * Shuts down the server of the device, then removes the device from Envoy's list of active devices, stops and disposes it.
     *
     * @param deviceName The registered name of the device to be discarded.
     */
    public static void discardDevice(String deviceName) {
        if (isDeviceActive(deviceName)) {
            // The server is shut down before the device is stopped so clients stop reaching it
            // first.
            ServerManager.shutDownServer(deviceName);

            Device device = activeDevices.remove(deviceName);
            device.onStop();
            device.dispose();
        }
    }

    public static void discardAllDevices() {
        // A copy of the keys is iterated because discardDevice removes entries from activeDevices.
        List<String> deviceNames = new LinkedList<>(activeDevices.keySet());
        deviceNames.forEach(DeviceManager::discardDevice);
        deviceNames.clear();

        activeDevices.clear();
    }

    /**
     * Checks if a USB device plugged into the host matches this device type. Also returns false if passed null device information
     *
     * @param deviceInformation The device information that contains the device type to check
     * @return True if a matching USB device was found.
     */
    public static boolean isUSBAttached(DeviceInformation deviceInformation) {
        if (deviceInformation == null) {
            return false;
        }
        DeviceType deviceType = deviceInformation.getDeviceType();
        List<IUSBDevice> usbDevices = usbManager.getDeviceList();
        // Any attached device of the same type matches, not necessarily the one with this
        // information's serial number.
        for (int productId : deviceType.getPIDArray()) {
            for (IUSBDevice usbDevice : usbDevices) {
                if (deviceType.getVendorId() == usbDevice.getVendorId() && productId == usbDevice.getProductId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Device getDevice(IUSBDevice wantedDevice) {
        for (String name : activeDevices.keySet()) {
            Device activeDevice = activeDevices.get(name);
            if (activeDevice instanceof Cm18) {
                Cm18 cm18 = (Cm18) activeDevice;
                IUSBDevice iusbDevice = cm18.getIusbDevice();
                // Only Cm18 devices are compared; any other active device type is never returned.
                if (wantedDevice.equals(iusbDevice)) {
                    return activeDevice;
                }

            }
        }
        return null;
    }
}
