/*
 * Exposes a Cm18 device to remote callers over RMI by implementing ICM18Device on top of
 * RmiDeviceServer. Almost every remote method has the same shape. It records the call with APILog
 * under the device's registered name, forwards to the wrapped Cm18 (sometimes after packing its
 * arguments into a parameter object), passes the returned marker and the result back to APILog,
 * and returns the result unchanged. Only two methods add logic of their own: injectCommand is
 * gated on the running build's version string, and setConfig filters and converts its parameter
 * list before forwarding it.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18CassetteConfiguration;
import com.valvoria.envoy.api.iface.CM18ClockDataPrm;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.CM18EmptyAndResetCassetteResponse;
import com.valvoria.envoy.api.iface.CM18EnableCassetteRsp;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.CM18FetchModelNumberRsp;
import com.valvoria.envoy.api.iface.CM18FillRsp;
import com.valvoria.envoy.api.iface.CM18GetIdentifierBankConfigRsp;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.CM18GetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.CM18LoadCurrencyDefinitionRsp;
import com.valvoria.envoy.api.iface.CM18MessageRsp;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.CM18SetBankConfigPrm;
import com.valvoria.envoy.api.iface.CM18SetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.CM18UnitCoverButtonStateRsp;
import com.valvoria.envoy.api.iface.CM18WithdrawalRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.cashdrv.command.cm.parameter.SetConfigParameter;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class Cm18OverRmi extends RmiDeviceServer implements ICM18Device {
    /**
     * These two markers are searched for in the upper-cased build version, and finding either one
     * makes isDevelopmentVersion return true.
     */
    private static final String DEVELOPMENT = "DEVELOPMENT";
    private static final String SNAPSHOT = "-SNAPSHOT";
    /**
     * This is the message carried by the BADSTATE exception that injectCommand throws outside
     * development builds.
     */
    private static final String DEVELOPMENT_VERSION_REQUIRED = "This command requires a development version of Envoy.";

    /**
     * All instances share this field, which holds the APILog singleton captured once when the
     * class is initialized.
     */
    private static APILog apiLog = APILog.getInstance();

    /**
     * Every remote call is forwarded to this device, which this class assigns only in the
     * constructor.
     */
    private Cm18 cm18;

    /**
     * Passes the device's registered name to RmiDeviceServer, the same name each method later
     * hands to APILog. cm18 must not be null, because its name is read before the field is set.
     */
    public Cm18OverRmi(Cm18 cm18) throws RemoteException, MalformedURLException {
        super(cm18.getRegisteredName());
        this.cm18 = cm18;
    }

    @Override
    public CM18CashDataRsp open(String bagNumber, char tableSide) throws RemoteException, APICommandException {
        // Every method follows this pattern. deviceApiCalled returns a marker that ties the start
        // entry to the finish entry. If the Cm18 call throws, deviceApiCallFinished is skipped and
        // the exception propagates to the remote caller.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "open");
        // OpenSessionPrm takes the side first and the bag number second, which is the reverse of
        // this method's parameter order.
        CM18CashDataResponse rsp = cm18.openSession(new OpenSessionPrm(tableSide, bagNumber));
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18CashDataRsp close() throws RemoteException, APICommandException {
        // Forwards to Cm18.close, which is a different call from the Cm18.closeConnection used by
        // closeConnection below.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "close");
        CM18CashDataResponse rsp = cm18.close();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public void closeConnection() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "closeConnection");
        cm18.closeConnection();
        // closeConnection returns nothing, so null is logged as the result.
        apiLog.deviceApiCallFinished(callMarker, null);
    }

    @Override
    public CM18DepositRsp deposit() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "deposit");
        CM18DepositRsp rsp = cm18.deposit();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18DepositTotalsResponse acceptDeposit() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "acceptDeposit");
        CM18DepositTotalsResponse rsp = cm18.acceptDeposit();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18DepositTotalsResponse getDepositTotals() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getDepositTotals");
        CM18DepositTotalsResponse rsp = cm18.getDepositTotals();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18CashDataRsp getCashData() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getCashData");
        CM18CashDataResponse rsp = cm18.getCashData();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18WithdrawalRsp withdraw(MoneyGram moneyGram) throws RemoteException, APICommandException {
        // Unlike most calls here, this one logs the MoneyGram argument along with the method name.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "withdraw", moneyGram);
        CM18WithdrawalRsp rsp = cm18.withdraw(moneyGram);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18CashDataResponse changePassword(String oldPassword, String newPassword) throws RemoteException, APICommandException {
        // Only the method name is logged; neither password is passed to APILog.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "changePassword");
        // The two strings are packed into a ChangePasswordPrm in old-then-new order.
        CM18CashDataResponse rsp = cm18.changePassword(new ChangePasswordPrm(oldPassword, newPassword));
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18ExtendedStatusRsp getExtendedStatus() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getExtendedStatus");
        CM18ExtendedStatusRsp rsp = cm18.getExtendedStatus();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18GetIdentifierBankConfigRsp getAvailableCurrencies() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getAvailableCurrencies");
        CM18GetIdentifierBankConfigRsp rsp = cm18.getAvailableCurrencies();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18EnableCassetteRsp enableCassette(String cassetteAndBank, boolean enable) throws RemoteException, APICommandException {
        // The parameter object is built first so that the same instance is both logged and sent to
        // the device.
        EnableCassettePrm prm = new EnableCassettePrm(cassetteAndBank, enable);
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "enableCassette", prm);
        CM18EnableCassetteRsp rsp = cm18.enableCassette(prm);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18EmptyAndResetCassetteResponse emptyAndResetCassette(char cassetteId) throws RemoteException, APICommandException {
        // The cassette id char is logged as the call's argument.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "emptyAndResetCassette", cassetteId);
        CM18EmptyAndResetCassetteResponse response = cm18.emptyAndResetCassette(cassetteId);
        apiLog.deviceApiCallFinished(callMarker, response);
        return response;
    }

    @Override
    public void configureCassette(CM18CassetteConfiguration cmCassetteConfiguration) throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "configureCassette", cmCassetteConfiguration);
        cm18.configureCassette(cmCassetteConfiguration);
        // configureCassette is void, so null stands in the result slot of the finish entry.
        apiLog.deviceApiCallFinished(callMarker, null);
    }

    @Override
    public CM18UnitCoverButtonStateRsp getUnitCoverButtonState() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getUnitCoverButtonState");
        CM18UnitCoverButtonStateRsp rsp = cm18.getUnitCoverButtonState();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18GetWithdrawBundleSizeRsp getWithdrawBundleSize() throws RemoteException, APICommandException {
       String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getWithdrawBundleSize");
        CM18GetWithdrawBundleSizeRsp rsp = cm18.getWithdrawBundleSize();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18SetWithdrawBundleSizeRsp setWithdrawBundleSize(int size) throws RemoteException, APICommandException {
       // The size is forwarded without any range check in this class.
       String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "setWithdrawBundleSize", size);
        CM18SetWithdrawBundleSizeRsp rsp = cm18.setWithdrawBundleSize(size);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18GetSerialNumberRsp getSerialNumber() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getSerialNumber");
        CM18GetSerialNumberRsp serialNumber = cm18.getSerialNumber();
        apiLog.deviceApiCallFinished(callMarker, serialNumber);
        return serialNumber;
    }

    @Override
    public CM18FetchModelNumberRsp getModelNumber() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getModelNumber");
        CM18FetchModelNumberRsp modelNumber = cm18.getModelNumber();
        apiLog.deviceApiCallFinished(callMarker, modelNumber);
        return modelNumber;
    }

    @Override
    public CM18FillRsp setClock(CM18ClockDataPrm clockDataPrm) throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "setClock", clockDataPrm);
        CM18FillRsp rsp = cm18.setClock(clockDataPrm);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public FirmwareSuiteVersionsRsp getFirmwareVersions() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getFirmwareVersions");
        FirmwareSuiteVersionsRsp rsp = cm18.getFirmwareVersions();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

     /**
      * Upper-cases the version so the match ignores case. For example, a version ending in
      * -snapshot becomes one ending in -SNAPSHOT and returns true, while a plain numeric version
      * returns false. This method is package-private and is not part of the remote interface.
      */
     boolean isDevelopmentVersion() {
        String version = new Version().getVersion().toUpperCase();
        return version.contains(DEVELOPMENT) || version.contains(SNAPSHOT);
    }

    @Override
    public CM18Rsp injectCommand(String command) throws RemoteException, APICommandException {
        // Outside a development or snapshot build, the command is neither logged nor sent. Instead
        // the caller gets an APICommandException with BADSTATE.
        if(isDevelopmentVersion()){
            String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "injectCommand", command);
            // The raw command string goes to the device unchanged through injectArbitraryCommand.
            CM18Rsp cm18Rsp = cm18.injectArbitraryCommand(command);
            apiLog.deviceApiCallFinished(callMarker, cm18Rsp);
            return cm18Rsp;
        }
        throw new APICommandException(EnvoyError.BADSTATE, DEVELOPMENT_VERSION_REQUIRED);
    }

    @Override
    public CM18OptionOneConfigResponse getOptionOneConfig() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getOptionOneConfig");
        CM18OptionOneConfigResponse rsp = cm18.getOptionOneConfig();
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18LoadCurrencyDefinitionRsp loadCurrencyDefinition(String currencyDefinition) throws RemoteException, APICommandException{
        // Only the method name is logged, not the currency definition text.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "loadCurrencyDefinition");
        CM18LoadCurrencyDefinitionRsp rsp = cm18.loadCurrencyDefinition(currencyDefinition);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18Rsp enableUsb(String usbFlag, boolean enable) throws RemoteException, APICommandException {
        // As in enableCassette, one EnableUsbPrm instance is both logged and sent.
        EnableUsbPrm prm = new EnableUsbPrm(usbFlag, enable);
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "enableUsb", prm);
        CM18Rsp rsp = cm18.enableUsb(prm);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18Rsp setActiveBanks(String bank) throws RemoteException, APICommandException {
        // A single SetActiveBanksPrm wraps the bank string, and that same instance is both logged
        // and forwarded.
        SetActiveBanksPrm prm = new SetActiveBanksPrm(bank);
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "setActiveBanks", prm);
        CM18Rsp rsp = cm18.setActiveBanks(prm);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public CM18MessageRsp setConfig(List<SetConfigPrm> params) throws RemoteException, APICommandException {
        // Converts each SetConfigPrm into the cashdrv SetConfigParameter form. Entries whose
        // denomination is null or empty are dropped, so the list sent to the device can be shorter
        // than params, or even empty.
        List<SetConfigParameter> newParams = new LinkedList<>();
        for (SetConfigPrm prm : params) {
            if (null != prm.getDenomination() && !prm.getDenomination().isEmpty()) {
                // Every converted entry uses the same fixed code '3'. Enable becomes true only for
                // an exact uppercase 'Y', so both 'y' and 'N' give false.
                newParams.add(new SetConfigParameter('3', prm.getEnable() == 'Y', prm.getDenomination()));
            }
        }
        // Only the first original entry is logged, even if it was dropped above. params must hold
        // at least one element, or get(0) throws IndexOutOfBoundsException before the device is
        // called.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "setConfig", params.get(0));
        CM18MessageRsp rsp = cm18.setConfig(newParams);
        apiLog.deviceApiCallFinished(callMarker, rsp);
        return rsp;
    }

    @Override
    public GetConfigRsp getConfig(int bankNumber) throws RemoteException, APICommandException {
        // The bank number is forwarded without validation in this class.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "getConfig", bankNumber);
        GetConfigRsp configRsp = cm18.getConfig(bankNumber);
        apiLog.deviceApiCallFinished(callMarker, configRsp);
        return configRsp;
    }

    @Override
    public DateTimeRsp readDateTime() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "readDateTime");
        DateTimeRsp dateTimeResponse = cm18.readDateTime();
        apiLog.deviceApiCallFinished(callMarker, dateTimeResponse);
        return dateTimeResponse;
    }

    @Override
    public CM18Rsp setBankConfig(CM18SetBankConfigPrm prm) throws RemoteException, APICommandException {
        // The parameters are logged in their toStringList form. prm must be non-null, because
        // toStringList is called before the device is reached.
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "setBankConfig", prm.toStringList());
        CM18Rsp cm18Rsp = cm18.setBankConfig(prm);
        apiLog.deviceApiCallFinished(callMarker, cm18Rsp);
        return cm18Rsp;
    }

    @Override
    public CM18Rsp forceReset() throws RemoteException, APICommandException {
        String callMarker = apiLog.deviceApiCalled(cm18.getRegisteredName(), "forceReset");
        // Takes no arguments; the CM18Rsp from the device is logged and returned as is.
        CM18Rsp cm18Rsp = cm18.forceReset();
        apiLog.deviceApiCallFinished(callMarker, cm18Rsp);
        return cm18Rsp;
    }
}
