/*
 * Exposes one CS1oneDevice to remote callers over RMI and relays its device events to the service
 * queue. Each remote call follows the same path: it logs the call through the shared APILog and
 * keeps the returned mark, runs the matching device operation, and converts the internal response
 * to the API type with an overload of Conversion.from. It then logs the finish against that mark
 * and returns. In the other direction, the constructor registers this object as the device's event
 * publisher. Each on* callback then builds an Event stamped with the device's registered name and
 * places it on the QueueMgr queue.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneEnableModeRsp;
import com.valvoria.envoy.api.iface.CS1oneGetLastNoteRsp;
import com.valvoria.envoy.api.iface.CS1oneGetNoteCountRsp;
import com.valvoria.envoy.api.iface.CS1oneIPPrm;
import com.valvoria.envoy.api.iface.CS1onePortRsp;
import com.valvoria.envoy.api.iface.CS1oneSetPasswordPrm;
import com.valvoria.envoy.api.iface.CS1oneSetTimeoutPrm;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoy.api.iface.NoteAcceptedEventData;
import com.valvoria.envoy.cs1one.parameters.GetNoteCountsByTypePrm;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class Cs1OneOverRmi extends RmiDeviceServer implements ICS1oneDevice, Cs1OneEvents {

    /**
     * One logger instance is shared by every server object. The start and finish of each call are
     * tied together by the mark string that deviceApiCalled returns.
     */
    private static APILog apiLog = APILog.getInstance();
    private CS1oneDevice cs1one;


    public Cs1OneOverRmi(CS1oneDevice cs1one) throws RemoteException, MalformedURLException {
        // The RMI server is registered under the device's registered name, the same name that is
        // later stamped on published events.
        super(cs1one.getRegisteredName());
        this.cs1one = cs1one;
        // From here on the device can report events by calling this object's Cs1OneEvents methods,
        // which publish them to the queue.
        this.cs1one.setEventPublisher(this);

    }  //  End Cs1OneOverRmi(CS1oneDevice cs1one) throws RemoteException, MalformedURLException


    /**
     * Nothing is done at start-up because the device and event publishing are already wired in the
     * constructor.
     */
    @Override
    protected void onStartUp() {
    }  //  End onStartUp()


    @Override
    public CS1oneReplyCodes getStatus() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getStatus");

        // Only the reply code of the status response is returned and logged; any other fields it
        // carries are dropped.
        CS1oneReplyCodes replyCode = cs1one.getStatus().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End getStatus() throws RemoteException, APICommandException


    @Override
    public CS1oneEnableModeRsp enableDevice(String enable) throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "enableDevice", enable);
        // The mode flag is true only for the exact, case-sensitive string "Enable". The values
        // "enable" or null, or any other value, send a disable request.
        SetOperatingModePrm prm = new SetOperatingModePrm("Enable".equals(enable));

        CS1oneEnableModeRsp rsp = Conversion.from(cs1one.setOperatingMode(prm));
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End enableDevice(String enable) throws RemoteException, APICommandException


    @Override
    public CS1oneEnableModeRsp getEnableMode() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getEnableMode");

        // The reply code and the acceptance, validation and deposition flags are all carried into
        // the API response.
        CS1oneEnableModeRsp rsp = Conversion.from(cs1one.getOperatingMode());
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End getEnableMode() throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp getValidationTemplate() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getValidationTemplate");

        // The device's validation version string is returned alongside the reply code.
        CS1oneCommonRsp rsp = Conversion.from(cs1one.getValidationVersion());
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End getValidationTemplate() throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes swReset() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "swReset");

        CS1oneReplyCodes replyCode = cs1one.resetSoftware().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End swReset() throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp getCurrCode() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getCurrCode");

        // The active currency code reported by the device is returned alongside the reply code.
        CS1oneCommonRsp rsp = Conversion.from(cs1one.getActiveCurrency());
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End getCurrCode() throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp setCurrencyCode(CurrencyCode currencyCode) throws RemoteException, APICommandException {
        // Only the method name is logged here; the currency code itself goes straight into the
        // SetActiveCurrencyPrm.
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "setCurrencyCode");
        SetActiveCurrencyPrm prm = new SetActiveCurrencyPrm(currencyCode);

        CS1oneCommonRsp rsp = Conversion.from(cs1one.setActiveCurrency(prm));
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;
    }  //  End setCurrencyCode(CurrencyCode currencyCode) throws RemoteException, APICommandException


    @Override
    public CS1oneGetNoteCountRsp getNoteCount() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getNoteCount");
        // Counts are requested for all note types. The converted response carries the per-type
        // MoneyGram and the separate generic note count.
        GetNoteCountsByTypePrm prm = new GetNoteCountsByTypePrm(NoteType.All);

        CS1oneGetNoteCountRsp rsp = Conversion.from(cs1one.getNoteCountsByType(prm));
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End getNoteCount() throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes setPassword(CS1oneSetPasswordPrm parms) throws RemoteException, APICommandException {
        // The parameters hold the old and new passwords, so they are kept out of the log
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "setPassword");
        // The role number is used as an index into User.values(), so a role outside that range
        // throws ArrayIndexOutOfBoundsException before any device call is made.
        CS1oneReplyCodes replyCode = cs1one.changePassword(Conversion.from(parms)).getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End setPassword(CS1oneSetPasswordPrm parms) throws RemoteException, APICommandException


    @Override
    public CS1oneGetLastNoteRsp getLastNoteStatus() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "getLastNoteStatus");

        // The response pairs the last note's Denomination with whether that note was validated and
        // accepted.
        CS1oneGetLastNoteRsp rsp = Conversion.from(cs1one.getLastNoteValidation());
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End getLastNoteStatus() throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes startWelding() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "startWelding");

        CS1oneReplyCodes replyCode = cs1one.startWelding().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End startWelding() throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes openSafe() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "openSafe");

        CS1oneReplyCodes replyCode = cs1one.openSafeDoor().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End openSafe() throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp setTimeout(CS1oneSetTimeoutPrm parms) throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "setTimeout", parms);

        // The timeout string is parsed with Integer.parseInt, so a non-numeric value such as "30s"
        // throws NumberFormatException before reaching the device. The reply holds the timeout
        // from the response padded to three digits, so 5 becomes "005" and 30 becomes "030".
        CS1oneCommonRsp rsp = Conversion.from(cs1one.setSessionTimeout(Conversion.from(parms)));
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End setTimeout(CS1oneSetTimeoutPrm parms) throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp safeOpenDelay(Integer delay) throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "safeOpenDelay", delay);

        // The delay is unboxed, so a null argument throws NullPointerException. The reply gives
        // the delay from the response as an unpadded decimal string, so 5 gives "5".
        CS1oneCommonRsp rsp = Conversion.from(cs1one.setDoorOpenDelay(new SetDoorOpenDelayPrm(delay.intValue())));
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End safeOpenDelay(Integer delay) throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes resetHardware() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "resetHardware");

        CS1oneReplyCodes replyCode = cs1one.resetHardware().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End resetHardware() throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp lanIP(CS1oneIPPrm parms) throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "lanIP", parms);
        CS1oneCommonRsp rsp;

        // The command 'G' reads the current address. Any other command character is treated as a
        // set, which converts the parameters into a SetNetworkAddressPrm carrying the address
        // string.
        if (parms.getCmd() == 'G') {
            rsp = Conversion.from(cs1one.getNetworkPortAddress());
        } else {
            rsp = Conversion.from(cs1one.setNetworkPortAddress(Conversion.from(parms)));
        }

        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End lanIP(CS1oneIPPrm parms) throws RemoteException, APICommandException


    @Override
    public CS1oneCommonRsp maskIP(CS1oneIPPrm parms) throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "maskIP", parms);
        CS1oneCommonRsp rsp;

        // Same read-or-write split as lanIP, applied to the network mask. The mask string travels
        // in the same SetNetworkAddressPrm type.
        if (parms.getCmd() == 'G') {
            rsp = Conversion.from(cs1one.getNetworkMaskAddress());
        } else {
            rsp = Conversion.from(cs1one.setNetworkMaskAddress(Conversion.from(parms)));
        }

        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End maskIP(CS1oneIPPrm parms) throws RemoteException, APICommandException


    @Override
    public CS1onePortRsp lanPort() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "lanPort");

        // The port number can only be read through this call; there is no set branch.
        CS1onePortRsp rsp = Conversion.from(cs1one.getNetworkPortNumber());
        apiLog.deviceApiCallFinished(logMark, rsp);
        return rsp;

    }  //  End lanPort() throws RemoteException, APICommandException


    @Override
    public CS1oneReplyCodes reboot() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "reboot");

        CS1oneReplyCodes replyCode = cs1one.reboot().getReplyCode();
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End reboot() throws RemoteException, APICommandException

    @Override
    public CS1oneCommonRsp readMachineLog() throws RemoteException, APICommandException {
        String logMark = apiLog.deviceApiCalled(cs1one.getRegisteredName(), "readMachineLog");

        // Conversion also sets a fixed command byte on the converted history response, which none
        // of the other conversions used here do.
        CS1oneCommonRsp replyCode = Conversion.from(cs1one.readDeviceHistory());
        apiLog.deviceApiCallFinished(logMark, replyCode);
        return replyCode;

    }  //  End readMachineLog() throws RemoteException, APICommandException




    @Override
    protected void onShutDown() {
    }  //  End onShutDown()


    void publishEvent(EnvoyEvent eventType, EventData evtData) {

        // Events carry the registered name so queue consumers can tell which device raised them.
        Event event = new Event(cs1one.getRegisteredName(), eventType, evtData);

        // Events are handed to QueueMgr rather than delivered directly, so this returns without
        // calling any consumer.
        QueueMgr.enqueue(event);

    }  //  End publishEvent(EnvoyEvent eventType, EventData evtData)


    @Override
    public void onJammed() {
        // Events that only report a state change pass null event data; only note acceptance
        // carries a payload.
        publishEvent(EnvoyEvent.JAMMED, null);
    }


    @Override
    public void onJamCleared() {
        publishEvent(EnvoyEvent.JAM_CLEARED, null);
    }


    @Override
    public void onNoteAccepted(Denomination acceptedNote) {
        // The accepted note's Denomination is wrapped so that consumers know which note was taken.
        NoteAcceptedEventData notePub = new NoteAcceptedEventData(acceptedNote);
        publishEvent(EnvoyEvent.NOTE_ACCEPTED, notePub);
    }


    @Override
    public void onBagFull() {
        publishEvent(EnvoyEvent.BAG_FULL, null);
    }


    @Override
    public void onSafeDoorOpened() {
        publishEvent(EnvoyEvent.DOOR_OPEN, null);
    }


    @Override
    public void onBagRemoved() {
        // Bag removal is published as BAG_MISSING.
        publishEvent(EnvoyEvent.BAG_MISSING, null);
    }


    @Override
    public void onSafeDoorClosed() {
        publishEvent(EnvoyEvent.DOOR_CLOSED, null);
    }


    @Override
    public void onBagReady() {
        publishEvent(EnvoyEvent.BAG_READY, null);
    }


    @Override
    public void onBagFullOk() {
        // The bag-full-OK callback is published as BAG_FULLOK.
        publishEvent(EnvoyEvent.BAG_FULLOK, null);
    }


    @Override
    public void onConnectionLost() {
        // Loss of the link to the device is published as COMMLINK_ERROR under this device's name.
        publishEvent(EnvoyEvent.COMMLINK_ERROR, null);
    }


}  //  End class Cs1OneOverRmi
