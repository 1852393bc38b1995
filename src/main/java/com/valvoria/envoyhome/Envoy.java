/*
 * Static facade over one IEnvoySystem remote service, installed by initialize and shared by every
 * method. Each guarded method first calls isActive, which pings the service with pass(), and only
 * then makes its real remote call. RemoteException is caught and logged rather than thrown, and a
 * fallback value is returned instead. When the service is unreachable, an error is logged and the
 * method returns false, null or an empty set. When the remote call itself throws, the result keeps
 * the value it held at that moment. removeEnvoyIni and isUSBAttached skip the isActive check and
 * call the service directly.
 */
package com.valvoria.envoyhome;

import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.exception.UnsupportedDeviceTypeException;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Envoy
{
    private static Logger logger = LogManager.getLogger();
    /**
     * Set only by initialize and null until then, which isActive reports as inactive.
     */
    private static IEnvoySystem envoy;

    /**
     * Logged at error level by each guarded method that finds the service inactive, and at debug
     * level by isActive when the ping throws.
     */
    private static final String MSG_CONNECTION_INTERRUPTED =
        "Unable to reach the Envoy service.";
    /**
     * Shared opening of the failure messages in isValidForRegistration and isRegisteredDeviceName;
     * the device name and each method's own ending are appended to it.
     */
    private static final String MSG_PART_FAILED_TO_INDICATE_IF_APOSTROPHE =
        "Failed to indicate if '";
    private static final String MSG_PART_APOSTROPHE_PERIOD = "'.";

    /**
     * Must run before the other methods; until then the guarded methods return their fallbacks.
     * Calling it again replaces the service for every caller, since the field is static.
     */
    public static void initialize(IEnvoySystem envoyService)
    {
        envoy = envoyService;
    }

    /**
     * The service counts as active only if it has been set and a pass() round trip completes
     * without RemoteException. Every guarded method calls this first, so each of its queries makes
     * two remote calls.
     */
    public static boolean isActive()
    {
        boolean active =  false;

        try
        {
            if (envoy != null)
            {
                envoy.pass();
                active = true;
            }
        }
        catch (RemoteException e)
        {
            // Logged only at debug level; callers that get false log their own error.
            logger.debug(MSG_CONNECTION_INTERRUPTED, e);
        }

        return active;
    }

    /**
     * Returns false for an unlicensed product, an inactive service or a failed call alike.
     */
    public static boolean isLicensed()
    {
        boolean licensed =  false;

        if (Envoy.isActive())
        {
            try
            {
                licensed = envoy.isEnvoyLicensed();
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to indicate if Envoy is licensed.", e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return licensed;
    }

    /**
     * Starts from listCommPorts and removes the serial port of every registered device whose
     * information is RS232DeviceInformation; null or other kinds of information leave the set
     * unchanged. Example: ports COM1, COM2 and COM3 with one RS232 device registered on COM2 give
     * COM1, COM3.
     */
    public static Set<String> getUnregisteredSerialPorts()
    {
        Set<String> serialPorts = null;

        if (Envoy.isActive())
        {
            try
            {
                // The LinkedHashSet keeps the list's iteration order, and removals act on this new
                // set rather than on the list the service returned.
                serialPorts =
                    new LinkedHashSet<String>(envoy.listCommPorts());
                for (String deviceName : envoy.getRegisteredDeviceNames())
                {
                    DeviceInformation deviceInformation =
                        envoy.getRegisteredDeviceInformation(deviceName);

                    if ((deviceInformation != null) &&
                        (deviceInformation instanceof RS232DeviceInformation))
                    {
                        serialPorts.remove(
                            ((RS232DeviceInformation)deviceInformation)
                                .getSerialPort());
                    }
                }
            }
            catch (RemoteException e)
            {
                logger.
                    debug("Failed to get the set of all serial ports.", e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
            // An empty set rather than null, so callers can iterate it when the service is down.
            serialPorts = new LinkedHashSet<String>();
        }

        return serialPorts;
    }

    /**
     * false covers an invalid name as well as an inactive service or a failed remote call.
     */
    public static boolean isValidForRegistration(String deviceName)
    {
        boolean valid = false;

        if (Envoy.isActive())
        {
            try
            {
                valid = envoy.isValidForRegistration(deviceName);
            }
            catch (RemoteException e)
            {
                logger.debug(MSG_PART_FAILED_TO_INDICATE_IF_APOSTROPHE +
                    deviceName +
                    "' is valid for registration.",
                    e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return valid;
    }

    /**
     * false covers an unknown name as well as an inactive service or a failed remote call.
     */
    public static boolean isRegisteredDeviceName(String deviceName)
    {
        boolean registered = false;

        if (Envoy.isActive())
        {
            try
            {
                registered = envoy.isRegisteredDeviceName(deviceName);
            }
            catch (RemoteException e)
            {
                logger.debug(MSG_PART_FAILED_TO_INDICATE_IF_APOSTROPHE +
                    deviceName + "' is registered.", e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return registered;
    }

    /**
     * Returns an empty HashSet when the service is inactive, but null after a RemoteException.
     */
    public static Set<String> getRegisteredDeviceNames()
    {
        Set<String> registeredDeviceNames = null;

        if (Envoy.isActive())
        {
            try
            {
                registeredDeviceNames = envoy.getRegisteredDeviceNames();
            }
            catch (RemoteException e)
            {
                logger.
                    debug("Failed to get the set of registered device names.",
                        e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
            registeredDeviceNames = new HashSet<String>();
        }

        return registeredDeviceNames;
    }

    /**
     * A null result can mean no information is known, an inactive service or a failed call.
     */
    public static DeviceInformation getRegisteredDeviceInformation(String
        deviceName)
    {
        DeviceInformation deviceInformation = null;

        if (Envoy.isActive())
        {
            try
            {
                deviceInformation =
                    envoy.getRegisteredDeviceInformation(deviceName);
            }
            catch (RemoteException e)
            {
                logger.
                    debug("Failed to get the registered device " +
                        "information for '" +
                        deviceName +
                        "'.",
                        e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return deviceInformation;
    }

    /**
     * A null result can mean no match, an inactive service or a failed call.
     */
    public static String getRegisteredDeviceNameBySerialNumber(String
        serialNumber)
    {
        String deviceName = null;

        if (Envoy.isActive())
        {
            try
            {
                deviceName =
                    envoy.
                        getRegisteredDeviceNameBySerialNumber(serialNumber);
            }
            catch (RemoteException e)
            {
                logger.
                    debug("Failed to get the registered device name by " +
                        "serial number for '" +
                        serialNumber +
                        "'.",
                        e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return deviceName;
    }

    /**
     * The identifier is passed through unchecked; a null result can mean no match, an inactive
     * service or a failed call.
     */
    public static String getRegisteredDeviceNameByDetachmentIdentifier(int
        detachmentIdentifier)
    {
        String deviceName = null;

        if (Envoy.isActive())
        {
            try
            {
                deviceName =
                    envoy.
                        getRegisteredDeviceNameByDetachmentIdentifier(
                        detachmentIdentifier);
            }
            catch (RemoteException e)
            {
                logger.
                    debug("Failed to get the registered device name by " +
                        "detachment identifier for '" +
                        detachmentIdentifier +
                        "'.",
                        e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return deviceName;
    }

    /**
     * Unlike the registered-device lookups, a failure here is also logged at error level with the
     * exception's localized message.
     */
    public static DeviceInformation getDeviceInformationBySerialNumber(String
        serialNumber)
    {
        DeviceInformation deviceInformation = null;

        if (Envoy.isActive())
        {
            try
            {
                deviceInformation =
                    envoy.getDeviceInformationBySerialNumber(serialNumber);
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to get the device information by " +
                    "serial number for " +
                    serialNumber,
                    e);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return deviceInformation;
    }

    /**
     * Logs failures at both debug and error level, like the serial-number variant.
     */
    public static DeviceInformation getDeviceInformationByDetachmentIdentifier(
        int detachmentIdentifier)
    {
        DeviceInformation deviceInformation = null;

        if (Envoy.isActive())
        {
            try
            {
                deviceInformation =
                    envoy.getDeviceInformationByDetachmentIdentifier(
                    detachmentIdentifier);
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to get the device " +
                    "information by detachment identifier for " +
                    detachmentIdentifier,
                    e);
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return deviceInformation;
    }

    /**
     * Returns an empty set when the service is inactive and null after a RemoteException.
     */
    public static Set<DeviceInformation> getAllKnownDeviceInformation()
    {
        Set<DeviceInformation> allKnownDeviceInformation = null;

        if (Envoy.isActive())
        {
            try
            {
                allKnownDeviceInformation =
                    envoy.getAllKnownDeviceInformation();
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to get the set of all known " +
                    "device information.",
                    e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
            allKnownDeviceInformation = new HashSet<DeviceInformation>();
        }

        return allKnownDeviceInformation;
    }

    /**
     * Skips the isActive ping and calls the service directly, so initialize must have run first.
     * Returns false on RemoteException.
     */
    public static boolean removeEnvoyIni()
    {
        boolean removed = false;

        try
        {
            removed = envoy.removeEnvoyIni();
        }
        catch (RemoteException e)
        {
            logger.debug("Failed to delete ini file.", e);
        }

        return removed;
    }

    /**
     * Returns the service's success flag, or false when the service is inactive or the call throws
     * RemoteException.
     */
    public static boolean register(String
        deviceName,
        DeviceInformation deviceInformation)
    {
        boolean registered =  false;

        if (Envoy.isActive())
        {
            try
            {
                registered = envoy.register(deviceName,deviceInformation);
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to register '" + deviceName + "'.", e);
            }
            catch (UnsupportedDeviceTypeException e)
            {
                // The exception is logged without its stack trace. A new exception of the same
                // type, with no cause attached, is thrown to the caller; because the method has no
                // throws clause, this type is unchecked.
                logger.debug("Unsupported device type when registering " +
                    deviceName + ".");
                throw new UnsupportedDeviceTypeException();
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        return registered;
    }

    /**
     * Returns the information the service reports for the removed device, or null when the service
     * is inactive or the call fails.
     */
    public static DeviceInformation unregister(String deviceName)
    {
        DeviceInformation unregistered =  null;

        if (Envoy.isActive())
        {
            try
            {
                unregistered = envoy.unregister(deviceName);
            }
            catch (RemoteException e)
            {
                logger.debug("Failed to unregister '" + deviceName + "'.", e);
            }
        }
        else
        {
            logger.error(MSG_CONNECTION_INTERRUPTED);
        }

        // Runs on every path, even when the service was down or the call failed, so Controller
        // drops deviceName from its device frames whatever the outcome.
        Controller.removeLDNFromDeviceFrames(deviceName);

        return unregistered;
    }

    /**
     * Asks the service directly without the isActive ping, so initialize must have run first.
     * false stands for both a detached device and a RemoteException.
     */
    public static boolean isUSBAttached(DeviceInformation di)
    {
        try
        {
            return envoy.isUSBAttached(di);
        }
        catch (RemoteException e)
        {
            logger.debug("Failed to determine if a USB device was attached.", e);
        }

        return false;
    }
}
