/*
 * Queries the device's status and prints each reported flag and reading to the console. perform
 * asks the device for a Response, and a null reply reports a failed operation. Otherwise
 * displayStatus prints a header, the common response block, and then grouped lines covering
 * shutter and escrow state, the upper and lower units, cassette rooms, cassette positions, and the
 * cash slot and escrow sensors. The tooltip is empty.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class GetStatus extends Hcm2Action {

    public static final String NAME = "Get Status";

    public GetStatus(IHCM2Device device, ConsoleOutput consoleOutput) {
        super(device, consoleOutput);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        Response result = device().getStatus();
        if (result == null) {
            displayOperationResult(false, false);
        } else {
            displayStatus(result);
        }
    }

    @Override
    public String getToolTip() {
        return "";
    }

    /**
     * Each line pairs a label with the value returned by the matching Response method, in a fixed
     * order, with blank lines between groups.
     */
    private void displayStatus(Response response) {
        if (response == null) {
            display("No status was reported.");
        } else {
            displayBreak();
            display("Get Status Command Called");
            display("");
            displayCommonBlock(response);
            // Most flags go to display exactly as Response returns them; escrow fill and the unit
            // and cassette position flags further down are first turned into text with
            // String.valueOf.
            display("Cash Slot Shutter Status", response.shutterStatus());
            display("Shutter area has banknotes", (response.shutterAreaHasBanknote()));
            display("Cash Slot has banknotes", (response.cashSlotHasBanknote()));
            display("Cash Slot banknotes in wrong position", (response.cashSlotBanknoteInWrongPosition()));
            display("Upper reject box full", (response.upperRejectBoxFull()));
            display("Upper reject box empty", (response.upperRejectBoxEmpty()));
            display("Notes are rejected in cash count", (response.notesAreRejectedInCashCount()));
            display("Escrow is full for cash count", (response.escrowIsFullForCashCount()));
            display("Upper reject box door closed", (response.upperRejectBoxDoorClosed()));
            display("Escrow door closed", (response.escrowDoorClosed()));
            display("Escrow in position", (response.escrowInPosition()));
            display("Escrow stack area in rear", (response.escrowStackAreaRearEnd()));
            display("Cash slot in position", (response.cashSlotInPosition()));
            display("Bill validator fan error", (response.billValidatorFanError()));
            display("Bill validator closed", (response.billValidatorClosed()));
            display("Forced opening of shutter monitored", (response.forcedOpeningOfShutterMonitored()));
            display("Forced removal of notes from cash slot", (response.forcedRemovalOfNotesFromCashSlot()));
            display("Notes left in Cash Slot", (response.notesLeftInCashSlot()));
            display("Notes in escrow", (response.notesInEscrow()));
            display("Request of read status permitted", (response.requestOfReadStatusPermitted()));
            display("Operational log data requested", (response.operationalLogDataRequested()));
            display("Reset required", (response.hcm2ResetRequired()));
            display("BV warning", (response.bvWarning()));
            display("Power Save Mode Started", (response.powerSaveModeStarted()));
            display("Escrow Empty", String.valueOf(response.escrowEmpty()));
            display("Escrow Full", String.valueOf(response.escrowFull()));
            display("");
            display("Upper unit in position", String.valueOf(response.upperUnitInPosition()));
            display("Lower unit in position", String.valueOf(response.lowerUnitInPosition()));
            display("");
            // Cassette 1 is reported per room, as MAB rooms A to C plus AB room A, while cassettes
            // 2 to 5 are read through getRBRoomAStatus.
            display("Cassette 1 MAB-A Status", response.getMABRoomAStatus());
            display("Cassette 1 MAB-B Status", response.getMABRoomBStatus());
            display("Cassette 1 MAB-C Status", response.getMABRoomCStatus());
            display("Cassette 1 AB status: ", response.getABRoomAStatus());
            display("");
            // The argument is the cassette number, so the calls pass 2, 3, 4 and 5 to match their
            // labels.
            display("Cassette 2 RB status", response.getRBRoomAStatus(2));
            display("Cassette 3 RB status", response.getRBRoomAStatus(3));
            display("Cassette 4 RB status", response.getRBRoomAStatus(4));
            display("Cassette 5 RB status", response.getRBRoomAStatus(5));
            display("");
            // Position flags follow for all five cassettes, cassette 1 included.
            display("Cassette 1 in position", String.valueOf(response.cassette1InPosition()));
            display("Cassette 2 in position", String.valueOf(response.cassette2InPosition()));
            display("Cassette 3 in position", String.valueOf(response.cassette3InPosition()));
            display("Cassette 4 in position", String.valueOf(response.cassette4InPosition()));
            display("Cassette 5 in position", String.valueOf(response.cassette5InPosition()));
            display("");
            // Sensor readings are printed in this listed order rather than by number, so S101 and
            // S102 appear after S120; the last one is labelled Escrow and the rest Cash Slot.
            display("Sensor S113 Cash Slot", response.sensorS113());
            display("Sensor S114 Cash Slot", response.sensorS114());
            display("Sensor S115 Cash Slot", response.sensorS115());
            display("Sensor S117 Cash Slot", response.sensorS117());
            display("Sensor S118 Cash Slot", response.sensorS118());
            display("Sensor S119 Cash Slot", response.sensorS119());
            display("Sensor S120 Cash Slot", response.sensorS120());
            display("Sensor S101 Cash Slot", response.sensorS101());
            display("Sensor S102 Cash Slot", response.sensorS102());
            display("Sensor S205 Cash Slot", response.sensorS205());
            display("Sensor S206 Escrow", response.sensorS206());

        }
    }
}
