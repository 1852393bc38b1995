package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A high-level system management interface to be implemented by remote system proxies
 * 
 *
 */
public interface IEnvoySystem extends Remote 
{	
	/**
	 * 
	 * @return true if there is a license file and it is valid and not expired.
	 * @throws RemoteException
	 */
	public boolean isEnvoyLicensed() throws RemoteException;
	/**
	 * Verifies that deviceName is used by a Device in the Envoy INI file.
	 * 
	 * @param deviceName
	 * @return true if deviceName is used by a device in the Envoy INI file.
	 *         false if otherwise.
	 * @throws RemoteException
	 */
	public boolean isValidForRegistration(final String deviceName) throws RemoteException;
	
	/**
	 * 
	 * @param deviceName
	 * @return true if deviceName is a used by a Device in the Envoy INI file and that Device is actively running in the current session. False otherwise
	 * @throws RemoteException
	 */
	public boolean isRegisteredDeviceName(final String deviceName) throws RemoteException;
	
	/**
	 * @return a set of all the device names held in the Envoy INI file.
	 * @throws RemoteException
	 */
	public HashSet<String> getRegisteredDeviceNames() throws RemoteException;
	
	/**
	 * 
	 * @param deviceName
	 * @return the DeviceInformation associated with a Device in the Envoy INI file.
	 *         Returns null if no matching Device is found in the Envoy INI file.
	 * @throws RemoteException
	 */
	public DeviceInformation getRegisteredDeviceInformation(final String deviceName) throws RemoteException;
	
	/**
	 * 
	 * @param serialNumber
	 * @return the deviceName associated with the serial number in the Envoy INI file.
	 *         Returns null if no matching device found in the Envoy INI file
	 * @throws RemoteException
	 */
	public String getRegisteredDeviceNameBySerialNumber(final String serialNumber) throws RemoteException;
	
	/**
	 * 
	 * @param detachmentId
	 * @return the deviceName associated with the detachmentId in the Envoy INI file. 
	 *         Returns null if no matching device found in the Envoy INI file
	 * @throws RemoteException
	 */
	public String getRegisteredDeviceNameByDetachmentIdentifier(final int detachmentId) throws RemoteException;
	
	/**
	 * 
	 * @param serialNumber
	 * @return DeviceInformation object for a serial number if found in the Envoy INI file. 
	 *         Returns null if no matching device found in the Envoy INI file
	 * @throws RemoteException
	 */
	public DeviceInformation getDeviceInformationBySerialNumber(final String serialNumber) throws RemoteException;
	
	/**
	 * 
	 * @param detachId
	 * @return DeviceInformation object for a detachment identifier if found in the Envoy INI file. 
	 *         Returns null if no matching device found in the Envoy INI file
	 * @throws RemoteException
	 */
	public DeviceInformation getDeviceInformationByDetachmentIdentifier(final int detachId) throws RemoteException;
	
	/**
	 * 
	 * @return a set of all DeviceInformation objects held in the Envoy INI file.
	 * @throws RemoteException
	 */
	public LinkedHashSet<DeviceInformation> getAllKnownDeviceInformation() throws RemoteException;
	
	/**
	 * Registers a device under the given name.
	 * 
	 * @param deviceName
	 * @param deviceInformation
	 * @throws RemoteException
	 */
	public boolean register(final String deviceName, final DeviceInformation deviceInformation) throws RemoteException;
	
	/**
	 * 
	 * @param deviceName
	 * @return DeviceInformation object that was removed if delete succeeded. Otherwise returns null
	 * @throws RemoteException
	 */
	public DeviceInformation unregister(final String deviceName) throws RemoteException;
	
	/**
	 * This method will remove the envoy.ini file in place at the time of the call.
	 * @return true if successful false if not.
	 * @throws RemoteException
	 */
	public boolean removeEnvoyIni() throws RemoteException;
	
	/**
	 * Returns the identifier of this system.
	 */
	public String getSystemUUID() throws RemoteException;
	
	/**
	 * Returns the path for the given device instance.
	 */
	public String getDevicePath(String pInstance) throws RemoteException;
	
	/**
	 * Licenses the system with an activation code.
	 */
	public boolean licenseByActCode(String pActCode) throws RemoteException;
	
	/**
	 * Licenses the system from a license string.
	 */
	public boolean licenseByString(String pActCode) throws RemoteException;
	
	public void pass() throws RemoteException;
	
	/**
	 * Returns the product version string.
	 */
	public String getProductVersion() throws RemoteException;
	
	/**
	 * Returns the names of the communication ports found.
	 */
	public ArrayList<String> listCommPorts() throws RemoteException;

	/**
	 * Returns the type of the device registered under the given name.
	 */
	DeviceType getDeviceType(final String deviceName) throws RemoteException;
	
	/**
	 * Reports whether the described device is attached by USB.
	 */
	boolean isUSBAttached(DeviceInformation deviceInformation) throws RemoteException;
}
