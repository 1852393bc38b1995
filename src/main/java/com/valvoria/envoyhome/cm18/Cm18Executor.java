/*
 * Console front end for a CM18 cash device: it registers the device actions, turns device events
 * into printed lines and tables, and prints each action's result once that action completes. The
 * constructor registers every action through addAction, which also files session-aware and
 * cassette-aware actions into their own lists so session callbacks and cash-data refreshes reach
 * them. When an action finishes, onCompletion finds it by name, lets it display its own result,
 * then switches on the same name to a formatter that reads the result from the field kept for that
 * action. After every completion or exception, each registered action is told onChange so it can
 * refresh.
 */
package com.valvoria.envoyhome.cm18;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.enumtypes.CM18CassetteEnabled;
import com.valvoria.envoy.api.enumtypes.cm18.Sensor;
import com.valvoria.envoy.api.enumtypes.cm18.Switch;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.BagStatusEventData;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteStatus;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.CM18EmptyAndResetCassetteResponse;
import com.valvoria.envoy.api.iface.CM18EnableCassetteRsp;
import com.valvoria.envoy.api.iface.CM18EventData;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusChangeEventData;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.CM18FillRsp;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.CM18LoadCurrencyDefinitionRsp;
import com.valvoria.envoy.api.iface.CM18MessageRsp;
import com.valvoria.envoy.api.iface.CM18ModuleStatus;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.CM18UnitCoverButtonStateRsp;
import com.valvoria.envoy.api.iface.CM18WithdrawalRsp;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.iface.ProgressEventData;
import com.valvoria.envoy.cm18.FirmwareSuiteVersionsRsp;
import com.valvoria.envoy.cm18.ModuleStatus;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;
import com.valvoria.envoy.cm18.responses.DenomConfig;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.Table;
import com.valvoria.envoyhome.cm18.actions.AcceptDeposit;
import com.valvoria.envoyhome.cm18.actions.ChangePassword;
import com.valvoria.envoyhome.cm18.actions.CloseSession;
import com.valvoria.envoyhome.cm18.actions.Cm18Action;
import com.valvoria.envoyhome.cm18.actions.Cm18CassettesAction;
import com.valvoria.envoyhome.cm18.actions.Cm18SessionAction;
import com.valvoria.envoyhome.cm18.actions.ConfigureCassette;
import com.valvoria.envoyhome.cm18.actions.Deposit;
import com.valvoria.envoyhome.cm18.actions.EmptyAndResetCassette;
import com.valvoria.envoyhome.cm18.actions.EnableCassette;
import com.valvoria.envoyhome.cm18.actions.EnableUsb;
import com.valvoria.envoyhome.cm18.actions.ForceReset;
import com.valvoria.envoyhome.cm18.actions.GetAvailableCurrencies;
import com.valvoria.envoyhome.cm18.actions.GetCashData;
import com.valvoria.envoyhome.cm18.actions.GetConfig;
import com.valvoria.envoyhome.cm18.actions.GetDepositTotals;
import com.valvoria.envoyhome.cm18.actions.GetExtendedStatus;
import com.valvoria.envoyhome.cm18.actions.GetFirmwareVersions;
import com.valvoria.envoyhome.cm18.actions.GetModelNumber;
import com.valvoria.envoyhome.cm18.actions.GetOptionOneConfig;
import com.valvoria.envoyhome.cm18.actions.GetSerialNumber;
import com.valvoria.envoyhome.cm18.actions.GetUnitCoverButtonState;
import com.valvoria.envoyhome.cm18.actions.GetWithdrawBundleSize;
import com.valvoria.envoyhome.cm18.actions.InjectCommand;
import com.valvoria.envoyhome.cm18.actions.LoadCurrencyDefinition;
import com.valvoria.envoyhome.cm18.actions.OpenSession;
import com.valvoria.envoyhome.cm18.actions.ReadDateTime;
import com.valvoria.envoyhome.cm18.actions.SetActiveBanks;
import com.valvoria.envoyhome.cm18.actions.SetBankConfig;
import com.valvoria.envoyhome.cm18.actions.SetClock;
import com.valvoria.envoyhome.cm18.actions.SetConfig;
import com.valvoria.envoyhome.cm18.actions.SetWithdrawBundleSize;
import com.valvoria.envoyhome.cm18.actions.Withdraw;
import com.valvoria.envoyhome.cm18.listeners.SessionListener;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.models.DeviceAction;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements SessionListener so that OpenSession and CloseSession, which the constructor hands
 * this executor, can report session changes back; those reports are then fanned out to every
 * session-aware action.
 */
public class Cm18Executor extends Executor implements SessionListener {

    protected static final String AFTER = "After";
    protected static final String BEFORE = "Before";
    protected static final String CASSETTE = "Cassette";
    protected static final String CONFIGURATION = "Configuration";
    protected static final String DASH = " - ";
    protected static final String DENOMINATION = "Denomination";
    protected static final String DEPOSIT_STR = "Deposit";
    protected static final String DEPOSITED = "Deposited";
    protected static final String DETAILS = "Details";
    protected static final String OK = "OK";
    protected static final String REPLY_CODE = "Reply Code";
    protected static final String REPLY_CODE_COLON = "Reply Code: ";
    protected static final String REQUESTED = "Requested";
    protected static final String RESPONSE_NOT_RECEIVED = "Response not received.";
    protected static final String SPACE = " ";
    protected static final String TOTAL = "Total";
    protected static final String QUANTITY = "Quantity";
    protected static final String TOTAL_CAPACITY = "Total Capacity";
    protected static final String MESSAGE = "Message";
    protected static final String OPTION_ONE_CONFIG = "Option One Configuration";
    protected static final String TCDL = "Timeout connect/disconnect LAN";
    protected static final String ETCDA = "Enable time control dispense amount";
    protected static final String EBFL = "Enable bag full logic";
    protected static final String EBBEB = "Enable booking open by external button";
    protected static final String ENABLED = "Enabled";
    protected static final String BUSY = "BUSY";
    private static final String NOT_APPLICABLE = "N/A";
    private static final String ACCEPT_DEP = "Accept Deposit";
    private static final String ACTUAL = "Actual";
    private static final String ARROW = "-->";
    private static final String DEPOSITS = "Deposits";
    private static final String EMPTY = "empty" ;
    private static final String ERROR = "Error: ";
    /**
     * Format of one event line: event name, current status, numeric status code, then a newline.
     * extractEvents concatenates these lines and getStatusMessages splits them apart again on that
     * newline.
     */
    private static final String EVENT_DATA_ENTRY = "%s - %s - %d%s";
    private static final String GET_DEP_TOTALS = "Get Deposit Totals";
    private static final String MULTI = "Multi";
    private static final String NEWLINE = "\n";
    private static final String NONE = "NONE";
    private static final String NOT_EMPTY = "not empty";
    private static final String PERIOD = ".";
    private static final String ATTEMPTED_CLOCK = "Attempted new";
    private static final String FIRMWARE_VERSIONS = "Firmware Versions: ";
    private static final String RESPONSE = "Response:";
    private static final String EQUALS = "=";
    private static final String FILEPATH = "File Path:";
    private static final String TIMESTART = "Start:";
    private static final String TIMEFINISH = "Finish:";
    private static final String TIMEELAPSED = "Elapsed:";
    private static final String MODULE = "Module";
    private static final String MODULE_NAME = "Module Name";

    /**
     * Actions whose results onCompletion reads back. Each field is assigned inside the
     * constructor's addAction call, so all of them are set once construction finishes.
     */
    private GetCashData getCashData;

    private Deposit deposit;
    private GetDepositTotals getDepositTotals;
    private AcceptDeposit acceptDeposit;
    private Withdraw withdraw;
    private ChangePassword changePassword;
    private GetExtendedStatus getExtendedStatus;
    private EnableCassette enableCassette;
    private EmptyAndResetCassette emptyAndResetCassette;
    private ConfigureCassette configureCassette;
    private GetUnitCoverButtonState getUnitCoverButtonState;
    private GetSerialNumber getSerialNumber;
    private SetClock setClock;
    private GetFirmwareVersions getFirmwareVersions;
    private InjectCommand injectCommand;
    private GetOptionOneConfig getOptionOneConfig;
    private LoadCurrencyDefinition loadCurrencyDefinition;
    private SetConfig setConfig;
    private GetConfig getConfig;
    private SetBankConfig setBankConfig;
    private ReadDateTime readDateTime;
    private ForceReset forceReset;

    /**
     * Every registered action, in registration order. getAction returns the first one whose name
     * matches, so an action registered later under an existing name would never be found by name.
     */
    private List<Cm18Action> actions = new ArrayList<>(0);
    /**
     * Actions that also implement Cm18SessionAction; only these receive onSessionOpened and
     * onSessionClosed.
     */
    private List<Cm18SessionAction> sessionActions = new ArrayList<>(0);
    /**
     * Actions that also implement Cm18CassettesAction; only these receive the cassette list each
     * time onCashDataRefreshed runs.
     */
    private List<Cm18CassettesAction> cassettesActions = new ArrayList<>(0);

    /**
     * The order of the addAction calls below sets the order that getDeviceActions returns and the
     * order of name lookup. Assigning a field inside the call keeps a typed reference to the same
     * instance, which onCompletion needs in order to read typed results.
     */
    public Cm18Executor(ICM18Device cm18, ConsoleOutput co) {
        super(co);

        addAction(new OpenSession(cm18, this));
        addAction(new CloseSession(cm18, this));
        addAction(deposit = new Deposit(cm18));
        addAction(acceptDeposit = new AcceptDeposit(cm18));
        addAction(getDepositTotals = new GetDepositTotals(cm18));
        addAction(getCashData = new GetCashData(cm18));
        addAction(withdraw = new Withdraw(cm18));
        addAction(changePassword = new ChangePassword(cm18));
        addAction(getExtendedStatus = new GetExtendedStatus(cm18));
        addAction(new GetAvailableCurrencies(cm18));
        addAction(enableCassette = new EnableCassette(cm18));
        addAction(emptyAndResetCassette = new EmptyAndResetCassette(cm18));
        addAction(configureCassette = new ConfigureCassette(cm18));
        addAction(getUnitCoverButtonState = new GetUnitCoverButtonState(cm18));
        addAction(getSerialNumber = new GetSerialNumber(cm18));
        addAction(new GetWithdrawBundleSize(cm18));
        addAction(new SetWithdrawBundleSize(cm18));
        addAction(new GetModelNumber(cm18));
        addAction(setClock = new SetClock(cm18));
        addAction(readDateTime = new ReadDateTime(cm18));
        addAction(getFirmwareVersions = new GetFirmwareVersions(cm18));
        addAction(injectCommand = new InjectCommand(cm18));
        addAction(getOptionOneConfig = new GetOptionOneConfig(cm18));
        addAction(loadCurrencyDefinition = new LoadCurrencyDefinition(cm18));
        addAction(new EnableUsb(cm18));
        addAction(new SetActiveBanks(cm18));
        addAction(setConfig = new SetConfig(cm18));
        addAction(getConfig = new GetConfig(cm18));
        addAction(setBankConfig = new SetBankConfig(cm18));
        addAction(forceReset = new ForceReset(cm18));
    }

    /**
     * A null action is ignored. An action implementing both Cm18SessionAction and
     * Cm18CassettesAction is added to both sublists, and every list keeps insertion order.
     */
    protected void addAction(Cm18Action action) {
        if (action != null) {
            this.actions.add(action);
            if (action instanceof Cm18SessionAction) {
                this.sessionActions.add((Cm18SessionAction) action);
            }
            if (action instanceof Cm18CassettesAction) {
                this.cassettesActions.add((Cm18CassettesAction) action);
            }
        }
    }

    /**
     * Builds one formatted event line. A non-empty event is used as the name. An empty event marks
     * a plain status change, and the name then comes from the BUSY transition instead.
     */
    protected String getEventDataEntry(String event, CM18EventData eventData) {
        String eventName = event;
        String currentStatus = eventData.getCurrentStatus();
        int statusCode = eventData.getStatusCode();

        // Example: previous status BUSY and current status anything else gives BUSY_EXITED.
        // Non-BUSY to BUSY gives BUSY_ENTERED. Any other change, where neither side or both sides
        // are BUSY, gives STATUS_CHANGED.
        if (eventName.isEmpty()) {
            if (!BUSY.equals(eventData.getPreviousStatus()) && BUSY.equals(eventData.getCurrentStatus())) {
                eventName = "BUSY_ENTERED";
            }
            else if (BUSY.equals(eventData.getPreviousStatus()) && !BUSY.equals(eventData.getCurrentStatus())) {
                eventName = "BUSY_EXITED";
            }
            else {
                eventName = "STATUS_CHANGED";
            }
        }

        // With eventName BUSY_EXITED, a current status S and code 5, the result is "BUSY_EXITED -
        // S - 5" followed by a newline.
        return String.format(EVENT_DATA_ENTRY, eventName, currentStatus, statusCode, NEWLINE);
    }

    /*
    Parses the supplied CM18EventData object and extracts the contained information into a formatted string.
     */
    protected String extractEvents(CM18EventData eventData) {
        // Each component below uses an if/else-if pair, so at most one line per component is
        // added. If both flags of a pair are set, the opened/added/on line wins.
        StringBuilder events = new StringBuilder();
        String currentStatus = eventData.getCurrentStatus();

        // The generic status line is added only when the status text differs from the previous
        // one. getPreviousStatus must be non-null here because equals is called on it.
        if (!eventData.getPreviousStatus().equals(currentStatus)) {
            events.append(getEventDataEntry("", eventData));
        }

        // Is the device now locked?
        if (eventData.nowLocked()) {
            events.append(getEventDataEntry("CM18 Device is now locked.", eventData));
        }
        else if (eventData.nowUnlocked()) {
            events.append(getEventDataEntry("CM18 Device is now unlocked.", eventData));
        }

        // Obtain the safe door information from the event data.
        if (eventData.safeDoorOpened()) {
            events.append(getEventDataEntry("Safe door opened", eventData));
        }
        else if (eventData.safeDoorClosed()) {
            events.append(getEventDataEntry("Safe door closed", eventData));
        }

        // Obtain the cassette tray information from the event data.
        if (eventData.cassetteTrayOpened()) {
            events.append(getEventDataEntry("Cassette tray opened", eventData));
        }
        else if (eventData.cassetteTrayClosed()) {
            events.append(getEventDataEntry("Cassette tray closed", eventData));
        }

        // Obtain the cover information from the event data.
        if (eventData.coverOpened()) {
            events.append(getEventDataEntry("Cover opened", eventData));
        }
        else if (eventData.coverClosed()) {
            events.append(getEventDataEntry("Cover closed", eventData));
        }

        // Obtain the feeder information from the event data.
        if (eventData.feederOpened()) {
            events.append(getEventDataEntry("Feeder opened", eventData));
        }
        else if (eventData.feederClosed()) {
            events.append(getEventDataEntry("Feeder closed", eventData));
        }

        // Obtain the input slot information from the event data.
        if (eventData.noteAddedToInput()) {
            events.append(getEventDataEntry("Input slot not empty", eventData));
        }
        else if (eventData.notesRemovedFromInput()) {
            events.append(getEventDataEntry("Input slot empty", eventData));
        }

        // Obtain the reject slot information from the event data.
        if (eventData.noteAddedToReject()) {
            events.append(getEventDataEntry("Reject slot not empty", eventData));
        }
        else if (eventData.notesRemovedFromReject()) {
            events.append(getEventDataEntry("Reject slot empty", eventData));
        }

        // Obtain the output slot information from the event data.
        if (eventData.noteAddedToLeftOutput() || eventData.noteAddedToRightOutput()) {
            events.append(getEventDataEntry("Output slot not empty", eventData));
        }
        else if (eventData.notesRemovedFromLeftOutput() || eventData.notesRemovedFromRightOutput()) {
            events.append(getEventDataEntry("Output slot empty", eventData));
        }

        // Obtain the left external book button information from the event data.
        if (eventData.leftExternalBookButtonTurnedOn()) {
            events.append(getEventDataEntry("Left external book button on", eventData));
        }
        else if (eventData.leftExternalBookButtonTurnedOff()) {
            events.append(getEventDataEntry("Left external book button off", eventData));
        }

        // Obtain the right external book button information from the event data.
        if (eventData.rightExternalBookButtonTurnedOn()) {
            events.append(getEventDataEntry("Right external book button on", eventData));
        }
        else if (eventData.rightExternalBookButtonTurnedOff()) {
            events.append(getEventDataEntry("Right external book button off", eventData));
        }

        // Obtain the pocket slot information from the event data.
        if (eventData.suspectNoteDetected()) {
            events.append(getEventDataEntry("Pocket slot not empty", eventData));
        }
        else if (eventData.suspectNotesRemoved()) {
            events.append(getEventDataEntry("Pocket slot empty", eventData));
        }

        // The returned String is taken before the builder is cleared, so clearing it does not
        // affect the result.
        String linedEvents = events.toString();
        events.setLength(0);

        return linedEvents;
    }

    private List<String> getStatusMessages(CM18EventData eventData) {
        // split drops trailing empty strings, so each element is one event line. If no line was
        // produced, split of the empty string returns a single empty element, which processEvent
        // prints as one blank line.
        return Arrays.asList(extractEvents(eventData).split(NEWLINE));
    }

    /**
     * Prints only the parts whose changed flag is set, one println per changed item. Bag and
     * operative bag statuses are printed through their own toString.
     */
    private void printBagStatusChange(BagStatusEventData bagData) {
        if (bagData.isBagStatusChanged()) {
            println(bagData.getBagStatus().toString());
        }
        if (bagData.isOperativeBagStatusChanged()) {
            println(bagData.getOperativeBagStatus().toString());
        }
        if (bagData.isSwitchLinearStatusChanged()) {
            println(Switch.SWITCH_LINEAR.toString() + (bagData.getSwitchLinearStatus() ? " present" : " not present"));
        }
        // Every Sensor constant is checked. The handle sensor is reported as open/closed, and all
        // other sensors as present/not present.
        for (Sensor sensor : Sensor.values()) {
            if (bagData.isSensorStatusChanged(sensor)) {
                String str = sensor.toString();
                if (sensor.equals(Sensor.HANDLE_SENSOR)) {
                    str += bagData.getSensorStatus(sensor) ? " open" : " closed";
                } else {
                    str += bagData.getSensorStatus(sensor) ? " present" : " not present";
                }
                println(str);
            }
        }
    }

    private String yesNo(boolean ynValue) {
        return ynValue ? "Yes" : "No";
    }

    /**
     * When isYesNo is true, both values must be non-null Booleans: they are cast and rendered as
     * Yes or No. Otherwise the objects are placed in the row unchanged.
     */
    private void addTableRow(Table statusTable, String field, Object previous, Object current, boolean isYesNo) {
        Object fPrevious = isYesNo ? yesNo((Boolean) previous) : previous;
        Object fCurrent = isYesNo ? yesNo((Boolean) current) : current;
        statusTable.addRow(field, fPrevious, fCurrent);
    }

    /**
     * Builds the shared Field/Previous/Current table. The cassette status type is accepted too,
     * since printCassetteStatusChange passes it here. A null previous status means the module is
     * reported for the first time: the Previous column is left blank and Present is shown as No.
     */
    private Table createStatusChangeTable(String changeType, CM18ModuleStatus previous, CM18ModuleStatus current) {
        final String BLANK = "";
        Table details = new Table("Field", "Previous", "Current");
        details.setTitle(String.format("%s Status Change Details", changeType));
        details.toggleCentered();
        if (previous == null) {
            addTableRow(details, MODULE_NAME, BLANK, current.getModuleName(),false);
            addTableRow(details, MODULE, BLANK, current.getModuleId(), false);
            addTableRow(details, "Present", false, current.isPresent(), true);
            addTableRow(details, "Status", BLANK, current.getStatus(), false);
        } else {
            addTableRow(details, MODULE_NAME, previous.getModuleName(),current.getModuleName(),false);
            addTableRow(details, MODULE, previous.getModuleId(), current.getModuleId(), false);
            addTableRow(details, "Present", previous.isPresent(), current.isPresent(), true);
            addTableRow(details, "Status", previous.getStatus(), current.getStatus(), false);
        }
        return details;
    }

    /**
     * Module changes need only the four rows of the shared table, so it is printed as built.
     */
    private void printModuleStatusChange(CM18ModuleStatus previous, CM18ModuleStatus current) {
        println(createStatusChangeTable("Module", previous, current));
    }

    /**
     * Starts from the module table and then adds the three cassette-only rows, using the same rule
     * that a null previous status leaves the previous column blank or shows No.
     */
    private void printCassetteStatusChange(CM18CassetteStatus previous, CM18CassetteStatus current) {
        Table details = createStatusChangeTable(CASSETTE, previous, current);
        if (previous == null) {
            addTableRow(details, "Expected Module", "", current.getExpectedModuleId(), false);
            addTableRow(details, "Switched On", false, current.isSwitchedOn(), true);
            addTableRow(details, "Wrong Position", false, current.isWrongPosition(), true);
        } else {
            addTableRow(details,"Expected Module", previous.getExpectedModuleId(), current.getExpectedModuleId(),false);
            addTableRow(details, "Switched On", previous.isSwitchedOn(), current.isSwitchedOn(), true);
            addTableRow(details, "Wrong Position", previous.isWrongPosition(), current.isWrongPosition(), true);
        }
        println(details);
    }

    @Override
    public void processEvent(Event evt) {
        // Routes events by type. Status-like events become text lines, comm-link events go to the
        // base executor, bag and extended status changes get their own printers, progress goes to
        // printProgress, and every other type is ignored.
        switch (evt.getEventType()) {
            case STATUS_CHANGE:
            case BUSY_ENTERED:
            case BUSY_EXITED:
            case DEPOSIT_IN_SERVICE:
            case DEPOSIT_OUT_OF_SERVICE:
            case SAFE_IN_SERVICE:
            case SAFE_OUT_OF_SERVICE:
            case OUT_OF_SERVICE:
            case IN_SERVICE:
                // For these status-like types, event data that is null prints nothing. Otherwise
                // it must be a CM18EventData for the cast to succeed.
                EventData data = evt.getEventData();
                if (data != null) {
                    CM18EventData cm18Data = (CM18EventData) data;
                    getStatusMessages(cm18Data).forEach(this::println);
                }
                break;
            case COMMLINK_ERROR:
            case COMMLINK_RESTORED:
                super.processEvent(evt);
                break;
            case BAG_STATUS_CHANGE:
                // The bag and extended-status branches expect event data to be present and of the
                // cast type. There is no null check before use.
                BagStatusEventData bagData = (BagStatusEventData) evt.getEventData();
                printBagStatusChange(bagData);
                break;
            case EXTENDED_STATUS_CHANGE:
                CM18ExtendedStatusChangeEventData<?> extendedData = (CM18ExtendedStatusChangeEventData<?>) evt.getEventData();
                // Cassette changes are cast to the cassette status type so the extra cassette rows
                // can be printed. Any other module change uses the generic module table.
                if (extendedData.isCassetteStatusChange()) {
                    CM18CassetteStatus previous = (CM18CassetteStatus) extendedData.getPreviousStatus();
                    CM18CassetteStatus current = (CM18CassetteStatus) extendedData.getCurrentStatus();
                    printCassetteStatusChange(previous, current);
                } else {
                    printModuleStatusChange(extendedData.getPreviousStatus(), extendedData.getCurrentStatus());
                }
                break;
            case PROGRESS:
                printProgress(evt);
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<IDeviceAction> getActions() {
        // For compatability with older style DeviceActions. Not used by CM18.
        return null;
    }

    @Override
    protected boolean performAction(IDeviceAction action) {
        // For compatability with older style DeviceActions. Not used by CM18.
        return false;
    }

    @Override
    public CommandParamsModel getActionParams(IDeviceAction action) {
        // For compatability with older style DeviceActions. Not used by CM18.
        return null;
    }

    /**
     * One row per cassette. Missing cassettes show N/A. Single-denomination cassettes show their
     * first denomination with its count. Multi-denomination cassettes get a header row with
     * capacity, followed by one row per denomination.
     */
    private void printCassetteDetails(CM18CashDataRsp response) {
        Table details = new Table("Cassette", "Enabled", "Configuration", "Denomination", "Quantity", "Total Capacity");
        details.setTitle("Cassette Details");
        details.toggleCentered();
        for (CM18Cassette cassette : response.getCassettes()) {
            MoneyGram mg = cassette.getMoneyGram();
            String enabled = cassette.getEnabled().equals(CM18CassetteEnabled.YES) ? "Y" : "N";
            if (cassette.isMissing()) {
                details.addRow(cassette.getLetter(), enabled, cassette.getConfig(), NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE);
                continue;
            }
            if (!cassette.isMultiDenom()) {
                // A cassette that is present and single-denomination must have at least one
                // denomination in its MoneyGram, because index 0 is read.
                Denomination denom = mg.getDenoms().get(0);
                details.addRow(cassette.getLetter(), enabled, cassette.getConfig(), denom.toString(), mg.getQuantity(denom),
                        cassette.getTotalCapacity());
                continue;
            }
            details.addRow(cassette.getLetter(), enabled, cassette.getConfig(), "", "", cassette.getTotalCapacity());
            for (Denomination mgDenom : mg.getDenoms()) {
                details.addRow("", "", "", mgDenom.toString(), mg.getQuantity(mgDenom), "");
            }
        }
        // A blank separator row, then a Total row. Its Quantity column is
        // response.getDepositCount(), not a sum of the quantities shown above.
        details.addRow("", "", "", "", "", "");
        details.addRow(TOTAL, "", "", "", response.getDepositCount(), "");
        println(details);
    }

    /**
     * Pairs the before and after cassettes by index, so after must be at least as long as before
     * and in the same cassette order. Returns {sum before, sum after, sum deposited}. Example:
     * cassette A going from 10 to 14 adds the row 10, 14, 4 and makes the totals {10, 14, 4}; a
     * second cassette going from 5 to 5 then makes them {15, 19, 4}.
     */
    protected int[] addCassettesToTable(Table table, List<CM18Cassette> before,List<CM18Cassette> after) {
        int totalNotes[] = {0, 0, 0};
        for (int i = 0; i < before.size(); i++) {
            MoneyGram mgB = before.get(i).getMoneyGram();
            MoneyGram mgA = after.get(i).getMoneyGram();
            // Whether a cassette is missing is judged from the before list only. A missing
            // cassette adds N/A cells and no counts.
            if (before.get(i).isMissing()) {
                table.addRow(before.get(i).getLetter(), before.get(i).getConfig(), NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE);
            }
            else if (!before.get(i).isMultiDenom()) {
                Denomination denomination = mgB.getDenoms().get(0);
                int mgCountB = mgB.getQuantity(denomination);
                int mgCountA = mgA.getQuantity(denomination);
                // The deposited value is the after count minus the before count, so it is negative
                // if the count dropped.
                int mgDeposited = mgCountA - mgCountB;
                totalNotes[0] += mgCountB;
                totalNotes[1] += mgCountA;
                totalNotes[2] += mgDeposited;
                table.addRow(before.get(i).getLetter(), before.get(i).getConfig(), denomination.toString(), mgCountB, mgCountA, mgDeposited);
            } else {
                table.addRow(before.get(i).getLetter(), before.get(i).getConfig(), "", "", "", "");
                // Denominations come from the before MoneyGram only. A denomination that first
                // appears after the deposit gets no row and no total.
                for (Denomination denomination : mgB.getDenoms()) {
                    int denomCountB = mgB.getQuantity(denomination);
                    int denomCountA = mgA.getQuantity(denomination);
                    int denomDeposited = denomCountA - denomCountB;
                    totalNotes[0] += denomCountB;
                    totalNotes[1] += denomCountA;
                    totalNotes[2] += denomDeposited;
                    table.addRow("", "", denomination.toString(), denomCountB, denomCountA, denomDeposited);
                }
            }
        }
        return totalNotes;
    }

    /**
     * First section: each cassette's deposited count, plus its first denomination and that
     * denomination's quantity. Second section: multi-cassette deposits per denomination name from
     * getDenoms, or a NONE placeholder when that map is empty. Last, the deposited-notes MoneyGram
     * is printed via printMoneyGram.
     */
    private void displayDepositTotals(CM18DepositTotalsResponse response, String tableTitle) {
        Table totals = new Table("Cassette", CONFIGURATION, QUANTITY, DENOMINATION, QUANTITY);
        totals.setTitle(tableTitle);
        totals.toggleCentered();
        LinkedList<CM18Cassette> cassettes = response.getCassettes();
        HashMap<String,Integer> denoms = response.getDenoms();
        boolean found = false;
        for (CM18Cassette cassette : cassettes) {
            // Every cassette in this response must hold at least one denomination, because index 0
            // is read unconditionally for each one.
            totals.addRow(cassette.getLetter(), cassette.getConfig(), cassette.getDeposited(),
                    cassette.getMoneyGram().getDenoms().get(0).toString(),
                    cassette.getMoneyGram().getQuantity(cassette.getMoneyGram().getDenoms().get(0)));
        }
        totals.addRow("", "", "","","");
        totals.addRow(MULTI, CASSETTE, DEPOSITS + ARROW, "", "");
        // HashMap iteration order is unspecified, so the denomination rows can appear in any
        // order. found records whether at least one row was written.
        for (String denom : denoms.keySet()) {
            totals.addRow("", "", "", denom, denoms.get(denom));
            found = true;
        }
        if(!found) {
            totals.addRow("", "", "", DASH + NONE + DASH, "");
        }
        println(totals);
        printMoneyGram("Deposited notes", response.getDepositedNotes(),false);
    }

    /**
     * The Total row uses the three sums returned by addCassettesToTable, in the order before,
     * after, deposited.
     */
    private void displayDepositResults(List<CM18Cassette> before, List<CM18Cassette> after) {
        Table deposits = new Table("Cassette", CONFIGURATION, "Denomination", BEFORE, AFTER, DEPOSITED);
        deposits.setTitle("Details - Deposit");
        deposits.toggleCentered();
        int totalNotes[] = addCassettesToTable(deposits, before, after);
        deposits.addRow("", "", "", "", "", "");
        deposits.addRow(TOTAL, "", "", totalNotes[0], totalNotes[1], totalNotes[2]);
        println(deposits);
    }


    private String getAdditionalModuleInformation(CM18ModuleStatus moduleStatus) {
        return moduleStatus.isPresent() ? "Module present" : "Module not present";
    }

    /**
     * Builds one descriptive string. Example: a cassette that is present, switched on and in the
     * wrong position, with expected module 3, gives "Module present, switched on, in wrong
     * position (expected cassette 3)".
     */
    private String getAdditionalCassetteInformation(CM18CassetteStatus cassetteStatus) {
        StringBuilder additionalInformation = new StringBuilder();
        additionalInformation.append(getAdditionalModuleInformation(cassetteStatus));
        if (cassetteStatus.isSwitchedOn()) {
            additionalInformation.append(", switched on");
        } else {
            additionalInformation.append(", switched off");
        }
        if (cassetteStatus.isWrongPosition()) {
            additionalInformation.append(", in wrong position (expected cassette ");
            additionalInformation.append(cassetteStatus.getExpectedModuleId());
            additionalInformation.append(")");
        } else {
            additionalInformation.append(", in right position");
        }
        return additionalInformation.toString();
    }

    /**
     * Listeners are notified even when cashData is null; they then get an empty list, so they
     * never receive null. All listeners share the one new list, which holds the same cassette
     * objects as the response.
     */
    protected void onCashDataRefreshed(CM18CashDataRsp cashData) {
        List<CM18Cassette> cassettes = new LinkedList<>();
        if (cashData != null) {
            cassettes.addAll(cashData.getCassettes());
        }
        cassettesActions.forEach(action -> {
            action.onCassettesUpdated(cassettes);
        });
    }

    /**
     * A null result prints nothing. The labels are emphasised when their count is above zero: 2
     * unfit prints "*UNFIT*" with 2, while 0 prints "Unfit" with 0. After the summary, the
     * before/after cassette table is printed.
     */
    private void displayDepositResult(CM18DepositRsp result) {
        if (result != null) {
            int unfitCount = result.getUnfit();
            int rejectedCount = result.getRejected();
            Table summary = new Table(REPLY_CODE,
                    result.getReplyCodeDesc() + DASH + result.getReplyCode());
            summary.setTitle(DEPOSIT_STR);
            summary.addRow(0 < unfitCount ? "*UNFIT*" : "Unfit", unfitCount);
            summary.addRow(0 < rejectedCount ? "*REJECTED*" : "Rejected", rejectedCount);
            println(summary);

            displayDepositResults(result.getCassettesBefore(), result.getCassettesAfter());
        }
    }

    /**
     * Success is decided by the description text being exactly OK, not by the numeric code. Any
     * other description prints a single error line with the description and the code. A null
     * result prints nothing.
     */
    private void displayAcceptAndGetDepTotals(CM18DepositTotalsResponse result, String title) {
        if (result != null) {
            int replyCode = result.getReplyCode();
            String replyDescription = result.getReplyCodeDesc();
            if (OK.equals(replyDescription)) {
                Table header = new Table(REPLY_CODE, OK + DASH + replyCode);
                header.setTitle(title);
                println(header);
                displayDepositTotals(result, DETAILS + DASH + title);
            } else {
                println(ERROR + result.getReplyCodeDesc() + DASH + result.getReplyCode());
            }
        }
    }

    /**
     * Listeners are refreshed after an OK response, an error response or a null result alike. When
     * nothing came back they are reset to an empty cassette list.
     */
    protected void handleGetCashDataResult(CM18CashDataRsp result) {
        if (result != null) {
            int replyCode = result.getReplyCode();
            String replyDescription = result.getReplyCodeDesc();
            if (OK.equals(replyDescription)) {
                println();
                Table header = new Table(REPLY_CODE, OK + DASH + replyCode);
                header.setTitle("Get Cash Data");
                println(header);
                printCassetteDetails(result);
            } else {
                println(ERROR + result.getReplyCodeDesc() + DASH + result.getReplyCode());
            }
        }

        onCashDataRefreshed(result);
    }

    /**
     * The requested counts come from the Withdraw action, not from the response. An empty
     * dispensed MoneyGram is treated as failure and prints the error line, whatever the reply
     * description says.
     */
    private void displayWithdrawResult(CM18WithdrawalRsp result) {
        if (result != null) {
            MoneyGram requestedCounts = this.withdraw.getRequestedWithdrawCounts();
            MoneyGram dispensedCounts = result.getMg();
            if (!dispensedCounts.isEmpty()) {
                Table summary = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
                summary.setTitle("Withdrawal Status");
                summary.addRow(REQUESTED, requestedCounts.getTotalPieces());
                summary.addRow("Dispensed", dispensedCounts.getTotalPieces());
                println(summary);
                Table details = new Table(DENOMINATION, REQUESTED, "Dispensed");
                details.setTitle("Withdrawal");
                details.toggleCentered();
                // Rows are built from dispensed denominations only. A denomination that was
                // requested but not dispensed has no row, though it is still counted in the
                // Requested total above.
                ArrayList<Denomination> denominations = dispensedCounts.getDenoms();
                for (Denomination denomination : denominations) {
                    int requestedCount = requestedCounts.getQuantity(denomination);
                    int dispensedCount = dispensedCounts.getQuantity(denomination);
                    details.addRow(denomination, requestedCount, dispensedCount);
                }
                println(details);
            } else {
                println(ERROR + result.getReplyCodeDesc() + DASH + result.getReplyCode());
            }
        } else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * The result must be non-null; this method has no branch for a missing response.
     */
    private void displayChangePasswordResult(CM18CashDataRsp result) {
        Table table = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
        table.setTitle("Change Password");
        println(table);
    }

    /**
     * The result must be non-null. The raw response text is shown after a blank row, under the
     * reply code.
     */
    private void displayInjectCommandResult(CM18Rsp result) {
        Table table = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
        table.setTitle("Inject command");
        table.addBlankRow();
        table.addRow(RESPONSE, result.getResponse());
        println(table);
    }

    /**
     * This prints the reply code before the description, which is the reverse of most other
     * formatters here. The cassette map keys are formatted with %c, so they must be Character
     * values.
     */
    private void displayGetConfigResult(GetConfigRsp result) {
        if (result != null) {
            println(REPLY_CODE_COLON + result.getReplyCode() + DASH + result.getReplyCodeDescription());
            result.getCassetteConfig().entrySet().stream().forEach(entry -> {
                println(String.format("Cassette %c: %s", entry.getKey(), entry.getValue()));
            });
            println("");
            for (DenomConfig denomConfig : result.getDenominationConfigs()) {
                println("Denomination: " + denomConfig.getDenominationId());
                println("Series Number: " + denomConfig.getSeriesNumber());
                println("Height: " + denomConfig.getHeight());
                println("Enabled: " + denomConfig.isEnabled());
                // Only cassettes whose assignment flag is true are listed, so every printed line
                // ends in true. The filter unboxes each flag, so none may be null.
                denomConfig.getCassetteAssignment().keySet().stream().filter(cass ->
                        denomConfig.getCassetteAssignment().get(cass)).forEachOrdered(cass -> {
                    println("Cassette " + cass + ": " + denomConfig.getCassetteAssignment().get(cass).toString());
                });
                println("");
            }
        } else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    private void displayReadDateTimeResult(DateTimeRsp response) {
        if (response != null) {
            println(REPLY_CODE_COLON + response.getReplyCode() + DASH + response.getReplyCodeDescription());
            // The device reports years as an offset from 2000 and months as 1-based, while
            // Calendar months are 0-based, so a reported month of 1 becomes Calendar month 0.
            // Calendar.Builder is lenient by default, so out-of-range fields roll over instead of
            // throwing.
            Calendar calendar = new Calendar.Builder().setDate(2000 + response.getYear(), response.getMonth() - 1, response.getDay())
                    .setFields(Calendar.HOUR_OF_DAY, response.getHour(), Calendar.MINUTE, response.getMinutes(), Calendar.SECOND, response.getSeconds())
                    .build();
            // Date.toString renders the time in the JVM default time zone, which is also the zone
            // the builder used.
            println("The device time and date is", calendar.getTime().toString());
        } else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * The reply code and the description share one data row under the Reply Code and Message
     * headers.
     */
    private void displaySetConfigResult(CM18MessageRsp result) {
        println();
        if (result != null) {
            Table summary = new Table(REPLY_CODE, MESSAGE);
            summary.setTitle("Set Configuration");
            summary.addRow(result.getReplyCode(), result.getReplyCodeDesc());
            println(summary);
        } else {
            println("Set Configuration");
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    private void displaySetBankConfigResult(CM18Rsp result) {
        if (result != null) {
            println();
            Table table = new Table("Reply code", "Description");
            table.setTitle("Set Bank Configuration");
            table.addRow(result.getReplyCode(), result.getReplyCodeDesc());
            println(table);
        } else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * Modules are listed first, then cassettes, all in one untitled table. Cassette rows carry the
     * extra switch and position text in the last column.
     */
    private void displayGetExtendedStatusResult(CM18ExtendedStatusRsp result) {
        println();
        if (result != null) {
            println(REPLY_CODE_COLON + result.getReplyCodeDesc() + DASH + result.getReplyCode());

            Table table = new Table("Module ID", MODULE_NAME, "Status Code", "Status Description", "Additional information");
            for (CM18ModuleStatus moduleStatus : result.getModuleStatuses()) {
                ModuleStatus status = moduleStatus.getStatus();
                table.addRow(moduleStatus.getModuleId(), moduleStatus.getModuleName(), status.getCode(),
                        status.getDescription(), getAdditionalModuleInformation(moduleStatus));
            }
            for (CM18CassetteStatus cassetteStatus : result.getCassetteStatuses()) {
                ModuleStatus status = cassetteStatus.getStatus();
                table.addRow(cassetteStatus.getModuleId(), cassetteStatus.getModuleName(), status.getCode(),
                        status.getDescription(), getAdditionalCassetteInformation(cassetteStatus));
            }
            println(table);
        }
        else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * Besides printing, this refreshes the cassette listeners from the enable response. A null
     * response refreshes them with an empty list.
     */
    private void handleEnableCassetteResult(CM18EnableCassetteRsp result) {
        println();
        if (result != null) {
            Table summary = new Table(REPLY_CODE, MESSAGE);
            summary.setTitle("Enable Cassette");
            summary.addRow(result.getReplyCode(), result.getReplyCodeDesc());
            println(summary);
        } else {
            println("Enable Cassette");
            println(RESPONSE_NOT_RECEIVED);
        }

        onCashDataRefreshed(result);
    }

    /**
     * The result and its cassette must be non-null. Requested is the total of the starting pieces
     * and Actual is the total dispensed.
     */
    private void displayEmptyAndResetCassetteResult(CM18EmptyAndResetCassetteResponse result) {
        println();
        Table summary = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
        summary.setTitle("Empty Cassette Summary");
        summary.toggleCentered();
        println(summary);

        Table details = new Table(CASSETTE, CONFIGURATION, DENOMINATION, REQUESTED, ACTUAL);
        details.setTitle("Empty Cassette Details");
        details.toggleCentered();
        CM18Cassette cassette = result.getCassette();
        // Multi-nation cassettes show MULTI instead of a denomination. Otherwise the first
        // denomination of the starting notes is shown, so that MoneyGram must not be empty.
        if (cassette.isMultiNation()) {
            details.addRow(cassette.getLetter(), cassette.getConfig(), "MULTI", result.getNotesStarting().getTotalPieces(),
                    result.getNotesDispensed().getTotalPieces());
        }
        else {
            Denomination denom = result.getNotesStarting().getDenoms().get(0);
            details.addRow(cassette.getLetter(), cassette.getConfig(), denom, result.getNotesStarting().getTotalPieces(),
                    result.getNotesDispensed().getTotalPieces());
        }
        println(details);
    }

    /**
     * Only a true result prints; false prints nothing.
     */
    private void displayConfigureCassetteResult(boolean result) {
        if (result) {
            println("Done.");
        }
    }

    private void displayGetUnitCoverButtonStateResult(CM18UnitCoverButtonStateRsp result) {
        println();
        if (result != null) {
            println(REPLY_CODE_COLON + result.getReplyCodeDesc() + DASH + result.getReplyCode());
            // A true flag means open for the cover and feeder, and not empty for the slots.
            println("Cover is " + (result.isCover() ? "open." : "closed."));
            println("Feeder is " + (result.isFeeder() ? "open." : "closed."));
            println("Left slot is " + (result.isLeftSlot() ? NOT_EMPTY + PERIOD : EMPTY + PERIOD));
            println("Right slot is " + (result.isRightSlot() ? NOT_EMPTY + PERIOD: EMPTY + PERIOD));
            println("Reject slot is " + (result.isReject() ? NOT_EMPTY + PERIOD: EMPTY + PERIOD));
            println("Input slot is " + (result.isInput() ? NOT_EMPTY + PERIOD: EMPTY + PERIOD));
        } else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    private void displayGetSerialNumberResult(CM18GetSerialNumberRsp result) {
        println();
        if (result != null) {
            println(REPLY_CODE_COLON + result.getReplyDescription() + DASH + result.getReplyCode());
            println("Serial Number:  " + result.getSerialNumber());
        }
        else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    private void displaySetClockResult(CM18FillRsp result) {
        println();
        if (result != null) {
            Table summary = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
            summary.setTitle("Set Clock");
            // Shows the data that was sent as the new clock value, labelled as attempted, with the
            // reply code in the header.
            summary.addRow(ATTEMPTED_CLOCK, result.getData());
            println(summary);
        }
        else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    private void displayFirmwareVersionsResult(FirmwareSuiteVersionsRsp result) {
        println();
        if (result != null) {
            println(REPLY_CODE_COLON + result.getReplyCodeDescription() + DASH + result.getReplyCode());
            println(FIRMWARE_VERSIONS + result.getFirmwareSuiteVersions());
        }
        else {
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * The three booleans are printed as-is. A null result prints nothing at all, not even a
     * not-received line.
     */
    protected void displayGetOptionOneConfig(CM18OptionOneConfigResponse result) {
        if (result != null) {
            Table summary = new Table(REPLY_CODE,
                    result.getReplyCodeDesc() + DASH + result.getReplyCode());
            summary.setTitle(OPTION_ONE_CONFIG);
            summary.addRow(TCDL, result.isTimeoutLAN());
            summary.addRow(ETCDA, result.isTimeControlDispenseAmountEnabled());
            summary.addRow(EBBEB, result.isBookExternButtonEnabled());
            println();
            println(summary);
        }
    }

    /**
     * The result must be non-null. The table shows the file path and the start, finish and elapsed
     * values that the response reports.
     */
    private void displayLoadCurrencyDefinitionResult(CM18LoadCurrencyDefinitionRsp result) {
        Table table = new Table(REPLY_CODE, result.getReplyCodeDesc() + DASH + result.getReplyCode());
        table.setTitle("Load Currency Definition");
        table.addRow(FILEPATH, result.getFilePath());
        table.addRow(TIMESTART, result.getStart());
        table.addRow(TIMEFINISH, result.getFinish());
        table.addRow(TIMEELAPSED, result.getElapsed());
        println();
        println(table);
    }

    private void displayForceResetResult(CM18Rsp result) {
        println();
        if (result != null) {
            Table summary = new Table(REPLY_CODE, MESSAGE);
            summary.setTitle("Force Reset");
            summary.addRow(result.getReplyCode(), result.getReplyCodeDesc());
            println(summary);
        } else {
            println("Force Reset");
            println(RESPONSE_NOT_RECEIVED);
        }
    }

    /**
     * Returns a new list, so callers cannot add or remove registered actions through it; the
     * action objects themselves are shared.
     */
    @Override
    public List<DeviceAction> getDeviceActions() {
        ArrayList<DeviceAction> actions = new ArrayList<>(this.actions);
        return actions;
    }

    /**
     * A null name returns null. Otherwise this returns the first action whose name matches
     * exactly, case-sensitively, or null when none matches.
     */
    private Cm18Action getAction(String name) {
        return (name == null) ? null : (Cm18Action) this.actions.stream().filter(action -> action.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public DeviceAction getDeviceAction(String deviceActionName) {
        return getAction(deviceActionName);
    }

    @Override
    public void onSessionOpened() {
        // Forwards to the session-aware actions in registration order.
        sessionActions.forEach(action -> action.onSessionOpened());
    }

    @Override
    public void onSessionClosed() {
        sessionActions.forEach(action -> action.onSessionClosed());
    }

    /**
     * When no exception occurred, the action first displays its own result, and then the executor
     * prints its formatted result for the names listed below. Names not listed only get the
     * action's own display. This always returns false.
     */
    @Override
    public boolean onCompletion(String deviceActionName, boolean exceptionEncountered) {
        if (!exceptionEncountered) {
            Cm18Action action = getAction(deviceActionName);
            if (action != null) {
                action.displayResult(getConsoleOutput());
            }
            if (deviceActionName != null) {
                // Each case string must equal the matching action's getName exactly. A name that
                // differs by even one character falls through to default and prints nothing extra.
                switch (deviceActionName) {
                    case DEPOSIT_STR:
                        displayDepositResult(deposit.getResult());
                        break;
                    case ACCEPT_DEP:
                        displayAcceptAndGetDepTotals(acceptDeposit.getResult(), ACCEPT_DEP);
                        break;
                    case GET_DEP_TOTALS:
                        displayAcceptAndGetDepTotals(getDepositTotals.getResult(), GET_DEP_TOTALS);
                        break;
                    case "Get Cash Data":
                        handleGetCashDataResult(getCashData.getResult());
                        break;
                    case "Withdraw":
                        displayWithdrawResult(withdraw.getResult());
                        break;
                    case "Change Password":
                        displayChangePasswordResult(changePassword.getResult());
                        break;
                    case "Get Extended Status":
                        displayGetExtendedStatusResult(getExtendedStatus.getResult());
                        break;
                    case "Enable Cassette":
                        handleEnableCassetteResult(enableCassette.getResult());
                        break;
                    case "Empty and Reset Cassette":
                        displayEmptyAndResetCassetteResult(emptyAndResetCassette.getResult());
                        break;
                    case "Configure Cassette":
                        displayConfigureCassetteResult(configureCassette.getResult());
                        break;
                    case "Get Unit Cover & Button State":
                        displayGetUnitCoverButtonStateResult(getUnitCoverButtonState.getResult());
                        break;
                    case "Get Serial Number":
                        displayGetSerialNumberResult(getSerialNumber.getResult());
                        break;
                    case "Set Clock":
                        displaySetClockResult(setClock.getResult());
                        break;
                    case "Get Firmware Versions":
                        displayFirmwareVersionsResult(getFirmwareVersions.getResult());
                        break;
                    case "Inject Command":
                        displayInjectCommandResult(injectCommand.getResult());
                        break;
                    case "Get Option One Config":
                        displayGetOptionOneConfig(getOptionOneConfig.getResult());
                        break;
                    case "Load CDF":
                        displayLoadCurrencyDefinitionResult(loadCurrencyDefinition.getResult());
                        break;
                    case "Set Config":
                        displaySetConfigResult(setConfig.getResult());
                        break;
                    case "Get Config":
                        displayGetConfigResult(getConfig.getResult());
                        break;
                    case "Set Bank Config":
                        displaySetBankConfigResult(setBankConfig.getResult());
                        break;
                    case "Read Date Time":
                        displayReadDateTimeResult(readDateTime.getResult());
                        break;
                    case "Force Reset":
                        displayForceResetResult(forceReset.getResult());
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs after success and after failure alike, so every action can refresh its state.
        this.actions.forEach(action -> action.onChange());
        return false;
    }

    @Override
    public boolean onCompletion(IDeviceAction deviceAction) {
        // For compatability with older style DeviceActions. Not used by CM18.
        return false;
    }

    @Override
    public void onAPICommandException(String deviceActionName, APICommandException apiCommandException) {
        // The base executor reports the exception first; then every action is told onChange, just
        // as after a completion.
        handleAPICommandException(apiCommandException);
        this.actions.forEach(action -> action.onChange());
    }

    @Override
    public void onRemoteException(String deviceActionName, RemoteException remoteException) {
        // The base executor reports the remote exception, then every action is told onChange.
        handleRemoteException(remoteException);
        this.actions.forEach(action -> action.onChange());
    }

    /**
     * Gives subclasses the most recent cash-data result held by the GetCashData action.
     */
    protected CM18CashDataRsp getCashDataResult() {
        return getCashData.getResult();
    }

    @Override
    public boolean usesNewerDeviceActionStyle() {
        return true;
    }

    /**
     * The event data must be a ProgressEventData. A message containing '=' is read as
     * comma-separated key=value fields: the second field holds lines read and the third holds
     * total lines. For example, "Load,read=40,total=200" prints "Lines: 40/200". Such a message
     * needs at least three fields, each containing '='. Messages without '=' are printed
     * unchanged.
     */
    @Override
    public void printProgress(Event event) {
        ProgressEventData data = (ProgressEventData) event.getEventData();
        String str = data.getMessage();

        if (str.contains(EQUALS)) {
            String[] parts = str.split(",");
            String[] linesRead = parts[1].split(EQUALS);
            String[] totalLines = parts[2].split(EQUALS);

            // Print results
            println("Lines: " + linesRead[1] + "/" + totalLines[1]);
        }
        else {
            println(str);
        }
    }
}
