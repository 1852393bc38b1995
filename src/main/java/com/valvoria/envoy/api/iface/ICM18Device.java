package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.cm18.FirmwareSuiteVersionsRsp;
import com.valvoria.envoy.cm18.SetConfigPrm;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote device interface for a CM18 unit; every call crosses RMI, so each method can fail with
 * RemoteException as well as with a device-side APICommandException.
 */
public interface ICM18Device extends Remote
{
	/**
	 * <b>CM18 Open Command</b>
	 * <hr>
	 * <i>Overview</i><br>
	 * This command provides cash balance enquiry and allows for deposit/withdrawal clearance (<code>CM18UnitState</code> field <i>unit ready</i> set to <code>true</code>) as well as indicating the cassette selected to load/unload (<code>OpenedCassettes</code> field).
	 * <hr>
	 * <i>Detailed Description</i><br>
	 *  &nbsp;&nbsp;*** This is a <b><i>mandatory</i></b> method call.<br>
	 * &nbsp;&nbsp;''' This command MUST be sent first at any session start up or its generated credits will be lost'''<br>
	 * <br>
	 * The MM payload length must be limited to 15 chars, when performing this command.<br>
	 * <br>
	 * Hidden cassette support requires a file called <code>eft.ini</code> in the driver path with the following lines to configure this feature:<br>
	 * <code>[Hidden]</code><br>
	 * <code>A=1</code><br>
	 * <code>B=1</code><br>
	 * <code>C=1</code><br>
	 * <code>D=1</code><br>
	 * <code>E=1</code><br>
	 * @throws RemoteException
	 * @throws APICommandException
	 */
	CM18CashDataRsp open(final String pMessage, char pHiddenCassette) throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 Close Command</b>
	 * <hr>
	 * <i>Overview</i><br>
	 * The close command reads the current state of the CM18 device and clears any deposits (cash-in) and withdrawals (cash-out) for the session.
	 * <hr>
	 * <i>Detailed Description</i><br>
	 * Any money deposited to the device via cash-in, will have the total deposited along with the individual cash bins meters update accordingly.<br>
	 * <br>
	 * The Close command will gather the current state of the CM18 following any credits accrued for cash transactions.<br>
	 * <br>
	 * Once the Close command has been given, the next action will be to Open the device back up, run the desired cash transactions, and then close.<br>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18CashDataRsp close() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 SessionHandler dispose()</b>
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	void closeConnection() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 Deposit Command</b>
	 * <hr>
	 * Starts deposit mode, at which point the unit is transport enabled to accept cash.
	 * <hr>
	 * <i>Note:&nbsp;&nbsp;</i>The returned response will not include deposited totals.  Use <b>AcceptDeposit</b> or <b>GetDepositTotals</b> to resolve.
	 * @throws APICommandException 
	 * @throws RemoteException 
	 * @see <b>AcceptDeposit</b><br><b>GetDepositTotals</b>
	 */
	CM18DepositRsp deposit() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 AcceptDeposit Command</b>
	 * <hr>
	 * While the device is depositing funds, this command will latch any notes into the stacker.
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 * @see <b>Deposit</b>
	 */
	CM18DepositTotalsResponse acceptDeposit() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 GetDepositTotals Command</b>
	 * <hr>
	 * Returns the number of pieces and the monetary value currently latched so far.
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18DepositTotalsResponse getDepositTotals() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 GetCashData Command</b>
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18CashDataRsp getCashData() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 Withdrawal Command</b>
	 * <hr>
	 * Initiates a withdrawal of cash from the device.
	 * <hr>
	 * @throws RemoteException 
	 * @throws APICommandException 
	 */
	CM18WithdrawalRsp withdraw(MoneyGram moneyGram) throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 ChangePassword Command</b> - requires the existing password be provided.
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18CashDataResponse changePassword(String pOldPassword, String pNewPassword) throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 GetUnitExtendedStatus Command</b>
	 * <hr>
	 * Returns the current extended unit status.
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18ExtendedStatusRsp getExtendedStatus() throws RemoteException, APICommandException;
	
	
	/**
	 * Must be sent after the currency code has been set up.
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18GetIdentifierBankConfigRsp getAvailableCurrencies() throws RemoteException, APICommandException;
	
	
	/**
	 * The CM18 Enable Cassette method is used to register the cassettes with the CM18 unit.
	 * @param pCurrencyCode
	 * @param pWithdrawalEnabled
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18EnableCassetteRsp enableCassette(String pCurrencyCode, boolean pWithdrawalEnabled) throws RemoteException, APICommandException;
	
	/**
	 * Empties and resets the given cassette.
	 * @param pHiddenCassette
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18EmptyAndResetCassetteResponse emptyAndResetCassette(char pHiddenCassette) throws RemoteException, APICommandException;
	
	/**
	 * Configures a cassette with its denomination and cassette type.
	 * @param config
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	void configureCassette(CM18CassetteConfiguration config) throws RemoteException, APICommandException;
	
	/**
	 * Returns the state of the unit cover and button.
	 */
	CM18UnitCoverButtonStateRsp getUnitCoverButtonState() throws RemoteException, APICommandException;
	
	/**
	 * Reads the bundle size used for withdrawals.
	 */
	CM18GetWithdrawBundleSizeRsp getWithdrawBundleSize() throws RemoteException, APICommandException;
	
	/**
	 * Sets the bundle size used for withdrawals; the accepted range is enforced by the
	 * implementation.
	 */
	CM18SetWithdrawBundleSizeRsp setWithdrawBundleSize(int bundleSize) throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 GetSerialNumber Command</b>
	 * <hr>
	 * Obtains the serial number of the detected CM18 device.
	 * <hr>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18GetSerialNumberRsp getSerialNumber() throws RemoteException, APICommandException;
	
	/**
	 * <b>CM18 FetchModelNumber Command</b>
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18FetchModelNumberRsp getModelNumber() throws RemoteException, APICommandException;
	
	/**
	 * 
	 * @param pClockData
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18FillRsp setClock(CM18ClockDataPrm pClockData) throws RemoteException, APICommandException;
	
	/**
	 * Returns information about the CM18 unit's firmware.
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	FirmwareSuiteVersionsRsp getFirmwareVersions() throws RemoteException, APICommandException;
	
	/**
	 * Allows for sending a raw command to the device.
	 * @param pCommand
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18Rsp injectCommand(String pCommand) throws RemoteException, APICommandException;
	
	/**
	 * Retrieves additional information about the currencies set up in the system.
	 * @return CM18OptionOneConfigResponse
	 * @throws RemoteException if the communication throws an error
	 * @throws APICommandException if the device has an error
	 */
	CM18OptionOneConfigResponse getOptionOneConfig() throws RemoteException, APICommandException;
	
	/**
	 * 
	 * @param pCurrencyDefinition
	 * @throws APICommandException 
	 * @throws RemoteException 
	 */
	CM18LoadCurrencyDefinitionRsp loadCurrencyDefinition(String pCurrencyDefinition) throws RemoteException, APICommandException;
	
	/**
	 * Enables or disables the given interface.
	 * @param pInterface
	 * @param pEnabled
	 * @throws RemoteException 
	 * @throws APICommandException 
	 */
	CM18Rsp enableUsb(String pInterface, boolean pEnabled) throws RemoteException, APICommandException;
	
	/**
	 * Sets the active banks.
	 * @param isActive
	 * @throws RemoteException 
	 * @throws APICommandException 
	 */
	CM18Rsp setActiveBanks(String isActive) throws RemoteException, APICommandException;
	
	/**
	 * Allows the setting of configuration options.
	 * @return CM18MessageRsp
	 * @throws RemoteException if the communication throws an error
	 * @throws APICommandException if the device has an error
	 */
	CM18MessageRsp setConfig(List<SetConfigPrm> config) throws RemoteException, APICommandException;
	
	/**
	 * Reads the configuration for the given cassette number.
	 */
	GetConfigRsp getConfig(int cassetteNumber) throws RemoteException, APICommandException;
	
	/**
	 * Applies a bank configuration to the unit.
	 */
	CM18Rsp setBankConfig(CM18SetBankConfigPrm prm)	throws RemoteException, APICommandException;
	
	/**
	 * Returns the current date/time on the CM18.
	 * @return DateTimeRsp
	 * @throws RemoteException
	 * @throws APICommandException
	 */
	DateTimeRsp readDateTime() throws RemoteException, APICommandException;

	/**
	 * Resets the machine
	 * @return CM18Rsp
	 * @throws RemoteException
	 * @throws APICommandException
	 */
	CM18Rsp forceReset() throws RemoteException, APICommandException;

}
