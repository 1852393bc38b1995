/*
 * Exposes Service to remote callers as an RMI object implementing IEnvoySystem. Each remote method
 * follows one pattern: log the call and get a marker from the shared APILog, call the matching
 * Service method, log the result against that marker, then return the result unchanged. Only some
 * calls pass their arguments to the log, and one call logs a summary instead of the value it
 * returns.
 */
package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.service.logging.APILog;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class ServiceOverRmi
    extends UnicastRemoteObject
    implements IEnvoySystem
{

    /**
     * One APILog instance is shared by every ServiceOverRmi object; the marker it returns ties
     * each call's start entry to its finish entry.
     */
    private static APILog apiLog = APILog.getInstance();

    private Service service;

    public ServiceOverRmi(Service service)
    throws RemoteException {
        // UnicastRemoteObject's no-argument constructor exports this object on an anonymous port,
        // and a failed export surfaces as the declared RemoteException.
        super();
        this.service = service;
    }

    @Override
    public void pass()
    throws RemoteException {
        // Makes no call into Service; only the start and a null result are logged.
        var callMarker = apiLog.serviceApiCalled("pass");
        apiLog.serviceApiCallFinished(callMarker, null);
    }

    @Override
    public String getProductVersion()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getProductVersion");
        var version = service.getVersion();
        apiLog.serviceApiCallFinished(callMarker, version);
        return version;
    }

    @Override
    public boolean isEnvoyLicensed()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("isEnvoyLicensed");
        // The licence is checked anew on each call; nothing is cached here.
        var licensed = service.isLicensed();
        apiLog.serviceApiCallFinished(callMarker, licensed);
        return licensed;
    }

    @Override
    public String getSystemUUID()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getSystemUUID");
        var systemIdentifier = service.getSystemIdentifier();
        apiLog.serviceApiCallFinished(callMarker, systemIdentifier);
        return systemIdentifier;
    }

    @Override
    public boolean licenseByActCode(String activationCode)
    throws RemoteException {
        // The activation code is a license secret and is kept out of the API log
        var callMarker = apiLog.serviceApiCalled("licenseByActCode");
        // A successful activation also starts every device inside Service before true is returned.
        var licensed = service.licenseByActivationCode(activationCode);
        apiLog.serviceApiCallFinished(callMarker, licensed);
        return licensed;
    }

    @Override
    public boolean licenseByString(String licenseFileContents)
    throws RemoteException {
        // The license file contents are kept out of the API log
        var callMarker = apiLog.serviceApiCalled("licenseByString");
        // As with activation codes, success starts every device before true is returned.
        var licensed = service.licenseByLicenseFileContents(licenseFileContents);
        apiLog.serviceApiCallFinished(callMarker, licensed);
        return licensed;
    }

    @Override
    public ArrayList<String> listCommPorts()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("listCommPorts");
        var serialPortList = service.listCommPorts();
        apiLog.serviceApiCallFinished(callMarker, serialPortList);
        return serialPortList;
    }

    @Override
    public boolean isValidForRegistration(String deviceName)
    throws RemoteException {
        // Unlike the lookups further down, the device name is not passed to the log here or in
        // isRegisteredDeviceName.
        var callMarker = apiLog.serviceApiCalled("isValidForRegistration");
        var valid = service.isValidForRegistration(deviceName);
        apiLog.serviceApiCallFinished(callMarker, valid);
        return valid;
    }

    @Override
    public boolean isRegisteredDeviceName(String deviceName)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("isRegisteredDeviceName");
        var registered = service.isRegisteredDeviceName(deviceName);
        apiLog.serviceApiCallFinished(callMarker, registered);
        return registered;
    }

    @Override
    public HashSet<String> getRegisteredDeviceNames()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getRegisteredDeviceNames");
        // The set from Service is logged and returned with no copy made here.
        var registeredDeviceNames = service.getRegisteredDeviceNames();
        apiLog.serviceApiCallFinished(callMarker, registeredDeviceNames);
        return registeredDeviceNames;
    }

    @Override
    public DeviceInformation getRegisteredDeviceInformation(String deviceName)
    throws RemoteException {
        // The device name is passed to the log along with the call name.
        var callMarker = apiLog.serviceApiCalled("getRegisteredDeviceInformation", deviceName);
        var deviceInformation = service.getRegisteredDeviceInformation(deviceName);
        apiLog.serviceApiCallFinished(callMarker, deviceInformation);
        return deviceInformation;
    }

    @Override
    public String getRegisteredDeviceNameBySerialNumber(String serialNumber)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getRegisteredDeviceNameBySerialNumber", serialNumber);
        var deviceName = service.getRegisteredDeviceNameBySerialNumber(serialNumber);
        apiLog.serviceApiCallFinished(callMarker, deviceName);
        return deviceName;
    }

    @Override
    public String getRegisteredDeviceNameByDetachmentIdentifier(int detachmentIdentifier)
    throws RemoteException {
        // The int identifier is passed to the log as the call argument.
        var callMarker = apiLog.serviceApiCalled("getRegisteredDeviceNameByDetachmentIdentifier", detachmentIdentifier);
        var deviceName = service.getRegisteredDeviceNameByDetachmentIdentifier(detachmentIdentifier);
        apiLog.serviceApiCallFinished(callMarker, deviceName);
        return deviceName;
    }

    @Override
    public DeviceInformation getDeviceInformationBySerialNumber(String serialNumber)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getDeviceInformationBySerialNumber", serialNumber);
        var deviceInformation = service.getDeviceInformationBySerialNumber(serialNumber);
        apiLog.serviceApiCallFinished(callMarker, deviceInformation);
        return deviceInformation;
    }

    @Override
    public DeviceInformation getDeviceInformationByDetachmentIdentifier(int detachmentIdentifier)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getDeviceInformationByDetachmentIdentifier", detachmentIdentifier);
        var deviceInformation = service.getDeviceInformationByDetachmentIdentifier(detachmentIdentifier);
        apiLog.serviceApiCallFinished(callMarker, deviceInformation);
        return deviceInformation;
    }

    @Override
    public LinkedHashSet<DeviceInformation> getAllKnownDeviceInformation()
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getAllKnownDeviceInformation");
        // Logs models, not the full information objects: each entry's DeviceType model goes into
        // an insertion-ordered set, so two entries whose types report the same model produce one
        // log value, while the caller still receives the complete set.
        LinkedHashSet<DeviceInformation> allKnownDeviceInformation = service.getAllKnownDeviceInformation();
        LinkedHashSet<String> models = new LinkedHashSet<>();
        allKnownDeviceInformation.stream().forEach(x -> models.add(x.getDeviceType().getModel()));
        apiLog.serviceApiCallFinished(callMarker, models);
        return allKnownDeviceInformation;
    }

    @Override
    public boolean removeEnvoyIni() throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("removeEnvoyIni");
        // The result is whether the file deletion succeeded, so it is also false when no envoy.ini
        // existed.
        var registered = service.removeEnvoyIni();
        apiLog.serviceApiCallFinished(callMarker, registered);
        return registered;
    }

    @Override
    public boolean register(String deviceName, DeviceInformation deviceInformation)
    throws RemoteException {
        // Both the name and the full information are logged; the result is false whenever the
        // service is unlicensed, because Service checks the licence first.
        var callMarker = apiLog.serviceApiCalled("register", deviceName, deviceInformation);
        var registered = service.register(deviceName, deviceInformation);
        apiLog.serviceApiCallFinished(callMarker, registered);
        return registered;
    }

    @Override
    public DeviceType getDeviceType(String deviceName)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getDeviceType", deviceName);
        // Logs and returns DeviceType.UNKNOWN, not null, for names with no registration.
        var deviceType = service.getDeviceType(deviceName);
        apiLog.serviceApiCallFinished(callMarker, deviceType);
        return deviceType;
    }

    @Override
    public String getDevicePath(String deviceName)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("getDevicePath", deviceName);
        // The path is null when the device is not active, and that null is logged and returned.
        var devicePath = service.getDevicePath(deviceName);
        apiLog.serviceApiCallFinished(callMarker, devicePath);
        return devicePath;
    }

    @Override
    public DeviceInformation unregister(String deviceName)
    throws RemoteException {
        var callMarker = apiLog.serviceApiCalled("unregister", deviceName);
        var deviceInformation = service.unregister(deviceName);
        apiLog.serviceApiCallFinished(callMarker, deviceInformation);
        return deviceInformation;
    }


	@Override
	public boolean isUSBAttached(DeviceInformation deviceInformation) throws RemoteException {
		// Logs the whole DeviceInformation argument; attachment is decided by DeviceManager from
		// that information, not from a device name.
		var callMarker = apiLog.serviceApiCalled("isUSBAttached", deviceInformation);
        var attached = service.isUSBAttached(deviceInformation);
        apiLog.serviceApiCallFinished(callMarker, attached);
        return attached;
	}

}
