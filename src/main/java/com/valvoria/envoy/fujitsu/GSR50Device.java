/*
 * Drives a note recycler by wrapping one shared receiver in a new command object for each
 * operation and returning that command's response. Commands that need inputs read them from the
 * receiver, so each input is stored there just before the command runs. A status read records the
 * main firmware version. The encryption flag passed to the key, parameter and mechanical reset
 * commands is derived from that version, so a status read should come first.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuAcceptRsp;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuConfigCassettesRsp;
import com.valvoria.envoy.api.iface.FujitsuConfigDenomsRsp;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.FujitsuDepositRsp;
import com.valvoria.envoy.api.iface.FujitsuMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.api.iface.FujitsuRecyclerStatusInfo;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.GetRecyclerStatus;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.IdentificationRead;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.MechanicalReset;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.RejectCommand;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.Reset;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.SetFixedKey;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.SetFixedParam;
import com.valvoria.envoy.fujitsu.behaviors.gsr50.SetSessionKey;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;
import com.valvoria.envoy.fujitsu.gsr50.fragments.FirmwareVersion;
import com.valvoria.envoy.fujitsu.gsr50.responses.FujitsuGSR50RejectRsp;
import com.valvoria.envoy.fujitsu.receiver.Receiver;

import org.apache.logging.log4j.LogManager;

/**
 * Class containing implementation of the GSR50 Recycler
 */
public class GSR50Device extends FujitsuDevice {
    private static final EdgeOrientation EDGE_ORIENTATION = EdgeOrientation.SHORT;
    /**
     * Empty until a status read returns a version under "Main"; while it is empty,
     * usesEncryptedCommands returns false.
     */
    private String mainFwVersion = "";
    private Receiver receiver;

    GSR50Device(String registeredName, FujitsuLink fujitsuLink, int maximumNotes,
            FujitsuDeviceState deviceState) {
        super(registeredName, fujitsuLink, maximumNotes, deviceState);
        // Built from the same link and state given to the superclass, so every command below talks
        // to the device through this one receiver.
        receiver = new Receiver(registeredName, fujitsuLink, deviceState, getDeviceType());
    }

    @Override
    public void updateEmptyCassettePositions(FujitsuCommonRsp rsp) {
        // no implementation required for GSR50
    }

    @Override
    FujitsuBillDiagnosisRsp clearBillDiagnosisData() {
        return null;
    }

    @Override
    public void onStart() {
        // no implementation required for GSR50
    }

    public FujitsuMechanicalResetRsp initializeDevice() {
        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.FUJITSU_GSR50;
    }

    @Override
    public EdgeOrientation getEdgeOrientation() {
        return EDGE_ORIENTATION;
    }

    @Override public FujitsuCommonRsp getDeviceStatus() {
        // A null response, null status info or null "Main" entry leaves mainFwVersion unchanged,
        // and the response is returned either way.
        FujitsuStatusInfoRsp rsp = new GetRecyclerStatus(receiver).execute();
        if (rsp != null) {
            FujitsuRecyclerStatusInfo statusInformation = rsp.getRecyclerStatusInfo();
            if (statusInformation != null) {
                // The cast requires the "Main" entry to be a FirmwareVersion; an entry of another
                // type would throw ClassCastException here.
                FirmwareVersion firmwareVersion = (FirmwareVersion) statusInformation.getFirmwareVersions().get("Main");
                if(firmwareVersion != null) {
                    mainFwVersion = firmwareVersion.getVersion();
                }
            }
        }
        return rsp;
    }

    /**
     * This method has intentionally not been implemented.
     */
    public FujitsuDepositRsp deposit() {
        return new FujitsuDepositRsp();
    }

    /**
     * This method has intentionally not been implemented.
     */
    public FujitsuAcceptRsp accept() {
        return new FujitsuAcceptRsp(null, null);
    }

    public FujitsuStatusInfoRsp softwareReset(FujitsuDateTimePrm prm) {
        // Stored on the shared receiver before the command runs because the command reads it from
        // there; a later call overwrites it.
        receiver.setDateTimePrm(prm);
        ICommand reset = new Reset(receiver);
        return (FujitsuStatusInfoRsp) reset.execute();
    }

    public FujitsuRecyclerIdRsp identificationRead(FujitsuDateTimePrm prm) {
        receiver.setDateTimePrm(prm);
        ICommand idRead = new IdentificationRead(receiver);
        return (FujitsuRecyclerIdRsp) idRead.execute();
    }

    public FujitsuRecyclerSetKeyRsp setSessionKey() {
        // The flag is computed at call time from the last recorded firmware version rather than
        // cached, so a newer status read changes it.
        return new SetSessionKey(receiver, usesEncryptedCommands()).execute();
    }

    public FujitsuRecyclerSetKeyRsp setFixedKey() throws APICommandException {
        // Runs before the command is built, so if it throws, no key command is sent.
        checkVersion(true);
        return new SetFixedKey(receiver, usesEncryptedCommands()).execute();
    }

    public FujitsuStatusInfoRsp setFixedParam(SetFixedParametersPrm prm) throws APICommandException {
        // Same hand-off as softwareReset: the command takes the parameters from the receiver, not
        // from an argument.
        receiver.setFixedParametersPrm(prm);
        return new SetFixedParam(receiver, usesEncryptedCommands()).execute();
    }

    public FujitsuRecyclerMechanicalResetRsp mechanicalReset() {
        return new MechanicalReset(receiver, usesEncryptedCommands()).execute();
    }

    public FujitsuConfigDenomsRsp configureDenominations() {
        return new FujitsuConfigDenomsRsp(null, null);
    }

    public FujitsuConfigCassettesRsp configureCassettes() {
        return new FujitsuConfigCassettesRsp(null, null);
    }

    public FujitsuGSR50RejectRsp reject(boolean usesEncryption) {
        // Unlike the other commands, this one takes its encryption flag from the caller rather
        // than from usesEncryptedCommands.
        return (FujitsuGSR50RejectRsp) new RejectCommand(receiver, usesEncryption).execute();
    }

    /**
     * Parses the firmware version from its third character on and reports encryption when that
     * number is odd. For example, "AB07" gives 7, which is odd, so true; "AB12" gives 12, which is
     * even, so false.
     */
    public boolean usesEncryptedCommands() {
        int version = 0;
        try {
            // A non-numeric suffix is logged and counts as version 0, which means unencrypted. A
            // string shorter than two characters throws StringIndexOutOfBoundsException, which
            // also counts as version 0.
            version = Integer.valueOf(mainFwVersion.substring(2));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            LogManager.getLogger().debug("Exception Occurred-", e);

        }
        // Java's remainder keeps the sign, so a negative odd value such as -3 gives -1 and still
        // counts as encrypted.
        return version % 2 != 0;
    }
}
