/*
 * Extends the CM18 console executor with the operations of the CM18B device: escrow modules, the
 * deposit bag, bag barcode and limits, and note transfers. The constructor builds one action
 * object per operation on the same device and registers each one. getDeviceAction resolves a
 * display name to one of these actions, but only after the parent fails to resolve it. When an
 * action finishes, onCompletion routes the same name to a display method that reads that action's
 * result and prints tables or reply lines. onCashDataRefreshed pushes fresh escrow and deposit
 * module lists into the actions that need them before the parent sees the data.
 */
package com.valvoria.envoyhome.cm18b;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.api.iface.CM18BCashDataRsp;
import com.valvoria.envoy.api.iface.CM18BDepositModule;
import com.valvoria.envoy.api.iface.CM18BDepositResponse;
import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteXfer;
import com.valvoria.envoy.api.iface.CM18EventData;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusRsp;
import com.valvoria.envoy.cm18b.responses.TransferredByDenomination;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.Table;
import com.valvoria.envoyhome.cm18.Cm18Executor;
import com.valvoria.envoyhome.cm18b.actions.DepositCassetteEscrow;
import com.valvoria.envoyhome.cm18b.actions.DepositEscrow;
import com.valvoria.envoyhome.cm18b.actions.EmptyEscrow;
import com.valvoria.envoyhome.cm18b.actions.EnableBagLimit;
import com.valvoria.envoyhome.cm18b.actions.GetBagAlmostFullLimit;
import com.valvoria.envoyhome.cm18b.actions.GetBagAndSwitchesStatus;
import com.valvoria.envoyhome.cm18b.actions.GetBagBarcode;
import com.valvoria.envoyhome.cm18b.actions.GetBagFullAmount;
import com.valvoria.envoyhome.cm18b.actions.OpenBagDoor;
import com.valvoria.envoyhome.cm18b.actions.SetBagAlmostFullLimit;
import com.valvoria.envoyhome.cm18b.actions.SetBagBarcode;
import com.valvoria.envoyhome.cm18b.actions.SetBagFullAmount;
import com.valvoria.envoyhome.cm18b.actions.TransferNotesByDenomination;
import com.valvoria.envoyhome.cm18b.actions.TransferNotesByPosition;
import com.valvoria.envoyhome.models.DeviceAction;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Cm18BExecutor extends Cm18Executor {

    private static final String AND = "and";
    private static final String MODULE = "Module";
    private static final String ESCROW = "Escrow";
    private static final String TRANSFERRED = "Transferred";

    private static final String SPACE_DASH_SPACE = " - ";
    private static final String CASSETTE_ESCROW = "Cassette Escrow";

    /**
     * Each action is kept in a field, not just registered, so that getDeviceAction,
     * onCashDataRefreshed and onCompletion can reach it later. The names matched in
     * getDeviceAction and onCompletion must stay identical for an action both to be found and to
     * have its result shown.
     */
    private TransferNotesByDenomination transferNotesByDenomination;
    private TransferNotesByPosition     transferNotesByPosition;
    private OpenBagDoor                 openBagDoor;
    private DepositCassetteEscrow       depositCassetteEscrow;
    private DepositEscrow               depositEscrow;
    private EmptyEscrow                 emptyEscrow;
    private GetBagBarcode               getBagBarcode;
    private SetBagBarcode               setBagBarcode;
    private EnableBagLimit              enableBagLimit;
    private GetBagAlmostFullLimit       getBagAlmostFullLimit;
    private SetBagAlmostFullLimit       setBagAlmostFullLimit;
    private GetBagFullAmount            getBagFullAmount;
    private SetBagFullAmount            setBagFullAmount;
    private GetBagAndSwitchesStatus     getBagAndSwitchesStatus;

    /**
     * The same device object goes to the parent and to every action. Each assignment inside
     * addAction stores the field and registers the action in one step.
     */
    public Cm18BExecutor(CM18B cm18b, ConsoleOutput co) {
        super(cm18b, co);
        addAction(transferNotesByDenomination   = new TransferNotesByDenomination(cm18b));
        addAction(transferNotesByPosition       = new TransferNotesByPosition(cm18b));
        addAction(openBagDoor                   = new OpenBagDoor(cm18b));
        addAction(depositCassetteEscrow         = new DepositCassetteEscrow(cm18b));
        addAction(depositEscrow                 = new DepositEscrow(cm18b));
        addAction(emptyEscrow                   = new EmptyEscrow(cm18b));
        addAction(getBagBarcode                 = new GetBagBarcode(cm18b));
        addAction(setBagBarcode                 = new SetBagBarcode(cm18b));
        addAction(enableBagLimit                = new EnableBagLimit(cm18b));
        addAction(getBagAlmostFullLimit         = new GetBagAlmostFullLimit(cm18b));
        addAction(setBagAlmostFullLimit         = new SetBagAlmostFullLimit(cm18b));
        addAction(getBagFullAmount              = new GetBagFullAmount(cm18b));
        addAction(setBagFullAmount              = new SetBagFullAmount(cm18b));
        addAction(getBagAndSwitchesStatus       = new GetBagAndSwitchesStatus(cm18b));
    }

    @Override
    protected String extractEvents(CM18EventData eventData) {
        StringBuilder events = new StringBuilder(super.extractEvents(eventData));
        if (eventData.bookModuleOpened())
            events.append(getEventDataEntry("Book opened", eventData));
        else if (eventData.bookModuleClosed())
            events.append(getEventDataEntry("Book closed", eventData));

        if (eventData.cageModuleOpened())
            events.append(getEventDataEntry("Cage opened", eventData));
        else if (eventData.cageModuleClosed())
            events.append(getEventDataEntry("Cage closed", eventData));

        if (eventData.escrowModuleOpened())
            events.append(getEventDataEntry("Escrow opened", eventData));
        else if (eventData.escrowModuleClosed())
            events.append(getEventDataEntry("Escrow closed", eventData));

        if (eventData.bagModuleOpened())
            events.append(getEventDataEntry("Bag opened", eventData));
        else if (eventData.bagModuleClosed())
            events.append(getEventDataEntry("Bag closed", eventData));

        String oneLiner = events.toString();
        // The builder is cleared only after its text has been copied into oneLiner, so the
        // returned string is not affected.
        events.setLength(0);
        return oneLiner;
    }

    @Override
    public DeviceAction getDeviceAction(String deviceActionName) {
        DeviceAction deviceAction = super.getDeviceAction(deviceActionName);
        if (deviceAction == null && deviceActionName != null) {
            switch (deviceActionName) {
            case "Transfer Notes by Denomination":    deviceAction = transferNotesByDenomination;   break;
            case "Transfer Notes by Position":        deviceAction = transferNotesByPosition;       break;
            case "Open Bag Door":                     deviceAction = openBagDoor;                   break;
            case "Deposit Cassette Escrow":           deviceAction = depositCassetteEscrow;         break;
            case "Deposit Escrow":                    deviceAction = depositEscrow;                 break;
            case "Empty Escrow":                      deviceAction = emptyEscrow;                   break;
            case "Get Bag Barcode":                   deviceAction = getBagBarcode;                 break;
            case "Set Bag Barcode":                   deviceAction = setBagBarcode;                 break;
            case "Enable Bag Limit":                  deviceAction = enableBagLimit;                break;
            case "Get Bag Almost Full Limit":         deviceAction = getBagAlmostFullLimit;         break;
            case "Set Bag Almost Full Limit":         deviceAction = setBagAlmostFullLimit;         break;
            case "Get Bag Full Amount":               deviceAction = getBagFullAmount;              break;
            case "Set Bag Full Amount":               deviceAction = setBagFullAmount;              break;
            case "Get Bag and Switches Status":       deviceAction = getBagAndSwitchesStatus;       break;
            default:                                                                                break;
            }
        }
        return deviceAction;
    }

    @Override
    protected void onCashDataRefreshed(CM18CashDataRsp cashData) {
        if (cashData instanceof CM18BCashDataRsp) {
            CM18BCashDataRsp cashDataB = (CM18BCashDataRsp)cashData;
            List<CM18BEscrowModule> escrowModules = cashDataB.getEscrowModules();
            depositCassetteEscrow. refreshEscrowModules(escrowModules);
            depositEscrow.        refreshEscrowModules(escrowModules);
            transferNotesByDenomination.refreshEscrowModules(escrowModules);

            emptyEscrow.refreshDepositModules(cashDataB.getDepositModules());
        }
        super.onCashDataRefreshed(cashData);
    }

    /**
     * Adds nothing when count is zero or negative. Otherwise it adds a blank separator, then one
     * row per note with a non-zero quantity, placing the note key in the Denomination column and
     * its quantity in the Quantity column.
     */
    private void addNoteDetails(Table table, int count, Map<String, Integer> notes) {
        if (0 < count) {
            table.addBlankRow();
            notes.keySet()
                 .stream()
                 .filter(note -> notes.get(note) != 0)
                 .forEach(note -> table.addRow("", "", note, "", notes.get(note), ""));
        }
    }

    /**
     * Prints only when the response is a CM18BCashDataResponse; any other response prints nothing.
     * Escrow rows show escrow free capacity, deposit rows show bag free capacity, and each
     * module's note breakdown follows its row.
     */
    private void displayEscrowAndDepositDetails(CM18CashDataRsp response) {
        if (response instanceof CM18BCashDataResponse) {
            CM18BCashDataResponse responseB = (CM18BCashDataResponse)response;

            Table details = new Table(MODULE, "Enabled", "Configuration", "Denomination", "Quantity", "Total Capacity");
            details.setTitle("Escrow and Deposit Module Details");
            details.toggleCentered();

            // Running total across every escrow and deposit module; e.g. escrows holding 3 and 0
            // notes plus a deposit bag of 10 give a Total row of 13.
            int noteCount = 0;
            List<CM18BEscrowModule> escrowModules = responseB.getEscrowModules();
            for (CM18BEscrowModule escrow : escrowModules) {
                int escrowCount = escrow.getBanknoteNumber();
                noteCount += escrowCount;
                details.addRow(ESCROW + " " + escrow.getEscrowModule(),
                               escrow.getEnableSwitch(),
                               "",
                               "",
                               escrowCount,
                               escrow.getEscrowFreeCapacity());
                addNoteDetails(details, escrowCount, escrow.getNotes());
            }
            details.addBlankRow();

            List<CM18BDepositModule> depositModules = responseB.getDepositModules();
            for (CM18BDepositModule deposit : depositModules) {
                int depositCount = deposit.getBanknoteNumber();
                noteCount += depositCount;
                details.addRow("Deposit " + deposit.getDepositModule(),
                               deposit.getEnableSwitch(),
                               "",
                               "",
                               depositCount,
                               deposit.getBagFreeCapacity());
                addNoteDetails(details, depositCount, deposit.getNotes());
            }
            details.addBlankRow();

            details.addRow("Total", "", "", "", noteCount, "");
            println(details);
        }
    }

    /**
     * The requested counts come from the action's own state, while the transferred counts come
     * from the device reply. A null result prints a single message instead of a table.
     */
    private void displayTransferResults(TransferredByDenomination result) {
        if (result == null)
            println("No transfer result received.");
        else {
            println(String.format("Reply Code: %d - %s", result.getReplyCode(), result.getReplyCodeDescription()));
            char escrowModule = transferNotesByDenomination.getEscrowModuleTarget();
            //Denomination, Requested, Transferred
            Table table = new Table("Denomination", "Requested", TRANSFERRED);
            table.setTitle(String.format("Notes Transferred into Escrow Module %c", escrowModule));

            Map<Denomination, Integer> requested = transferNotesByDenomination.getRequestedDenominationCounts();
            Map<Denomination, Integer> transferred = result.getTransferred();
            // Rows follow the requested map. A denomination that was requested but is missing from
            // the reply shows 0 transferred. For example, requested 5 with no reply entry gives
            // the row 5, 0.
            requested.forEach((denomination, count) -> table.addRow(denomination, count, transferred.getOrDefault(denomination, 0)));

            int totalRequested = requested.values()
                                          .stream()
                                          .mapToInt(i -> i)
                                          .sum();
            // This sums every reply entry, including denominations that have no row above, so the
            // TOTAL row can exceed the sum of the shown Transferred cells.
            int totalTransferred = transferred.values()
                                              .stream()
                                              .mapToInt(i -> i)
                                              .sum();
            table.addBlankRow();
            table.addRow("TOTAL", totalRequested, totalTransferred);
            println(table);
        }
    }

    /**
     * Prints a status table and then one row per cassette in the reply list, looking up requested
     * and actual counts by cassette letter. For example, two cassettes requesting 2 and 3 with
     * actual counts of 2 and 1 give TOTAL 5 and 3.
     */
    private void displayTransferResults(CM18CassetteXfer rsp) {
        Table summary = new Table("Reply Code", rsp.getReplyCodeDesc() + SPACE_DASH_SPACE + rsp.getReplyCode());
        summary.setTitle("Transfer Status");
        println(summary);

        Table details = new Table("Cassette", "Configuration", "Requested", "Transferred");
        details.setTitle("Transfer");
        details.toggleCentered();
        int totalRequested = 0;
        int totalActual = 0;
        List<CM18Cassette> posList = rsp.getList();
        for (CM18Cassette pos: posList) {
            details.addRow(pos.getLetter(),
                    pos.getConfig(),
                    rsp.getRequestedByLetter(pos.getLetter()),
                    rsp.getActualByLetter(pos.getLetter()));
            totalRequested += rsp.getRequestedByLetter(pos.getLetter());
            totalActual += rsp.getActualByLetter(pos.getLetter());
        }
        details.addRow(new String[] {"", "", "", ""});
        details.addRow("TOTAL", "", totalRequested, totalActual);
        println(details);
    }

    private void displayOpenBagDoorResult(CM18CashDataRsp result) {
        println();
        // A null result and an empty description are both reported as no response.
        if (result == null || result.getReplyCodeDesc().isEmpty()) {
            println("Response not received.");
        } else {
            String description = result.getReplyCodeDesc();
            // The unlock note is added only when the description is exactly "OK"; any other
            // description prints just the reply code.
            String message = description.equals("OK") ? ", the sealing handle has been unlocked for 5 minutes" : "";
            println("Reply Code: " + description + " - " + result.getReplyCode() + message);
        }
    }

    /**
     * Unfit and rejected labels switch to starred capitals when their count is above zero, so
     * problems stand out. The detail table lists cassettes first, then escrow, then a grand total.
     */
    private void displayDepositCassetteEscrowResult(CM18BDepositResponse result) {
        int unfitCount = result.getUnfit();
        int rejectedCount = result.getRejected();

        Table summary = new Table("Reply Code", result.getReplyCodeDesc() + SPACE_DASH_SPACE + result.getReplyCode());
        summary.setTitle("Deposit Cassette Escrow");
        summary.addRow(0 < unfitCount ? "*UNFIT*" : "Unfit", unfitCount);
        summary.addRow(0 < rejectedCount ? "*REJECTED*" : "Rejected", rejectedCount);
        println(summary);

        Table depositCassetteEscrow = new Table("Cassette", "Configuration", "Denomination", "Before", "After", "Deposited");
        depositCassetteEscrow.setTitle("Details - Deposit Cassette Escrow");
        depositCassetteEscrow.toggleCentered();

        // Per the columns filled on the next line, the three returned values are the Before, After
        // and Deposited totals over the cassettes.
        int[] totalCNotes = addCassettesToTable(depositCassetteEscrow, result.getCassettesBefore(), result.getCassettesAfter());
        depositCassetteEscrow.addRow("Total - Cassette", "", "", totalCNotes[0], totalCNotes[1], totalCNotes[2]);
        depositCassetteEscrow.addRow(new String[] { "", "", "", "", "", "" });
        depositCassetteEscrow.addRow(new String[] { ESCROW, "", "", "", "", "" });

        // Only the first escrow module of the before and after lists is read, so both lists must
        // hold at least one entry.
        int[] totalENotes = addEscrowToTable(depositCassetteEscrow, result.getEscrowBefore().get(0).getNotes(), result.getEscrowAfter().get(0).getNotes());
        depositCassetteEscrow.addRow(new String[] { "", "", "", "", "", "" });
        depositCassetteEscrow.addRow("Total - Escrow", "", "", totalENotes[0], totalENotes[1], totalENotes[2]);
        depositCassetteEscrow.addRow(new String[] { "", "", "", "", "", "" });
        // The grand total adds the cassette and escrow totals column by column.
        depositCassetteEscrow.addRow("Total", "", "", totalCNotes[0] + totalENotes[0], totalCNotes[1] + totalENotes[1], totalCNotes[2] + totalENotes[2]);
        println(depositCassetteEscrow);
    }

    /**
     * Like the cassette variant, but the summary also shows the device's deposited count. The
     * detail table covers only the first escrow module, which is labelled with its id from the
     * before list.
     */
    private void displayDepositEscrowResult(CM18BDepositResponse result) {
        int unfitCount = result.getUnfit();
        int rejectedCount = result.getRejected();
        int depositedCount = result.getDeposited();

        Table summary = new Table("Reply Code", result.getReplyCodeDesc() + SPACE_DASH_SPACE + result.getReplyCode());
        summary.setTitle("Deposit Escrow");
        summary.addRow(0 < unfitCount ? "*UNFIT*" : "Unfit", unfitCount);
        summary.addRow(0 < rejectedCount ? "*REJECTED*" : "Rejected", rejectedCount);
        summary.addRow("Deposited", depositedCount);
        println(summary);

        String escrowID = result.getEscrowBefore().get(0).getEscrowModuleId();
        Table depositEscrowSummary = new Table("Module", "Configuration", " ", "Before", "After", "Deposited");
        depositEscrowSummary.setTitle("Deposit Escrow Details");
        depositEscrowSummary.addRow(new String[] {escrowID, "", "", "", "", ""});
        int[] totalENotes = addEscrowToTable(depositEscrowSummary, result.getEscrowBefore().get(0).getNotes(), result.getEscrowAfter().get(0).getNotes());
        depositEscrowSummary.addRow(new String[] { "", "", "", "", "", "" });
        depositEscrowSummary.addRow("Total", "", "", totalENotes[0], totalENotes[1], totalENotes[2]);
        println(depositEscrowSummary);
    }

    private void displayEmptyEscrowResult(CM18CashDataRsp result) {
        println();
        // A null or empty description is treated as no response received.
        if (result.getReplyCodeDesc() == null || result.getReplyCodeDesc().isEmpty()) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
        }
    }

    /**
     * Returns {before, after, deposited} totals for the rows it adds. Rows follow the keys of the
     * after map in natural String order. A key missing from before counts as 0, and keys present
     * only in before get no row.
     */
    private int[] addEscrowToTable(Table table, Map<String, Integer> before, Map<String, Integer> after) {
        int[] totalNotes = { 0, 0, 0 };
        Set<String> sortConfigs = new TreeSet<>(after.keySet());
        for (String config: sortConfigs){
            int numBefore = (before.get(config) == null) ? 0 : before.get(config);
            int numAfter = after.get(config);
            // Keys that are zero on both sides are skipped so idle denominations do not clutter
            // the table.
            if (numBefore != 0 || numAfter != 0) {
                // Deposited may be negative if the count dropped. For example, before 2 and after
                // 7 gives 5, while before 4 and after 1 gives -3.
                int deposited = numAfter - numBefore;
                table.addRow("",
                             config,
                             "",
                             numBefore,
                             numAfter,
                             deposited);
                totalNotes[0] += numBefore;
                totalNotes[1] += numAfter;
                totalNotes[2] += deposited;
            }
        }
        return totalNotes;
    }

    /**
     * Each of the get and set display methods below prints "Response not received." for a null
     * result, and otherwise prints the reply code followed by any value specific to that
     * operation.
     */
    private void displayGetBagBarcodeResult(CM18BGetBarcodeRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            println("Bag barcode: " + result.getBarcode());
        }
    }

    private void displaySetBagBarcodeResult(CM18CashDataRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
        }
    }

    /**
     * The enabled or disabled message appears only for reply code 101. Any other code prints the
     * reply line alone.
     */
    private void displayEnableBagLimitResult(CM18OptionOneConfigResponse result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            // The bag limit flag is the third of the four bits of the first config digit
            String biStr = Integer.toBinaryString(Integer.parseInt(result.getConfig().substring(0, 1)));
            String padded = String.format("%04d", Integer.parseInt(biStr));
            // Index 2 of the four characters is the bit worth 2. For example, '6' becomes "110",
            // then 110, then "0110", giving "1" (enabled), while '5' becomes "0101", giving "0"
            // (disabled).
            String sub = padded.substring(2, 3);
            if (result.getReplyCode() == 101 && "1".equals(sub))
                println("The Bag Limit has been enabled.");
            else if (result.getReplyCode() == 101 && "0".equals(sub))
                println("The Bag Limit has been disabled.");
        }
    }

    private void displayGetBagAlmostFullLimitResult(GetBagAlmostFullLimitRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            println("Bag Almost Full Limit", result.getBagAlmostFullLimit());
        }
    }

    private void displaySetBagAlmostFullLimitResult(CM18BCashDataRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            // The value printed is the first parameter of the action as entered, not a value read
            // back from the device reply.
            println("Bag Almost Full Amount set to " + setBagAlmostFullLimit.getParameters().get(0).getValue());
        }
    }

    private void displayGetBagFullAmountResult(CM18BGetBagFullAmountRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            println("Bag Full Amount: " + result.getBagFullAmount());
        }
    }

    private void displaySetBagFullAmountResult(CM18CashDataRsp result) {
        if (result == null) {
            println("Response not received.");
        } else {
            println("Reply Code: " + result.getReplyCodeDesc() + " - " + result.getReplyCode());
            // As with the almost-full limit, this echoes the action's first parameter rather than
            // a device-confirmed amount.
            println("Bag Full Amount has been set to " + setBagFullAmount.getParameters().get(0).getValue());
        }
    }

   @Override
   protected void displayGetOptionOneConfig(CM18OptionOneConfigResponse result) {
       if (result != null) {
           Table summary = new Table("Reply Code", result.getReplyCodeDesc() + SPACE_DASH_SPACE + result.getReplyCode());
           summary.setTitle("Option One Configuration");
           summary.addRow("Timeout connect/disconnect LAN", result.isTimeoutLAN());
           summary.addRow("Enable time control dispense amount", result.isTimeControlDispenseAmountEnabled());
           summary.addRow("Enable bag full logic", result.isBagLimitEnabled());
           summary.addRow("Enable booking open by external button", result.isBookExternButtonEnabled());
           println();
           println(summary);
       }
   }

   /**
    * Most rows print the raw status values. Only the handle sensor is turned into Closed or Open
    * text. Blank lines are printed before and after in both the normal and the missing-response
    * case.
    */
   private void displayBagAndSwitchesStatus(BagAndSwitchesStatusRsp result) {
       println();
       if (result != null) {
           println(String.format("Reply Code: %s - %d", result.getReplyCodeDescription(), result.getReplyCode()));
           println();

           Table details = new Table("Item", "Status");
           details.setTitle("Bag and Switches Status");
           details.addRow("Operative bag status",          result.getOperativeBagStatus());
           details.addRow("Linear Switch",                 result.isSwitchLinearPresent());
           details.addRow("Bag Insertion A",               result.isBagInsertionAPresent());
           details.addRow("Bag Insertion B",               result.isBagInsertionBPresent());
           details.addRow("Bag Front Insertion C",         result.isBagFrontInsertionCPresent());
           details.addRow("Bag Front Insertion D",         result.isBagFrontInsertionDPresent());
           details.addRow("Stacker Home Sensor",           result.isStackerHomeSensorPresent());
           details.addRow("Elevator Up",                   result.isElevatorUpSensorPresent());
           details.addRow("Elevator Down",                 result.isElevatorDownSensorPresent());
           details.addRow("Optional Bag Sensor C",         result.isOptionalBagSensorCPresent());
           details.addRow("Optional Bag Sensor H",         result.isOptionalBagSensorHPresent());
           details.addRow("Handle Sensor",                 result.isHandleSensorClosed() ? "Closed" : "Open");
           details.addRow("Key Bag Sensor",                result.isKeyBagSensorPresent());
           details.addRow("Optional Sensor 1",             result.isOptionalSensor1Present());
           details.addRow("Optional Sensor 2",             result.isOptionalSensor2Present());
           println(details);
       } else {
           println("Response not received.");
       }
       println();
   }

   @Override
    public boolean onCompletion(String deviceActionName, boolean exceptionEncountered) {
        boolean processed = false;
        if (!exceptionEncountered && deviceActionName != null) {
            processed = true;
            switch (deviceActionName) {
            case "Get Cash Data":
                // The parent's cash data display runs first, then the CM18B escrow and deposit
                // table is appended. Because processed stays true here, the parent's onCompletion
                // is not called for this name.
                super.handleGetCashDataResult(getCashDataResult());
                displayEscrowAndDepositDetails(getCashDataResult());
                break;
            case "Transfer Notes by Denomination":    displayTransferResults(transferNotesByDenomination.getResult());      break;
            case "Transfer Notes by Position":        displayTransferResults(transferNotesByPosition.getResult());          break;
            case "Open Bag Door":                     displayOpenBagDoorResult(openBagDoor.getResult());                    break;
            case "Deposit Cassette Escrow":           displayDepositCassetteEscrowResult(depositCassetteEscrow.getResult());break;
            case "Deposit Escrow":                    displayDepositEscrowResult(depositEscrow.getResult());                break;
            case "Empty Escrow":                      displayEmptyEscrowResult(emptyEscrow.getResult());                    break;
            case "Get Bag Barcode":                   displayGetBagBarcodeResult(getBagBarcode.getResult());                break;
            case "Set Bag Barcode":                   displaySetBagBarcodeResult(setBagBarcode.getResult());                break;
            case "Enable Bag Limit":                  displayEnableBagLimitResult(enableBagLimit.getResult());              break;
            case "Get Bag Almost Full Limit":         displayGetBagAlmostFullLimitResult(getBagAlmostFullLimit.getResult());break;
            case "Set Bag Almost Full Limit":         displaySetBagAlmostFullLimitResult(setBagAlmostFullLimit.getResult());break;
            case "Get Bag Full Amount":               displayGetBagFullAmountResult(getBagFullAmount.getResult());          break;
            case "Set Bag Full Amount":               displaySetBagFullAmountResult(setBagFullAmount.getResult());          break;
            case "Get Bag and Switches Status":       displayBagAndSwitchesStatus(getBagAndSwitchesStatus.getResult());     break;
            default:                                  processed = false;                                                    break;
            }
        }

        if (!processed)
            super.onCompletion(deviceActionName, exceptionEncountered);

        return true;
    }

}
