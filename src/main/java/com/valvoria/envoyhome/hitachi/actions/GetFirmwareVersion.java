/*
 * Reads firmware versions and device status from an HCM2 device and prints them. perform fetches
 * the response without arguments and either reports a failed operation for null or passes it to
 * the display method. That method prints the five firmware versions, the bill validator ID and the
 * shared status block. A long run of status flags and per-cassette states follows, split into
 * groups by blank lines.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.FirmwareVersionRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class GetFirmwareVersion extends Hcm2Action {

    public static final String NAME = "Get Firmware Version";

    public GetFirmwareVersion(IHCM2Device device, ConsoleOutput console) {
        super(device, console);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // A null response goes to displayOperationResult with both flags false, so nothing below
        // is printed.
        FirmwareVersionRsp result = this.device().getFirmwareVersion();
        if (result == null) {
            this.displayOperationResult(false, false);
        } else {
            this.displayFirmwareVersion(result);
        }
    }

    @Override
    public String getToolTip() {
        return "";
    }

    private void displayFirmwareVersion(FirmwareVersionRsp response) {
        if (response == null) {
            display("No version information was reported.");
        } else {
            this.displayBreak();
            display("Get Firmware Version Command Called");
            // Five version rows come first, read from separate getters for boot, FPGA, main,
            // authentication and bill validator firmware.
            display("HCM2 Boot Firmware Version", response.getHcm2BootFirmware());
            display("FPGA Firmware Version", response.getFPGAFirmware());
            display("HCM2 Main Firmware Version", response.getHCM2MainFirmware());
            display("HCM2 Authentication Firmware Version", response.getHCM2AuthenticationFirmware());
            display("BV1 Firmware Version", response.getBV1Firmware());
            display("");
            // The bill validator ID is printed through the same helper GetBanknoteInfo uses,
            // framed by blank lines.
            this.displayBillValidatorId(response.getBillValidatorIdRsp());
            display("");
            this.displayCommonBlock(response);
            // Shutter, cash slot, escrow, reject box and bill validator flags follow the common
            // block with no blank line between them.
            display("Cash Slot Shutter Status", response.shutterStatus());
            display("Shutter area has banknotes", response.shutterAreaHasBanknote());
            display("Cash Slot has banknotes", response.cashSlotHasBanknote());
            display("Cash Slot banknotes in wrong position", response.cashSlotBanknoteInWrongPosition());
            display("Upper reject box full", response.upperRejectBoxFull());
            display("Upper reject box empty", response.upperRejectBoxEmpty());
            display("Notes are rejected in cash count", response.notesAreRejectedInCashCount());
            display("Escrow is full for cash count", response.escrowIsFullForCashCount());
            display("Upper reject box door closed", response.upperRejectBoxDoorClosed());
            display("Escrow door closed", response.escrowDoorClosed());
            display("Escrow in position", response.escrowInPosition());
            display("Escrow stack area in rear", response.escrowStackAreaRearEnd());
            display("Cash slot in position", response.cashSlotInPosition());
            display("Bill validator fan error", response.billValidatorFanError());
            display("Bill validator closed", response.billValidatorClosed());
            display("Forced opening of shutter monitored", response.forcedOpeningOfShutterMonitored());
            display("Forced removal of notes from cash slot", response.forcedRemovalOfNotesFromCashSlot());
            display("Notes left in Cash Slot", response.notesLeftInCashSlot());
            display("Notes in escrow", response.notesInEscrow());
            display("Request of read status permitted", response.requestOfReadStatusPermitted());
            display("Operational log data requested", response.operationalLogDataRequested());
            display("Reset required", response.hcm2ResetRequired());
            display("BV warning", response.bvWarning());
            display("Power Save Mode Started", response.powerSaveModeStarted());
            // From here on, several values go through String.valueOf before display, turning each
            // into its text form, while the rows above pass the getter result as it is.
            display("Escrow Empty", String.valueOf(response.escrowEmpty()));
            display("Escrow Full", String.valueOf(response.escrowFull()));
            display("");
            display("Upper unit in position", String.valueOf(response.upperUnitInPosition()));
            display("Lower unit in position", String.valueOf(response.lowerUnitInPosition()));
            display("");
            // Cassette 1 is reported per room, with three MAB rooms and one AB room, each read
            // from its own getter.
            display("Cassette 1 MAB-A Status", response.getMABRoomAStatus());
            display("Cassette 1 MAB-B Status", response.getMABRoomBStatus());
            display("Cassette 1 MAB-C Status", response.getMABRoomCStatus());
            display("Cassette 1 AB status: ", response.getABRoomAStatus());
            display("");
            // The other cassettes share one RB getter that takes the cassette number, so 2 to 5
            // are passed directly and index 1 is never asked for here.
            display("Cassette 2 RB status", response.getRBRoomAStatus(2));
            display("Cassette 3 RB status", response.getRBRoomAStatus(3));
            display("Cassette 4 RB status", response.getRBRoomAStatus(4));
            display("Cassette 5 RB status", response.getRBRoomAStatus(5));
            display("");
            // Position flags cover all five cassettes, and the last group reports the rear and
            // front doors.
            display("Cassette 1 in position", String.valueOf(response.cassette1InPosition()));
            display("Cassette 2 in position", String.valueOf(response.cassette2InPosition()));
            display("Cassette 3 in position", String.valueOf(response.cassette3InPosition()));
            display("Cassette 4 in position", String.valueOf(response.cassette4InPosition()));
            display("Cassette 5 in position", String.valueOf(response.cassette5InPosition()));
            display("");
            display("Rear Door Closed", String.valueOf(response.rearDoorClosed()));
            display("Front Door Closed", String.valueOf(response.frontDoorClosed()));
        }
    }

}
