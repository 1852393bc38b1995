package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.iface.APICommandException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface served over RMI; each method runs one device operation on the server and
 * returns its result, and every method can fail with RemoteException on the network path. Methods
 * that also declare APICommandException can reject a request because of device state,
 * configuration or bad parameters. A null result from a StatusRsp method means the device command
 * did not succeed.
 */
@Deprecated
public interface ISidDeposit extends Remote
{
	/**
	 * Obtain the status of the PsSafe. This is the same as the {@link CommandStatus} with additional elements.
	 *
	 * @return A {@link StatusRsp} with the status of the PsSafe.
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	 StatusRsp getStatus() throws RemoteException;

	/**
	 * Obtain a list of {@link Denomination} Contained on each currency.
	 *
	 * @return The number of notes for each currency in the depository.
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	GetNoteCountsByTypeRsp getNoteCountByType() throws RemoteException;

	/**
	 * Perform the reset code in the PsSafe.
	 *
	 * @return the {@link StatusRsp} of the PsSafe.
	 *
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	StatusRsp resetDevice() throws RemoteException;

	/**
	 * Obtain the configuration of the PsSafe, currencies, banknotes sizes...
	 *
	 * @return the {@link GetConfigurationRsp} the configuration of the equipment.
	 *
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	GetConfigurationRsp getConfiguration() throws RemoteException;

	/**
	 * Sets the current session parameters in the PsSafe and starts a deposit process.
	 *
	 * @param parameters
	 *            with the information of amount of notes to deposit, the device and the currency to deposit.
	 * @return {@link DepositNotesRsp} with the result of the deposit operation.
	 *
	 * @throws RemoteException
	 *             If any RMI exception occurs while attempting to call over the network.
	 * @throws APICommandException
	 */
	DepositNotesRsp depositNotes(DepositNotesPrm parameters) throws RemoteException, APICommandException;

	/**
	 * If there is a bag present, then it puts the status of the bag to sealed.
	 *
	 * @return {@link StatusRsp} with the information of the PSSafe.
	 * @throws RemoteException
	 *             If any RMI exception occurs while attempting to call over the network.
	 * @throws APICommandException
	 */
	StatusRsp sealBag() throws RemoteException, APICommandException;

	/**
	 * Command to open the door of the PsSafe.
	 * 
	 * @return {@link StatusRsp} with the status of the deposit device after the data is properly set.
	 * 
	 * @throws RemoteException
	 * @throws APICommandException
	 */
	StatusRsp openSafe() throws RemoteException, APICommandException;

	/**
	 * Command that uploads a firmware package to the device.
	 * 
	 * @param parameters
	 *            with the information related to the firmware package and uploader.
	 * @return <code>true</code> if everything goes well whilst updating, or <code>false</code> otherwise.
	 *
	 * @throws RemoteException
	 *             If any RMI exception occurs while attempting to call over the network.
	 * @throws APICommandException
	 */
	Boolean uploadFirmware(UploadFirmwarePrm parameters) throws RemoteException, APICommandException;
}
