package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneEnableModeRsp;
import com.valvoria.envoy.api.iface.CS1oneGetLastNoteRsp;
import com.valvoria.envoy.api.iface.CS1oneGetNoteCountRsp;
import com.valvoria.envoy.api.iface.CS1oneIPPrm;
import com.valvoria.envoy.api.iface.CS1onePortRsp;
import com.valvoria.envoy.api.iface.CS1oneSetPasswordPrm;
import com.valvoria.envoy.api.iface.CS1oneSetTimeoutPrm;

/**
 * <p>The Conversion class contains the static methods to perform common conversion operations.</p>
 */
public final class Conversion {

    /**
     * <p>Conversion method from a CommonRsp object to a CS1oneEnableModeRsp object.</p>
     * 
     * @param result The parameters for the inbound command including the Reply Code
     * @return a CS1oneEnableModeRsp object
     */
    static CS1oneEnableModeRsp from(CommonRsp result) {

        // Only the reply code is carried over, so the enable mode response built here has no
        // acceptance, validation or deposition states.
        return new CS1oneEnableModeRsp(result.getReplyCode());

    }  //  End from(CommonRsp result)



    /**
     * <p>Conversion method from an OperatingModeRsp object to a CS1oneEnableModeRsp object.</p>
     * 
     * @param result The parameters for the OperatingModeRsp including the Reply Codes and operating mode states for Document Acceptance, Validation and Deposition
     * @return a CS1oneEnableModeRsp object
     */
    static CS1oneEnableModeRsp from(OperatingModeRsp result) {
        // The reply code and the three mode flags are passed on unchanged, so each flag in the API
        // response matches what the device reported.
        CS1oneReplyCodes replyCode = result.getReplyCode();
        boolean acceptance         = result.isDocumentAcceptanceEnabled();
        boolean validation         = result.isDocumentValidationEnabled();
        boolean deposition         = result.isDocumentDepositionEnabled();

        return new CS1oneEnableModeRsp(replyCode, acceptance, validation, deposition);

    }  // End from(OperatingModeRsp result)



    /**
     * <p>Conversion method from a ValidationVersionRsp object to a CS1oneCommonRsp object.</p>
     * 
     * @param result The parameters for the ValidationVersionRsp including the Reply Codes and the Validation Version Number
     * @return a CS1oneCommonRsp object
     */
    static CS1oneCommonRsp from(ValidationVersionRsp result) {

        return new CS1oneCommonRsp(result.getReplyCode(), result.getValidationVersion());

    }  //  End from(ValidationVersionRsp result)



    /**
     * <p>Conversion method from an ActiveCurrencyRsp object to a CS1oneCommonRsp object.</p>
     * 
     * @param result The parameters for the ActiveCurrencyRsp including the Reply Codes and the three-digit Currency Code
     * @return a CS1oneCommonRsp object
     */
    static CS1oneCommonRsp from(ActiveCurrencyRsp result) {

        return new CS1oneCommonRsp(result.getReplyCode(), result.getActiveCurrency());

    }  //  End from(ActiveCurrencyRsp result)



    /**
     * <p>Conversion method from an NoteCountsByTypeRsp object to a CS1oneGetNoteCountRsp object.</p>
     * 
     * @param result The NoteCounts configured in a NoteCountsByTypeRsp object
     * @return a CS1oneGetNoteCountRsp object
     */
    static CS1oneGetNoteCountRsp from(NoteCountsByTypeRsp result) {

        return new CS1oneGetNoteCountRsp(result.getReplyCode(), result.getNoteCounts(), result.getGenericNoteCount());

    }  //  End from(NoteCountsByTypeRsp result)



    /**
     * <p>Conversion method from a CS1oneSetPasswordPrm object to a ChangePasswordPrm object.</p>
     * 
     * @param parms The parameters assigned to the CS1oneSetPasswordPrm object
     * @return a ChangePasswordPrm object
     */
    static ChangePasswordPrm from(CS1oneSetPasswordPrm parms) {
        // The role number indexes User by declaration order, so reordering the User constants
        // changes which user is chosen. A role outside the range throws
        // ArrayIndexOutOfBoundsException.
        User user        = User.values()[parms.getRoleAsInt()];
        String oldPasswd = parms.getOldPW();
        String newPasswd = parms.getNewPW();

        return new ChangePasswordPrm(user, oldPasswd, newPasswd);

    }  //  End from(CS1oneSetPasswordPrm parms)



    /**
     * <p>Conversion method from an LastNoteValidationRsp object to a CS1oneGetLastNoteRsp object.</p>
     * 
     * @param result The parameters contained within the LastNoteValidationRsp object
     * @return A CS1oneGetLastNoteRsp object
     */
    static CS1oneGetLastNoteRsp from(LastNoteValidationRsp result) {
        CS1oneReplyCodes replyCode = result.getReplyCode();
        Denomination den           = result.getLastNote();
        // The flag tells whether the last note was valid and accepted. The response built here
        // takes it as its new note indicator.
        boolean newNote            = result.wasValidAndAccepted();

        return new CS1oneGetLastNoteRsp(replyCode, den, newNote);

    }  //  End from(LastNoteValidationRsp result)



    /**
     * <p>Conversion method from a CS1oneSetTimeoutPrm object to a SetSessionTimeoutPrm object.</p>
     * 
     * @param parms The timeout parameter received as a String
     * @return a SetSessionTimeoutPrm object
     */
    static SetSessionTimeoutPrm from(CS1oneSetTimeoutPrm parms) {

        // The timeout arrives as text. Integer.parseInt throws NumberFormatException when it is
        // empty, null, not a number or outside the int range, and the device is not called in that
        // case.
        return new SetSessionTimeoutPrm(Integer.parseInt(parms.getTimeout()));

    }  //  End from(CS1oneSetTimeoutPrm parms)



    /**
     * <p>Conversion method from a SessionTimeoutRsp object to a CS1oneCommonRsp object for the currently configured Session Timeout.</p>
     * 
     * @param result The Session Timeout parameter
     * @return a CS1oneCommonRsp for the Session Timeout in seconds stored within the SessionTimeoutRsp
     */
    static  CS1oneCommonRsp from(SessionTimeoutRsp result) {

        // The timeout is zero-padded to at least three digits, so 5 becomes "005" and 45 becomes
        // "045". A value of 1000 or more keeps all its digits.
        return new CS1oneCommonRsp(result.getReplyCode(), String.format("%03d", result.getSessionTimeout()));

    }  //  End from(SessionTimeoutRsp result)



    /**
     * <p>Conversion method from a DoorOpenDelayRsp object to a CS1oneCommonRsp object.</p>
     *  
     * @param result The DoorOpenDelay parameter
     * @return a CS1oneCommonRsp for the Door Open Delay in seconds stored within the DoorOpenDelayRsp
     */
    static  CS1oneCommonRsp from(DoorOpenDelayRsp result) {

        // The delay is sent with no padding, so 5 becomes "5", unlike the session timeout above.
        return new CS1oneCommonRsp(result.getReplyCode(), Integer.toString(result.getDoorOpenDelay()));

    }  //  End from(DoorOpenDelayRsp result)



    /**
     * <p>Conversion method from a NetworkPortNumberRsp object to a CS1onePortRsp object.</p>
     * 
     * @param result The Network Port Number parameter
     * @return a CS1onePortRsp object
     */
    static CS1onePortRsp from(NetworkPortNumberRsp result) {

        return new CS1onePortRsp(result.getReplyCode(), result.getNetworkPortNumber());
    }  //  End from(NetworkPortNumberRsp result);



    /**
     * <p>Conversion method from a NetworkAddressRsp object to a CS1oneCommonRsp object.</p>
     *  
     * @param result The Network Address parameter
     * @return a CS1oneCommonRsp object
     */
    static  CS1oneCommonRsp from(NetworkAddressRsp result) {

        return new CS1oneCommonRsp(result.getReplyCode(), result.getNetworkAddress());
    }  //  End from(NetworkAddressRsp result);



    /**
     * <p>Conversion method from a CS1oneIPPrm object to a SetNetworkAddressPrm object.</p>
     * 
     * @param parms The parameters for the Device Network Server specified in the String form of the IP Address
     * @return a SetNetworkAddressPrm object
     */
    static SetNetworkAddressPrm from(CS1oneIPPrm parms) {
        String ipAddress = parms.getAddress();

        // The address string goes to the device as given; no format check is made here.
        return new  SetNetworkAddressPrm(ipAddress);
    }  //  End from(CS1oneIPPrm parms)


    /**
     * <p>Conversion method from a DeviceHistoryRsp object to a CS1oneCommonRsp object.</p>
     *
     * @param result The parameters for the inbound command including the Reply Code and the Device History
     * @return a CS1oneCommonRsp object
     */
    static CS1oneCommonRsp from(DeviceHistoryRsp result) {
        // The response is tagged with command byte 0x64 so callers can tell the history reply
        // apart from other common responses. The constructor does not set this.
        byte cmd = (byte) 0x64;
        CS1oneCommonRsp tmp;
        tmp =  new CS1oneCommonRsp(result.getReplyCode(), result.getDeviceHistory());
        tmp.setCommand(cmd);
        return tmp;
    }  //  End from(DeviceHistoryRsp result)


}  //  End File
