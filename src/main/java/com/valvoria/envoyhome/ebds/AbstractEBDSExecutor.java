/*
 * Drives an EBDS bill acceptor through a remote device interface by offering a fixed menu of
 * actions and sending each chosen action to one private method. The constructor reads the device
 * status and note table once, so the enable/disable toggle and the note inhibits prompt have state
 * before any action runs. Most actions make one remote call and print labeled results. Calls that
 * return a Status go through onStatusRsp, which also refreshes the acceptingNotes flag.
 * RemoteException and APICommandException go to the inherited handlers instead of propagating. The
 * cached noteTable feeds the inhibits prompt, and setInhibitedNotes records the chosen
 * denominations in noteInhibits so they are preselected in a later prompt.
 */
package com.valvoria.envoyhome.ebds;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.EBDSStatus;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.ebds.devices.IEbdsDevice;
import com.valvoria.envoy.ebds.enumerations.Capability;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.NoteTable;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.Status;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base for EBDS executors: it holds the remote device, and subclasses reach it through getDevice.
 */
abstract class AbstractEBDSExecutor extends Executor {

    /**
     * Tool tip set on the list parameter of the note inhibits prompt.
     */
    private static final String INHIBITS_TOOL_TIP = "Select notes to inhibit (CTRL+LMB for multiple selections)";
    /**
     * Remote acceptor that every action calls; it is fixed for the life of the executor.
     */
    private final IEbdsDevice device;
    /**
     * Local copy of the device note table. It starts empty, the constructor fills it, and the note
     * table action clears and refills it; the inhibits prompt takes its choices from it.
     */
    private ArrayList<Denomination> noteTable = new ArrayList<>();
    /**
     * Stays null until the first setInhibitedNotes call. While it is null, getSelectedIndices
     * returns an empty array, so the prompt preselects nothing.
     */
    private ArrayList<Denomination> noteInhibits;
    /**
     * Last known acceptance state; it decides which way toggleEnabled goes and is updated by the
     * constructor and by every status shown through onStatusRsp.
     */
    private boolean acceptingNotes;

    AbstractEBDSExecutor(IEbdsDevice device, ConsoleOutput co) {
        super(co);
        this.device = device;
        // A remote failure here is passed to the handler and construction still completes, leaving
        // acceptingNotes false and noteTable empty.
        try {
            //init device state authoritatively
            Status status = device.getStatus();
            if (status != null) {
                acceptingNotes = status.isAcceptingNotes();
            }
            //get note table
            NoteTable completeNoteTable = device.getCompleteNoteTable();
            // If the table cannot be read, noteTable stays empty until the note table action
            // refills it.
            if (completeNoteTable != null) {
                // The ArrayList constructor copies the entries, so the later clear and refill in
                // getCompletedNoteTable never changes the list that getNoteTable returned.
                noteTable = new ArrayList<>(completeNoteTable.getNoteTable());
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    protected IEbdsDevice getDevice() {
        return device;
    }

    /**
     * Each constant carries the label that getString returns. values() order, which is declaration
     * order, is the order getActions lists them in.
     */
    private enum EBDSActions implements IDeviceAction {
        STATUS("Status"),
        INIT("Initialize device"),
        ENABLEDISABLE("Toggle Enabled/Disabled"),
        DEVICE_CAPABILITIES("Device Capabilities"),
        NOTE_TABLE("Note Table"),
        NOTE_INHIBITS("Note Inhibits"),
        LIFETIME_TOTALS("Lifetime Totals"),
        AUDIT_PERF_MEAS("Audit Performance Measures"),
        AUDIT_QP_MEAS("Audit QP Measures"),
        ACC_TYPE("Device Type"),
        SERIAL_NUM("Serial Number"),
        ACC_BOOT_PART_NUM("Boot Part Number"),
        ACC_APP_PART_NUM("Application Part Number"),
        ACC_APP_ID("Application ID"),
        VARIANT_PART_NUM("Variant Part Number"),
        ACC_VARIANT_ID("Variant ID"),
        VARIANT_NAME("Variant Name"),
        STORE("Store Bill"),
        RETURN("Return Bill");

        private String displayName;

        EBDSActions(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String getString() {
            return this.displayName;
        }
    }

    @Override
    public boolean canExecuteSimultaneousActions() {
        return true;
    }

    @Override
    public ArrayList<IDeviceAction> getActions() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        ArrayList<IDeviceAction> commands = new ArrayList<>();
        Collections.addAll(commands, EBDSActions.values());
        return commands;
    }

    @Override
    public boolean performAction(IDeviceAction action) {
        // Stays false for actions that are not EBDSActions, so the caller can tell the action was
        // not handled here.
        boolean performed = false;

        if (action instanceof EBDSActions) {
            performed = true;
            EBDSActions perform = (EBDSActions) action;

            // Parameters are fetched for every action, which also caches the model, but only
            // NOTE_INHIBITS uses them.
            CommandParamsModel prm = getActionParams(action);
            switch (perform) {
                case STATUS:
                    getStatus();
                    break;
                case INIT:
                    resetMechanicalPath();
                    break;
                case ENABLEDISABLE:
                    toggleEnabled();
                    break;
                case DEVICE_CAPABILITIES:
                    getCapabilities();
                    break;
                case NOTE_TABLE:
                    getCompletedNoteTable();
                    break;
                case NOTE_INHIBITS:
                    setInhibitedNotes(prm);
                    break;
                case LIFETIME_TOTALS:
                    getLifeTimeTotals();
                    break;
                case AUDIT_PERF_MEAS:
                    getPerformanceMeasuresAudit();
                    break;
                case AUDIT_QP_MEAS:
                    getQualityPerformanceMeasuresAudit();
                    break;
                case ACC_APP_ID:
                    getApplicationId();
                    break;
                case ACC_APP_PART_NUM:
                    getApplicationPartNumber();
                    break;
                case ACC_BOOT_PART_NUM:
                    getBootPartNumber();
                    break;
                case ACC_TYPE:
                    getAcceptorType();
                    break;
                case ACC_VARIANT_ID:
                    getCurrencyVariantId();
                    break;
                case SERIAL_NUM:
                    getSerialNumber();
                    break;
                case VARIANT_NAME:
                    getRecognizedCurrencies();
                    break;
                case VARIANT_PART_NUM:
                    getCurrencyVariantPartNumber();
                    break;
                case STORE:
                    stackNote();
                    break;
                case RETURN:
                    returnNote();
                    break;
                // Every constant has its own case above, so this branch is reached only if a
                // constant is added without a matching case.
                default:
                    performed = false; //not handled here
                    break;
            }
        }
        return performed;
    }

    @Override
    public CommandParamsModel getActionParams(IDeviceAction action) {
        // The cast requires an EBDSActions value; any other IDeviceAction throws
        // ClassCastException here.
        EBDSActions perform = (EBDSActions) action;
        CommandParamsModel prm;
        switch (perform) {
            case NOTE_INHIBITS:
                prm = getNoteInhibitsModel(action);
                break;
            default:
                prm = null;
                break;
        }
        // A null model is cached too, for actions that take no parameters.
        cacheModel(action, prm);
        return prm;

    }

    /**
     * Ignores a null response. acceptingNotes is updated before anything is printed, so the next
     * toggle follows what the device last reported. Only the first entry of each status list is
     * printed.
     */
    private void onStatusRsp(Status statusRsp) {
        if (statusRsp != null) {
            acceptingNotes = statusRsp.isAcceptingNotes();
            println("Note Path State", statusRsp.getNotePathState().toString());
            List<EBDSStatus> statuses = statusRsp.getStatuses();
            println("Status", statuses.get(0).toString());
            List<DeviceStatus> deviceStatuses = statusRsp.getDeviceStatuses();
            println("Device Status", deviceStatuses.get(0).toString());
            println("Firmware Version", String.valueOf(statusRsp.getFirmwareVersion()));
            println("Accepting Notes?", acceptingNotes ? "Yes" : "No");
        }
    }

    private void getStatus() {
        try {
            onStatusRsp(device.getStatus());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    private void disable() {
        println("Disabling note acceptance.");
        try {
            onStatusRsp(device.disable());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    private void enable() {
        println("Enabling note acceptance.");
        try {
            onStatusRsp(device.enable());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }



    /**
     * The direction comes from the cached flag, not from a fresh status query, so it depends on
     * the last status this executor saw.
     */
    private void toggleEnabled() {
        if (acceptingNotes) {
            disable();
        } else {
            enable();
        }
    }

    /**
     * Prints nothing on success; command failures are reported through handleAPICommandException.
     */
    private void resetMechanicalPath() {
        try {
            device.resetMechanicalPath();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
    }

    private void getCapabilities() {
        try {
            ArrayList<Capability> deviceCaps = device.getCapabilities();
            deviceCaps.forEach(this::println);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    private void getCompletedNoteTable() {
        try {
            // Both remote reads happen before the cache is cleared, so if either throws, the
            // previous noteTable is left intact.
            NoteTable noteTable = device.getCompleteNoteTable();
            ArrayList<Denomination> inhibited = device.getInhibitedNotes();
            this.noteTable.clear();
            noteTable.getNoteTable().forEach(denomination -> {
                this.noteTable.add(denomination);
                // The Inhibited mark comes from contains, which compares entries of the inhibited
                // list by equals.
                println(denomination.toString(), (inhibited.contains(denomination)) ? "Inhibited" : "Not Inhibited");
            });
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Builds the inhibits prompt only when no cached model exists; otherwise the cached one is
     * returned unchanged, even if noteTable or noteInhibits have changed since. The choices are
     * the distinct toString values in table order, and the indices are worked out against the
     * distinct Denomination objects. For example, a table of A, A, B gives choices "A","B", and
     * with noteInhibits holding B the selected indices are [1]. The two lists line up only while
     * denominations with equal strings are themselves equal.
     */
    private synchronized CommandParamsModel getNoteInhibitsModel(IDeviceAction action) {
        CommandParamsModel model;
        if ((model = getCachedModel(action)) == null) {
            model = new CommandParamsModel();
            ArrayList<Object> arrCurr = new ArrayList<>();
            noteTable.stream()
                    .filter(entry -> !arrCurr.contains(entry.toString()))
                    .forEachOrdered(entry -> arrCurr.add(entry.toString()));
            CommandParamsModel.ParamDefinition notes = model.addParam();
            notes.setPromptName("Notes to Inhibit");
            notes.setType(CommandParamsModel.ParamType.LIST);
            notes.setChoiceArray(arrCurr);

            ArrayList<Denomination> shortTable = new ArrayList<>();
            noteTable.stream()
                    .filter(denom -> !shortTable.contains(denom))
                    .forEachOrdered(shortTable::add);
            notes.setIndices(getSelectedIndices(shortTable, noteInhibits));
            notes.setToolTipText(INHIBITS_TOOL_TIP);
        }
        cacheModel(action, model);
        return model;
    }

    /**
     * Returns the positions in base of the entries that selected contains, in base order. The
     * array length is selected.size(). For example, base [A,B,C] with selected [C,A] gives [0,2].
     */
    private static int[] getSelectedIndices(ArrayList<Denomination> base, ArrayList<Denomination> selected) {
        int selectIdx[];
        if (selected == null) {
            return new int[0];
        }
        if (selected.size() == 0) {
            selectIdx = new int[0];
        } else {
            selectIdx = new int[selected.size()];
        }
        int i = 0, j = 0;

        // i counts positions in base, and j is the next free slot in the result.
        for (Denomination denom : base) {
            if (selected.contains(denom)) {
                selectIdx[j] = i;
                j++;
            }
            i++;
        }
        return selectIdx;
    }

    /**
     * Maps each selected index back to its choice string and parses it with
     * Denomination.fromString, so the choice strings must be ones that fromString accepts. An
     * empty selection sends an empty list to the device.
     */
    private void setInhibitedNotes(CommandParamsModel prm) {
        CommandParamsModel.ParamDefinition pd = prm.get(0);
        ArrayList<String> selections = new ArrayList<>();
        int[] indices = pd.getIndices();
        for (int x : indices) {
            String currencyString = (String) pd.getChoiceArray().get(x);
            selections.add(currencyString);
        }
        ArrayList<Denomination> inhibitDenoms = new ArrayList<>();
        for (String str : selections) {
            inhibitDenoms.add(Denomination.fromString(str));
            // Prints each denomination as inhibited before the device call is made.
            println(str, "Inhibited");
        }
        try {
            device.setInhibitedNotes(inhibitDenoms);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
        // Runs after the device call, even when that call raised RemoteException, so the next
        // prompt preselects these denominations.
        noteInhibits = new ArrayList<>(inhibitDenoms);
    }

    /**
     * Prints the device's lifetime counters, one labeled line each.
     */
    private void getLifeTimeTotals() {
        try {
            LifeTimeTotals lifeTimeTotals = device.getLifeTimeTotals();
            println("Total operating hours:", lifeTimeTotals.getTotalOperatingHours());
            println("Total motor starts:", lifeTimeTotals.getTotalMotorStarts());
            println("Total documents escrowed:", lifeTimeTotals.getTotalDocumentsReachingEscrow());
            println("Total documents recognized:", lifeTimeTotals.getTotalDocumentsRecognized());
            println("Total documents validated:", lifeTimeTotals.getTotalDocumentsValidated());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints each counter from the performance measures audit under its own label.
     */
    private void getPerformanceMeasuresAudit() {
        try {
            PerformanceMeasuresAudit audit = device.getPerformanceMeasuresAudit();
            println("Cross Channel 0 Rejects:", audit.getTotalCrossChannelZeroRejects());
            println("Cross Channel 1 Rejects:", audit.getTotalCrossChannelOneRejects());
            println("All Jams:", audit.getTotalJams());
            println("Jam Recovery Effects:", audit.getTotalJamRecoveryEfforts());
            println("Reject Attempts with Jam:", audit.getRejectAttemptJams());
            println("Stacker Jams:", audit.getStackerJams());
            println("Jams w/o Recovery Enabled:", audit.getRecoveryDisabledJams());
            println("Out of Service Conditions:", audit.getOutOfServiceCount());
            println("Out of Order Conditions:", audit.getOutOfOrderCount());
            println("Operating Hours:", audit.getTotalOperatingHours());
            println("Docs too Long:", audit.getDocumentsTooLong());
            println("Docs too Short:", audit.getDocumentsTooShort());
            println("Docs Failed to Escrow:", audit.getDocumentsFailingToEscrow());
            println("Calibrations:", audit.getCalibrationCount());
            println("Resets:", audit.getResetCount());
            println("Flash Download Attempts:", audit.getFlashDownloadAttempts());
            println("Cassette Full Conditions:", audit.getCassetteFullCount());
            println("Cassette Removed Conditions:", audit.getCassetteRemovals());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints each counter from the quality performance measures audit under its own label.
     */
    private void getQualityPerformanceMeasuresAudit() {
        try {
            QualityPerformanceMeasuresAudit audit = device.getQualityPerformanceMeasuresAudit();
            println("Hundred-note acceptance rate:", audit.getHundredNoteAcceptanceRate());
            println("Motor starts:", audit.getMotorStarts());
            println("Total documents stacked:", audit.getTotalDocumentsStacked());
            println("Total documents escrowed:", audit.getTotalDocumentsEscrowed());
            println("Total documents recognized:", audit.getTotalDocumentsRecognized());
            println("Total documents validated:", audit.getTotalDocumentsValidated());
            println("Documents rejected even with recognition:", audit.getDocumentsRejectedEvenWithRecognition());
            println("Documents rejected by security measures:", audit.getDocumentsRejectedBySecurityMeasures());
            println("Documents rejected by disabled orientations:", audit.getDocumentsRejectedByDisabledOrientations());
            println("Documents rejected by inhibition:", audit.getDocumentsRejectedByInhibition());
            println("Documents rejected by fast feed errors:", audit.getDocumentsRejectedByFastFeedErrors());
            println("Documents inserted while disabled:", audit.getDocumentsInsertedWhileDisabled());
            println("Documents returned by the host:", audit.getDocumentsReturnedByHost());
            println("Barcodes Decoded:", audit.getBarcodesDecoded());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the acceptor type exactly as the device returns it.
     */
    private void getAcceptorType() {
        try {
            println("Acceptor Type", device.getAcceptorType());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the serial number exactly as the device returns it.
     */
    private void getSerialNumber() {
        try {
            println("Serial Number", device.getSerialNumber());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Joins the currency codes with commas inside brackets. For example, two currencies print as
     * "[X,Y]", and an empty list prints "[]".
     */
    private void getRecognizedCurrencies() {
        try {
            ArrayList<Currency> currencies = device.getRecognizedCurrencies();
            String csvCurrencyCodes = currencies.stream()
                    .map(currency -> currency.getCurCode().toString())
                    .collect(Collectors.joining(","));
            println("Recognized currencies", String.format("[%s]", csvCurrencyCodes));
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints nothing for a null part number; otherwise it prints the value from combine() under
     * the given label.
     */
    private void displayPartNumberId(String label, PartNumberId partNumberId) {
        if (partNumberId != null) {
            println(label, partNumberId.combine());
        }
    }

    /**
     * Prints the application ID through displayPartNumberId.
     */
    private void getApplicationId() {
        try {
            displayPartNumberId("Application ID", device.getApplicationId());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the application part number through displayPartNumberId.
     */
    private void getApplicationPartNumber() {
        try {
            displayPartNumberId("Application Part Number", device.getApplicationPartNumber());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the boot part number through displayPartNumberId.
     */
    private void getBootPartNumber() {
        try {
            displayPartNumberId("Boot Part Number", device.getBootPartNumber());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the currency variant ID through displayPartNumberId.
     */
    private void getCurrencyVariantId() {
        try {
            displayPartNumberId("Currency Variant ID", device.getCurrencyVariantId());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Prints the currency variant part number through displayPartNumberId.
     */
    private void getCurrencyVariantPartNumber() {
        try {
            displayPartNumberId("Currency Variant Part Number", device.getCurrencyVariantPartNumber());
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Asks the device to return the note and shows the resulting status, which also updates
     * acceptingNotes.
     */
    private void returnNote() {
        try {
            onStatusRsp(device.returnNote());
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
    }

    /**
     * Asks the device to stack the note and shows the resulting status, which also updates
     * acceptingNotes.
     */
    private void stackNote() {
        try {
            onStatusRsp(device.stackNote());
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
    }

    @Override
    public void onShutdown() {
        // disable note acceptance
        try {
            // The returned status is discarded, so acceptingNotes is not updated here.
            device.disable();
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }
}
