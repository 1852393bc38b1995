/*
 * Runs the device's info query and prints the reply to the console in labelled sections. perform
 * asks the device for a GetInfoRsp and keeps it in the result field, where getResult can read it
 * later. On a null reply it reports a failed operation instead of printing. A non-null reply is
 * printed as the common response block, followed by the unit details: cassette denominations,
 * cassette types, room operation, note handling, denomination codes, repudiated codes and the
 * three sets of unfit and verification levels.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodeRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class GetInfo extends Hcm2Action {

    public static final String NAME = "Get Info";

    private static final String COMMA = ",";

    /**
     * Holds the reply from the most recent perform, including a null one; it stays null until
     * perform first runs and is overwritten by each later call.
     */
    private GetInfoRsp result;

    public GetInfo(IHCM2Device device, ConsoleOutput consoleOutput) {
        super(device, consoleOutput);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean hasParameters() {
        return false;
    }

    @Override
    public boolean canSetParameters() {
        return false;
    }

    /**
     * A new empty list is returned on every call, in line with hasParameters and canSetParameters
     * both returning false.
     */
    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        return new LinkedList<>();
    }

    @Override
    public boolean canBePerformed() {
        // Adds no condition of its own, so the action can run whenever the base class allows it.
        return super.canBePerformed();
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // The reply is stored before the null check, so after a null reply getResult also returns
        // null.
        result = device().getInfo();
        if (result == null) {
            displayOperationResult(false, false);
        } else {
            displayBreak();
            display("Get Info Command Called");
            displayCommonBlock(result);
            displayUnitInfo(result);
        }
    }

    @Override
    public String getToolTip() {
        return "";
    }

    /**
     * Returns the reply kept by the most recent perform, or null before any call or after a null
     * reply.
     */
    public GetInfoRsp getResult() {
        return result;
    }

    /**
     * Prints the unit sections in a fixed order with a blank line between them; every sub-response
     * is read without a null check, so each one must be present in the reply.
     */
    private void displayUnitInfo(GetInfoRsp response) {
        display("");

        displayCassetteDenomCodeRsp(response.getCassetteDenomCodeRsp());

        display("");

        // Status comes first, then the types of cassettes 1 to 5 and then the seven operation
        // rooms; the cassette type sub-response is fetched again for every line.
        display("Cassette Type Status", response.getCassetteTypeRsp().getStatus());
        display("Cassette Type");
        display("  1", response.getCassetteTypeRsp().getCassette1Type());
        display("  2", response.getCassetteTypeRsp().getCassette2Type());
        display("  3", response.getCassetteTypeRsp().getCassette3Type());
        display("  4", response.getCassetteTypeRsp().getCassette4Type());
        display("  5", response.getCassetteTypeRsp().getCassette5Type());
        display("");
        display("Room Operation");
        display("  1A", response.getCassetteTypeRsp().getOperationRoom1A());
        display("  1B", response.getCassetteTypeRsp().getOperationRoom1B());
        display("  1C", response.getCassetteTypeRsp().getOperationRoom1C());
        display("  2A", response.getCassetteTypeRsp().getOperationRoom2A());
        display("  3A", response.getCassetteTypeRsp().getOperationRoom3A());
        display("  4A", response.getCassetteTypeRsp().getOperationRoom4A());
        display("  5A", response.getCassetteTypeRsp().getOperationRoom5A());
        display("");
        display("Note Handling Information");
        display("  Status", response.getNoteHandlingRsp().getStatus());
        // Each room list is joined with commas, so the entries 1A and 2A print as 1A,2A, and an
        // empty list prints an empty value.
        display("  Notes left in Cash Slot", String.join(COMMA, response.getNoteHandlingRsp().getRoomsForNotesLeftInCashSlot()));
        display("  Deposit Rejects", String.join(COMMA, response.getNoteHandlingRsp().getRoomsForDepositRejects()));
        display("  Dispense Rejects", String.join(COMMA, response.getNoteHandlingRsp().getRoomsForDispenseRejects()));

        display("");
        displayDenomCodeRsp(response.getDenominationCodeRsp());


        display("");
        displayRepudiatedDenomCodesRsp(response.getRepudiatedDenomCodesRsp());


        display("");
        // The same level printer is used three times; only the heading line before each call tells
        // cash count, deposit and dispense apart.
        display("Unfit And Verification Levels - Cash Count");
        displayUnfitAndVerificationLevelRsp(response.getUnfitAndVerificationLevelCashCountRsp());

        display("");
        display("Unfit And Verification Levels - Deposit");
        displayUnfitAndVerificationLevelRsp(response.getUnfitAndVerificationLevelDepositRsp());

        display("");
        display("Unfit And Verification Levels - Dispense");
        displayUnfitAndVerificationLevelRsp(response.getUnfitAndVerificationLevelDispenseRsp());
    }

    /**
     * Prints the status, then goes through rooms 1A, 1B, 1C, 2A, 3A, 4A and 5A in that order and
     * prints one line per denomination code, labelled with the room.
     */
    private void displayCassetteDenomCodeRsp(CassetteDenomCodeRsp response) {

        display("Cassette Denomination Code Response");
        display("  Status", response.getStatus());

        // Each room's denomination list ends at the first zero entry.
        for (int y = 0; y < response.get1ADenominations().length; y++) {
            if (response.get1ADenominations()[y] != 0) {
                display("1A", response.get1ADenominations()[y]);
            } else {
                break;
            }
        }

        // The remaining loops repeat the same stop-at-zero scan and differ only in the room getter
        // and the label.
        for (int y = 0; y < response.get1BDenominations().length; y++) {
            if (response.get1BDenominations()[y] != 0) {
                display("1B", response.get1BDenominations()[y]);
            } else {
                break;
            }
        }

        for (int y = 0; y < response.get1CDenominations().length; y++) {
            if (response.get1CDenominations()[y] != 0) {
                display("1C", response.get1CDenominations()[y]);
            } else {
                break;
            }
        }

        for (int y = 0; y < response.get2ADenominations().length; y++) {
            if (response.get2ADenominations()[y] != 0) {
                display("2A", response.get2ADenominations()[y]);
            } else {
                break;
            }
        }

        for (int y = 0; y < response.get3ADenominations().length; y++) {
            if (response.get3ADenominations()[y] != 0) {
                display("3A", response.get3ADenominations()[y]);
            } else {
                break;
            }
        }

        for (int y = 0; y < response.get4ADenominations().length; y++) {
            if (response.get4ADenominations()[y] != 0) {
                display("4A", response.get4ADenominations()[y]);
            } else {
                break;
            }
        }

        for (int y = 0; y < response.get5ADenominations().length; y++) {
            if (response.get5ADenominations()[y] != 0) {
                display("5A", response.get5ADenominations()[y]);
            } else {
                break;
            }
        }
    }
}
