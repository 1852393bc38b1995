/*
 * Keeps a registry that maps device names to connection details (serial port, USB identifiers, or
 * network host and port), storing each entry as a storage group named with the "DEVREG." prefix
 * plus the device name. The in-memory map acts only as a cache: each lookup method goes through
 * importDeviceInformation(), which empties the map and rebuilds it from all matching groups in
 * storage, so results reflect what storage holds at that moment. register() checks a name and its
 * information, writes a group through exportDeviceInformationRecord(), then reads it back to
 * confirm; unregister() deletes the group and reloads.
 */
package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.DeviceInformationImpl;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformationImpl;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformationImpl;
import com.valvoria.envoy.comm.common.CommType;
import com.valvoria.envoy.service.logging.IDataStorage;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

class Registrar {

    /**
     * Group names carry this prefix; importDeviceInformation strips its 7 characters to recover
     * the device name.
     */
    private final static String GROUP_PREFIX_REGISTERED_DEVICE_INFORMATION = "DEVREG.";
    /**
     * A name must start with a letter or underscore and continue with letters, digits or
     * underscores, so "_scale1" passes while "1scale", "my-scale" and an empty name fail.
     */
    private final static String PATTERN_VALID_DEVICE_NAME_FOR_REGISTRATION = "[a-zA-Z_][a-zA-Z0-9_]*";
    private final static String FORMAT_REGISTRATION_GROUP = "%s%s";

    private final static String KEY_SERIAL_PORT = "SERIAL_PORT";
    private final static String KEY_SERIAL_NUMBER = "SERIAL_NUMBER";
    private final static String KEY_DEVICE_NODE = "DEVICE_NODE";
    private final static String KEY_DETACHMENT_IDENTIFIER = "DETACHMENT_IDENTIFIER";
    private final static String KEY_HOST_ADDRESS = "HOST_ADDRESS";
    private final static String KEY_PORT_NUMBER = "PORT_NUMBER";
    private final static String KEY_DEVICE_TYPE_ID = "DEVICE_TYPE_ID";
    private final static String KEY_COMMUNICATOR_TYPE_ID = "COMM_TYPE_ID";

    private IDataStorage dataStorage;
    /**
     * Cache keyed by registered name; its insertion order follows the order groups were imported
     * in, which fixes the order names are returned and searched in.
     */
    private volatile LinkedHashMap<String, DeviceInformation> registeredDeviceInformation;

    Registrar(IDataStorage dataStorage) {
        this.dataStorage = dataStorage;
        this.registeredDeviceInformation = new LinkedHashMap<>(0);
    }

    /**
     * The three import helpers fill only the transport-specific fields; a key absent from the
     * group yields null for strings and -1 for integers.
     */
    private void importRs232DeviceInformation(RS232DeviceInformationImpl deviceInformation, String groupName) {
        deviceInformation.setSerialPort(this.dataStorage.getString(groupName, KEY_SERIAL_PORT, null));
    }

    private void importUsbDeviceInformation(USBDeviceInformationImpl deviceInformation, String groupName) {
        deviceInformation.setSerialNumber(this.dataStorage.getString(groupName, KEY_SERIAL_NUMBER, null));
        deviceInformation.setDeviceNode(this.dataStorage.getString(groupName, KEY_DEVICE_NODE, null));
        deviceInformation.setDetachmentIdentifier(this.dataStorage.getInt(groupName, KEY_DETACHMENT_IDENTIFIER, -1));
    }

    private void importNetworkDeviceInformation(NetworkDeviceInformationImpl deviceInformation, String groupName) {
        deviceInformation.setHostAddress(this.dataStorage.getString(groupName, KEY_HOST_ADDRESS, null));
        deviceInformation.setPortNumber(this.dataStorage.getInt(groupName, KEY_PORT_NUMBER, -1));
    }

    /**
     * Builds one record from a single group, so "DEVREG.scale_1" becomes the entry "scale_1". The
     * communicator type id picks the record class; any type other than RS232, USB20 or LAN leaves
     * the record null and the group is skipped, so it never shows up as registered.
     */
    void importDeviceInformation(final String groupName) {
        final String registeredDeviceName = groupName.substring(GROUP_PREFIX_REGISTERED_DEVICE_INFORMATION.length());
        // Missing ids default to -1, which is then handed to the enum lookups.
        final int iDeviceType = dataStorage.getInt(groupName, KEY_DEVICE_TYPE_ID, -1);
        final int iCommunicatorType = dataStorage.getInt(groupName, KEY_COMMUNICATOR_TYPE_ID, -1);
        DeviceType deviceType = DeviceType.getFromTypeId(iDeviceType);
        CommType communicatorType = CommType.getFromInt(iCommunicatorType);
        DeviceInformationImpl deviceInformation = null;
        switch (communicatorType) {
            case RS232:
                RS232DeviceInformationImpl rs232DeviceInformation = new RS232DeviceInformationImpl(deviceType);
                importRs232DeviceInformation(rs232DeviceInformation, groupName);
                deviceInformation = rs232DeviceInformation;
                break;
            case USB20:
                USBDeviceInformationImpl usbDeviceInformation = new USBDeviceInformationImpl(deviceType);
                importUsbDeviceInformation(usbDeviceInformation, groupName);
                deviceInformation = usbDeviceInformation;
                break;
            case LAN:
                NetworkDeviceInformationImpl networkDeviceInformation = new NetworkDeviceInformationImpl(deviceType);
                importNetworkDeviceInformation(networkDeviceInformation, groupName);
                deviceInformation = networkDeviceInformation;
                break;
        }
        if (deviceInformation != null) {
            this.registeredDeviceInformation.put(registeredDeviceName, deviceInformation);
        }
    }

    /**
     * Rebuilds the cache from scratch: it clears it, then imports each storage group whose name
     * starts with the prefix, in the order listGroups yields them, so groups removed from storage
     * drop out on the next call.
     */
    void importDeviceInformation() {
        for (String registeredDeviceName : this.registeredDeviceInformation.keySet()) {
            this.registeredDeviceInformation.put(registeredDeviceName, null);
        }
        this.registeredDeviceInformation.clear();

        this.dataStorage
                .listGroups()
                .stream()
                .filter(groupName -> groupName.startsWith(GROUP_PREFIX_REGISTERED_DEVICE_INFORMATION))
                .forEachOrdered(this::importDeviceInformation);
    }

    private void exportRs232DeviceInformation(RS232DeviceInformationImpl deviceInformation, String groupName) {
        this.dataStorage.putString(groupName, KEY_SERIAL_PORT, deviceInformation.getSerialPort());
    }

    private void exportUsbDeviceInformation(USBDeviceInformationImpl deviceInformation, String groupName) {
        this.dataStorage.putString(groupName, KEY_SERIAL_NUMBER, deviceInformation.getSerialNumber());
        this.dataStorage.putString(groupName, KEY_DEVICE_NODE, deviceInformation.getDeviceNode());
        this.dataStorage.putInt(groupName, KEY_DETACHMENT_IDENTIFIER, deviceInformation.getDetachmentIdentifier());
    }

    private void exportNetworkDeviceInformation(NetworkDeviceInformationImpl deviceInformation, String groupName) {
        this.dataStorage.putString(groupName, KEY_HOST_ADDRESS, deviceInformation.getHostAddress());
        this.dataStorage.putInt(groupName, KEY_PORT_NUMBER, deviceInformation.getPortNumber());
    }

    /**
     * Writes the device and communicator type ids, then the fields of the matching transport
     * subclass, and finally asks storage to persist the group, returning its result. The
     * communicator type is found by name through matchCommType, so an unrecognised name is stored
     * with the INVALID id.
     */
    boolean exportDeviceInformationRecord(DeviceInformationImpl deviceInformation, String groupName) {
        CommType commType = matchCommType(deviceInformation.getCommunicatorType());
        this.dataStorage.putInt(groupName, KEY_DEVICE_TYPE_ID, deviceInformation.getDeviceType().toInt());
        this.dataStorage.putInt(groupName, KEY_COMMUNICATOR_TYPE_ID, commType.toInt());
        if (deviceInformation instanceof RS232DeviceInformationImpl) {
            exportRs232DeviceInformation((RS232DeviceInformationImpl) deviceInformation, groupName);
        } else if (deviceInformation instanceof USBDeviceInformationImpl) {
            exportUsbDeviceInformation((USBDeviceInformationImpl) deviceInformation, groupName);
        } else if (deviceInformation instanceof NetworkDeviceInformationImpl) {
            exportNetworkDeviceInformation((NetworkDeviceInformationImpl) deviceInformation, groupName);
        }
        return this.dataStorage.writeGroup(groupName);
    }

    /**
     * Reloads from storage and returns a new set, so callers can iterate it while later calls
     * rebuild the cache.
     */
    LinkedHashSet<String> getRegisteredDeviceNames() {
        importDeviceInformation();
        return new LinkedHashSet<>(this.registeredDeviceInformation.keySet());
    }

    /**
     * Reloads, then gathers the cached records into a set, where records that are equal by their
     * equals() collapse into one entry.
     */
    LinkedHashSet<DeviceInformation> getAllRegisteredDeviceInformation() {
        importDeviceInformation();
        LinkedHashSet<DeviceInformation> registeredDeviceInformation = new LinkedHashSet<>(0);
        registeredDeviceInformation.addAll(this.registeredDeviceInformation.values());
        return registeredDeviceInformation;
    }

    /**
     * Each call reloads the whole registry from storage before comparing names exactly and
     * case-sensitively.
     */
    boolean isDeviceNameRegistered(String deviceName) {
        return getRegisteredDeviceNames().stream().anyMatch(registeredName -> registeredName.equals(deviceName));
    }

    /**
     * Reads the cache right after isDeviceNameRegistered reloaded it, so the record matches
     * storage at that moment; unknown names give null.
     */
    DeviceInformation getRegisteredDeviceInformation(String deviceName) {
        return isDeviceNameRegistered(deviceName) ? this.registeredDeviceInformation.get(deviceName) : null;
    }

    /**
     * Succeeds only when the name matches the naming pattern, is not yet registered, and the
     * information is non-null, of a supported device type and of an RS232, USB or network kind.
     * What is stored is a new Impl record built from the given information.
     */
    boolean register(String deviceName, DeviceInformation information) {
        boolean registered = false;

        registered = isValidForRegistration(deviceName);
        if (registered) {
            registered = !isDeviceNameRegistered(deviceName);
            if (registered) {
                registered = supportedDevice(information);
                if (registered) {
                    registered = (information != null);
                    if (registered) {

                        // Any other information kind leaves this null, so registration fails
                        // without touching storage.
                        DeviceInformationImpl deviceInformationRecord = null;
                        if (information instanceof RS232DeviceInformation) {
                            deviceInformationRecord = new RS232DeviceInformationImpl((RS232DeviceInformation) information);
                        } else if (information instanceof USBDeviceInformation) {
                            deviceInformationRecord = new USBDeviceInformationImpl((USBDeviceInformation) information);
                        } else if (information instanceof NetworkDeviceInformation) {
                            deviceInformationRecord = new NetworkDeviceInformationImpl((NetworkDeviceInformation) information);
                        }

                        registered = (deviceInformationRecord != null);
                        if (registered) {

                            String groupName = getDeviceInformationRecordGroupName(deviceName);
                            registered = exportDeviceInformationRecord(deviceInformationRecord, groupName);
                        }
                    }
                }
            }
        }

        // Confirms the write by reloading from storage and looking the name up again; a group that
        // was written but does not import back counts as a failure.
        if (registered) {
            registered = (getRegisteredDeviceInformation(deviceName) != null);
        }

        return registered;
    }

    /**
     * Returns the first USB entry, in registry order, whose serial number equals the argument, or
     * null; a null or empty serial number returns null without reading storage.
     */
    String getUsbDeviceNameBySerialNumber(String serialNumber) {
        String usbDeviceName = null;

        if (serialNumber != null && 0 < serialNumber.length()) {
            Set<String> deviceNames = getRegisteredDeviceNames();

            // The loop runs over a snapshot of names, so the reload that
            // getRegisteredDeviceInformation triggers on each pass does not disturb the iteration;
            // scanning n names reloads storage up to n + 1 times.
            find_usb_device:
            for (String deviceName : deviceNames) {
                DeviceInformation current = getRegisteredDeviceInformation(deviceName);
                if (current instanceof USBDeviceInformation) {
                    USBDeviceInformation usbDeviceInformation = (USBDeviceInformation) current;
                    if (serialNumber.equals(usbDeviceInformation.getSerialNumber())) {
                        usbDeviceName = deviceName;
                        break find_usb_device;
                    }
                }
            }
        }

        return usbDeviceName;
    }

    /**
     * The argument is not checked: USB groups stored without a detachment identifier import as -1,
     * so a search for -1 returns the first of them.
     */
    String getUsbDeviceNameByDetachmentIdentifier(int detachmentIdentifier) {
        String usbDeviceName = null;

        Set<String> deviceNames = getRegisteredDeviceNames();

        find_usb_device:
        for (String deviceName : deviceNames) {
            DeviceInformation current = getRegisteredDeviceInformation(deviceName);
            if (current instanceof USBDeviceInformation) {
                USBDeviceInformation usbDeviceInformation = (USBDeviceInformation) current;
                if (usbDeviceInformation.getDetachmentIdentifier() == detachmentIdentifier) {
                    usbDeviceName = deviceName;
                    break find_usb_device;
                }
            }
        }

        return usbDeviceName;
    }

    /**
     * Same search as for USB serial numbers, but matching network entries by exact host address
     * string; null or empty input returns null.
     */
    String getNetworkDeviceNameByHostAddress(String hostAddress) {
        String networkDeviceName = null;

        if (hostAddress != null && 0 < hostAddress.length()) {
            Set<String> deviceNames = getRegisteredDeviceNames();

            find_network_device:
            for (String deviceName : deviceNames) {
                DeviceInformation current = getRegisteredDeviceInformation(deviceName);
                if (current instanceof NetworkDeviceInformation) {
                    NetworkDeviceInformation networkDeviceInformation = (NetworkDeviceInformation) current;
                    if (hostAddress.equals(networkDeviceInformation.getHostAddress())) {
                        networkDeviceName = deviceName;
                        break find_network_device;
                    }
                }
            }
        }

        return networkDeviceName;
    }

    /**
     * Returns the record as it stood before deletion, or null for an unknown name; the cache is
     * reloaded only when storage reports the group deleted, while the record is returned either
     * way.
     */
    DeviceInformation unregister(String deviceName) {
        DeviceInformation information = null;

        if (isDeviceNameRegistered(deviceName)) {
            information = getRegisteredDeviceInformation(deviceName);
            if (this.dataStorage.deleteGroup(getDeviceInformationRecordGroupName(deviceName))) {
                importDeviceInformation();
            }
        }

        return information;
    }

    /**
     * Maps a communicator type name to the constant whose toString() equals it; null or an
     * unmatched name gives CommType.INVALID.
     */
    static CommType matchCommType(String ctStr) {
        return Arrays.stream(CommType.values())
                .filter(ct -> ct.toString().equals(ctStr))
                .findAny()
                .orElse(CommType.INVALID);
    }

    /**
     * For example "scale_1" gives "DEVREG.scale_1"; the name is not validated here.
     */
    static String getDeviceInformationRecordGroupName(String deviceName) {
        return String.format(FORMAT_REGISTRATION_GROUP, GROUP_PREFIX_REGISTERED_DEVICE_INFORMATION, deviceName);
    }

    static boolean isValidForRegistration(String deviceName) {
        return ((deviceName != null) && deviceName.matches(PATTERN_VALID_DEVICE_NAME_FOR_REGISTRATION));
    }

    /**
     * Rejects null and one specific device type, which can never be registered.
     */
    private boolean supportedDevice(DeviceInformation information) {
        return ((information != null) && (information.getDeviceType() != DeviceType.FUJITSU_GSR50));
    }
}
