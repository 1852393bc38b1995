package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.enumtypes.cm18.BagStatus;
import com.valvoria.envoy.api.enumtypes.cm18.OperativeBagStatus;
import com.valvoria.envoy.api.enumtypes.cm18.Sensor;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.BagStatusEventData;
import com.valvoria.envoy.api.iface.CM18CassetteStatus;
import com.valvoria.envoy.api.iface.CM18EventData;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusChangeEventData;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.CM18ModuleStatus;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.cashdrv.command.cm.data.BagAndSwitchesStatus;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsState;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsStateB;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.devices.DeviceState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to hold the state of a CM18 device as well as provide logic for detecting status and slot
 * changes.
 *
 */
public class Cm18State extends DeviceState
{
    /**
     * Operator session flag; sessionClosed clears it but keeps sessionOperatorId, so the last
     * operator id stays readable after close.
     */
    private boolean sessionOpen;
    private char sessionOperatorId;

    /**
     * Set by any detected field change and cleared only by fireDetectedStatusChangeEvents or by
     * the BUSY enter/exit handling, so one STATUS_CHANGE event covers every change since the last
     * fire.
     */
    private boolean statusChanged;
    private boolean isSlotEvent;
    /**
     * Starts empty so the first status reply always counts as a change; an empty lastStatus
     * followed by "OK" also triggers COMMLINK_RESTORED.
     */
    private String lastStatus = "";
    private boolean lastSafeDoorOpen;
    private boolean lastCassetteTrayOpen;
    private boolean lastCoverOpen;
    private boolean lastFeederOpen;
    private boolean lastInputSlotBusy;
    private boolean lastRejectSlotBusy;
    private boolean lastLeftSlotBusy;
    private boolean lastRightSlotBusy;
    private boolean lastLeftExtBookBtnOn;
    private boolean lastRightExtBookBtnOn;
    private boolean lastPocketSlotBusy;
    private boolean lastLockedState;

    private boolean outOfService;
    private boolean depositOutOfService;
    private boolean safeOutOfService;
    private boolean cmLocked;

    // Added for extended status change events
    private Map<String, CM18ModuleStatus> lastModuleStatusMap = new LinkedHashMap<>();
    /**
     * Pending extended-status events, filled by detectExtendedStatusChanges and drained by
     * fireDetectedExtendedStatusChangeEvents.
     */
    private List<CM18ExtendedStatusChangeEventData<?>> moduleStatusEventDataList = new ArrayList<>(0);


    // Proto-specific
    private int cassetteNumberProto;  // This is the number of slots present in the CM
    /**
     * Shared, lazily created event data reused across polls; every setter records a
     * previous/current pair, so it holds the latest comparison rather than a fresh snapshot.
     */
    private CM18EventData eventData;
    private boolean lastBookOpen;
    private boolean lastEscrowOpen;
    private boolean lastCageOpen;

    // for bag status
    private boolean lastBagOpen;
    /**
     * Last bag-and-switch status that was reported; null until the first detectBagStatusChanges
     * call, which only stores a baseline.
     */
    private BagAndSwitchesStatus lastBagAndSwitchesStatus;

    /**
     * Create a cm18 state with the given device name
     *
     * @param registeredDeviceName
     */
    public Cm18State(String registeredDeviceName)
    {
        super(registeredDeviceName);
    }

    /**
     * Report whether the operator session is currently open
     *
     * @return true if open, otherwise false
     */
    public boolean isSessionOpen() {
        return sessionOpen;
    }

    /**
     * Called when the operator session is open
     *
     * @param sessionOperatorId id of the operator
     */
    public void sessionOpened(char sessionOperatorId) {
        this.sessionOpen = true;
        this.sessionOperatorId = sessionOperatorId;
    }

    /**
     * Called when the operator session is closed
     */
    public void sessionClosed() {
        this.sessionOpen = false;
    }

    /**
     * Get the id of the current operator
     *
     * @return id of operator
     */
    public char getSessionOperatorId() {
        return sessionOperatorId;
    }

    /**
     * Report whether the cm18 is currently in a locked state
     *
     * @return true if locked, otherwise false
     */
    public boolean isLocked() {
        return lastLockedState;
    }

    /**
     * Set the current locked state of the cm18
     *
     * @param state true if locked, otherwise false
     */
    public void setLockState(boolean state) {
        // The old/new lock pair is recorded even when unchanged, so the event data always reflects
        // the latest poll.
        if (eventData == null) {
            eventData = new CM18EventData();
        }

        eventData.setLock(lastLockedState, state);

        if (state != lastLockedState) {
            lastLockedState = state;
            statusChanged = true;
        }
    }

    /**
     * Get the number of cassettes present in the CM18 with the prototype device
     *
     * @return number of cassettes as an integer
     */
    public int getCassetteNumberProto() {
        return cassetteNumberProto;
    }

    /**
     * Set the number of cassettes present in the CM18 with the prototype device
     *
     * @param value number of cassettes
     */
    public void setCassetteNumberProto(int value) {
        cassetteNumberProto = value;
    }

    /**
     * Queue status change events based on the given get serial number response
     *
     * @param response get serial number response used to determine status changes
     */
    public void queueStatusChangeEvents(CM18GetSerialNumberRsp response) {
        // Description is compared as a string, so two reply codes sharing a description count as
        // no change.
        int code = response.getReplyCode();
        String currentStatus = response.getReplyDescription();

        // Build the event data
        if (eventData == null) {
            eventData = new CM18EventData();
        }

        eventData.setStatusCode(code);
        eventData.setStatus(lastStatus, currentStatus);

        // Provisional; the BUSY branches below may clear it so that entering or leaving BUSY
        // raises only a BUSY event, not a STATUS_CHANGE.
        statusChanged = !lastStatus.equals(currentStatus);

        // No status known yet and the device now answers OK: report the link as restored
        if (lastStatus.isEmpty() && "OK".equals(currentStatus)) {
            QueueMgr.enqueue(new Event(getRegisteredName(),  EnvoyEvent.COMMLINK_RESTORED, eventData));
        }

        // Don't log extra status changes if we are just entering and exiting BUSY
        String busyDescription = ReplyCodeVal.BUSY.toString();
        // BUSY_ENTERED is raised on any transition into BUSY, including from "OK", so it pairs
        // with the BUSY_EXITED raised on leaving BUSY.
        if (busyDescription.equals(currentStatus) && !busyDescription.equals(lastStatus)) {
            QueueMgr.enqueue(new Event(getRegisteredName(),  EnvoyEvent.BUSY_ENTERED, eventData));
            statusChanged = false;

        } else if (!busyDescription.equals(currentStatus) && busyDescription.equals(lastStatus)) {
            QueueMgr.enqueue(new Event(getRegisteredName(),  EnvoyEvent.BUSY_EXITED, eventData));
            statusChanged = false;
        }

        // Updated last so both BUSY checks above compare against the previous status, not the
        // current one.
        if (!lastStatus.equals(currentStatus)) {
            lastStatus = currentStatus;
        }
    }

    /**
     * Detect if slots have changed based on the given status
     *
     * @param currentStatus current status of the cm18
     */
    protected void detectSlotChanges(UnitSlotsState currentStatus) {
        if (eventData == null) {
            eventData = new CM18EventData();
        }

        // Pocket slot is tracked only when the unit reports one; otherwise its last value stays as
        // it was.
        if (currentStatus.isPocketSlotPresent()) {
            boolean isPocketSlotBusy = currentStatus.isPocketSlotBusy();
            eventData.setPocketSlotFilled(lastPocketSlotBusy, isPocketSlotBusy);

            if (isPocketSlotBusy != lastPocketSlotBusy) {
                lastPocketSlotBusy = isPocketSlotBusy;
                statusChanged = true;
            }
        }

        boolean isInputSlotBusy = currentStatus.isInputSlotBusy();

        eventData.setInputSlotFilled(lastInputSlotBusy, isInputSlotBusy);

        if (isInputSlotBusy != lastInputSlotBusy) {
            lastInputSlotBusy = isInputSlotBusy;
            statusChanged = true;

            // Only a slot filling marks a slot event and overrides the status code; a slot
            // emptying still sets statusChanged but keeps the current status text.
            if (eventData.noteAddedToInput()) {
                isSlotEvent = true;

                // Overwrites the status code on the shared event data; if several slots fill in
                // one poll, the last one checked (right output) wins.
                eventData.setStatusCode(208);
                eventData.setStatus(lastStatus, "Note on input.");
            }
        }

        boolean isRejectSlotBusy = currentStatus.isRejectSlotBusy();

        eventData.setRejectSlotFilled(lastRejectSlotBusy, isRejectSlotBusy);

        if (isRejectSlotBusy != lastRejectSlotBusy) {
            lastRejectSlotBusy = isRejectSlotBusy;
            statusChanged = true;

            if (eventData.noteAddedToReject()) {
                isSlotEvent = true;

                eventData.setStatusCode(206);
                eventData.setStatus(lastStatus, "Note on reject.");
            }
        }

        boolean isLeftSlotBusy = currentStatus.isLeftSlotBusy();

        eventData.setLeftOutputSlotFilled(lastLeftSlotBusy, isLeftSlotBusy);

        if (isLeftSlotBusy != lastLeftSlotBusy) {
            lastLeftSlotBusy = isLeftSlotBusy;
            statusChanged = true;

            if (eventData.noteAddedToLeftOutput()) {
                isSlotEvent = true;

                eventData.setStatusCode(205);
                eventData.setStatus(lastStatus, "Note on output.");
            }
        }

        boolean isRightSlotBusy = currentStatus.isRightSlotBusy();

        eventData.setRightOutputSlotFilled(lastRightSlotBusy, isRightSlotBusy);

        if (isRightSlotBusy != lastRightSlotBusy) {
            lastRightSlotBusy = isRightSlotBusy;
            statusChanged = true;

            if (eventData.noteAddedToRightOutput()) {
                isSlotEvent = true;

                eventData.setStatusCode(205);
                eventData.setStatus(lastStatus, "Note on output.");
            }
        }
    }

    /**
     * Detect status changes using the given status
     *
     * @param currentStatus current status to determine differences
     */
    public void detectUnitStatusChanges(UnitSlotsState currentStatus) {
        // A null status is ignored, leaving all last-known values and statusChanged untouched.
        if (currentStatus != null) {
            if (eventData == null) {
                eventData = new CM18EventData();
            }

            boolean isSafeDoorOpen = currentStatus.isSafeDoorOpen();

            eventData.setSafeDoorOpen(lastSafeDoorOpen, isSafeDoorOpen);

            if (isSafeDoorOpen != lastSafeDoorOpen) {
                lastSafeDoorOpen = isSafeDoorOpen;
                statusChanged = true;
            }

            boolean isCoverOpen = currentStatus.isCoverOpen();

            eventData.setCoverOpen(lastCoverOpen, isCoverOpen);

            if (isCoverOpen != lastCoverOpen) {
                lastCoverOpen = isCoverOpen;
                statusChanged = true;
            }

            boolean isFeederOpen = currentStatus.isFeederOpen();

            eventData.setFeederOpen(lastFeederOpen, isFeederOpen);

            if (isFeederOpen != lastFeederOpen) {
                lastFeederOpen = isFeederOpen;
                statusChanged = true;
            }

            // Get the status for the albo button if one exists
            boolean isLeftExtBookBtnOn = currentStatus.isLeftExtBookBtnOn();

            eventData.setLeftExtBookBtnOn(lastLeftExtBookBtnOn, isLeftExtBookBtnOn);

            if (isLeftExtBookBtnOn != lastLeftExtBookBtnOn) {
                lastLeftExtBookBtnOn = isLeftExtBookBtnOn;
                statusChanged = true;
            }

            // Get the status for the albo button if one exists
            boolean isRightExtBookBtnOn = currentStatus.isRightExtBookBtnOn();

            eventData.setRightExtBookBtnOn(lastRightExtBookBtnOn, isRightExtBookBtnOn);

            if (isRightExtBookBtnOn != lastRightExtBookBtnOn) {
                lastRightExtBookBtnOn = isRightExtBookBtnOn;
                statusChanged = true;
            }

            // Slot checks run after door and button checks; they can override the event's status
            // code and text.
            detectSlotChanges(currentStatus);

            // Get the status for the cassette tray and the escrow and cage.
            if (currentStatus instanceof UnitSlotsStateB) {
                UnitSlotsStateB currentStatusB = (UnitSlotsStateB) currentStatus;

                boolean isBookOpen = currentStatusB.isCassetteTrayOpen();

                eventData.setBookOpen(lastBookOpen, isBookOpen);

                if (isBookOpen != lastBookOpen) {
                    lastBookOpen = isBookOpen;
                    statusChanged = true;
                }

                boolean isEscrowOpen = currentStatusB.isEscrowOpen();

                eventData.setEscrowOpen(lastEscrowOpen, isEscrowOpen);

                if (isEscrowOpen != lastEscrowOpen) {
                    lastEscrowOpen = isEscrowOpen;
                    statusChanged = true;
                }

                boolean isCageOpen = currentStatusB.isCageOpen();
                eventData.setCageOpen(lastCageOpen, isCageOpen);

                if (isCageOpen != lastCageOpen) {
                    lastCageOpen = isCageOpen;
                    statusChanged = true;
                }

                boolean isBagOpen = currentStatusB.isBagOpen();
                eventData.setBagModuleState(lastBagOpen,isBagOpen);

                if (isBagOpen != lastBagOpen)
                {
                    lastBagOpen = isBagOpen;
                    statusChanged = true;
                }

           } else {
                boolean isCassetteTrayOpen = currentStatus.isCassetteTrayOpen();
                eventData.setCassetteTrayOpen(lastCassetteTrayOpen, isCassetteTrayOpen);

                if (isCassetteTrayOpen != lastCassetteTrayOpen) {
                    lastCassetteTrayOpen = isCassetteTrayOpen;
                    statusChanged = true;
                }
            }
        }
    }

    /**
     * Detect a change in extended status
     *
     * @param currentStatus extended status to use for comparison
     */
    public void detectExtendedStatusChanges(CM18ExtendedStatusRsp currentStatus) {

        // Local variable that shadows the eventData field; reset to null after each add so one
        // module's change is not reused for the next.
        CM18ExtendedStatusChangeEventData<?> eventData = null;

        // Check cassette statuses
        for (CM18CassetteStatus currentCassetteStatus : currentStatus.getCassetteStatuses()) {
            // Modules with id 'X' are not reported
            if (currentCassetteStatus.getModuleId() != 'X') {

                String moduleName = currentCassetteStatus.getModuleName();
                CM18CassetteStatus previousCassetteStatus;

                if (lastModuleStatusMap.containsKey(moduleName)) {
                    // Cassettes and other modules share one map keyed by name; this cast fails if
                    // a non-cassette module ever used the same name as a cassette.
                    previousCassetteStatus = (CM18CassetteStatus) lastModuleStatusMap.get(moduleName);
                } else {
                    previousCassetteStatus = null;
                }

                // First sighting of a module (no previous entry) always produces an event with a
                // null previous status.
                if (previousCassetteStatus == null || !previousCassetteStatus.equals(currentCassetteStatus)) {
                    // Module status is different to the previous status, so broadcast the change
                    eventData = new CM18ExtendedStatusChangeEventData<>(
                            previousCassetteStatus, currentCassetteStatus
                    );
                }

                if (eventData != null) {
                    moduleStatusEventDataList.add(eventData);
                    // The map is updated only when the status differs, so unchanged modules keep
                    // their earlier stored object.
                    lastModuleStatusMap.put(moduleName, currentCassetteStatus);
                    eventData = null;
                }
            }
        }

        //Check module status's for all non-cassette status's
        for (CM18ModuleStatus currentModuleStatus : currentStatus.getModuleStatuses()) {

            String moduleName = currentModuleStatus.getModuleName();
            CM18ModuleStatus previousModuleStatus;

            if (lastModuleStatusMap.containsKey(moduleName)) {
                previousModuleStatus = lastModuleStatusMap.get(moduleName);
            } else {
                previousModuleStatus = null;
            }

            if (previousModuleStatus == null || !previousModuleStatus.equals(currentModuleStatus)) {
                // Module status is different to the previous status, so broadcast the change
                eventData = new CM18ExtendedStatusChangeEventData<>(
                        previousModuleStatus, currentModuleStatus
                );
            }

            if (eventData != null) {
                moduleStatusEventDataList.add(eventData);
                lastModuleStatusMap.put(moduleName, currentModuleStatus);
                eventData = null;
            }
        }

        // Report transitions into and out of the out-of-service states
        processOutofServiceConditions(currentStatus);
    }

    /**
     * Determine if out-of-service conditions have occurred
     *
     * @param response status received from the cm18
     */
    private void processOutofServiceConditions(CM18ExtendedStatusRsp response) {
        String replyCodeDesc = response.getReplyCodeDesc();

        // Each flag latches so the OUT_OF_SERVICE event fires once per transition; only an "OK"
        // reply clears it.
        if (replyCodeDesc.equals(ReplyCodeVal.OUT_OF_SERVICE.toString()) && !outOfService) {
            outOfService = true;
            eventData.setStatus(eventData.getCurrentStatus(), "Out of Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.OUT_OF_SERVICE, eventData));
        }

        // A single "OK" reply clears all three out-of-service flags, each raising its own
        // in-service event in this order.
        if (replyCodeDesc.equals(ReplyCodeVal.OK.toString()) && outOfService) {
            outOfService = false;
            eventData.setStatus("Out of Service", "In Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.IN_SERVICE, eventData));
        }

        if (replyCodeDesc.equals(ReplyCodeVal.DEPOSIT_OUT_OF_SERVICE.toString()) && !depositOutOfService) {
            depositOutOfService = true;
            eventData.setStatus(eventData.getCurrentStatus(), "Deposit Out of Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.DEPOSIT_OUT_OF_SERVICE, eventData));
        }

        if (replyCodeDesc.equals(ReplyCodeVal.OK.toString()) && depositOutOfService) {
            depositOutOfService = false;
            eventData.setStatus("Deposit Out of Service", "Deposit In Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.DEPOSIT_IN_SERVICE, eventData));
        }

        if (replyCodeDesc.equals(ReplyCodeVal.SAFE_OUT_OF_SERVICE.toString()) && !safeOutOfService) {
            safeOutOfService = true;
            eventData.setStatus(eventData.getCurrentStatus(), "Safe Out of Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.SAFE_OUT_OF_SERVICE, eventData));
        }

        if (replyCodeDesc.equals(ReplyCodeVal.OK.toString()) && safeOutOfService) {
            safeOutOfService = false;
            eventData.setStatus("Safe Out of Service", "Safe In Service");
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.SAFE_IN_SERVICE, eventData));
        }
    }



    // Bag status detection

    /**
     * Get the sensor status using BagAndSwitchesStatus
     *
     * @param bagAndSwitchesStatus bag and switch status
     * @param sensor sensor whose status will be retrieved
     * @return status of the given sensor
     */
    private boolean getSensorStatus(BagAndSwitchesStatus bagAndSwitchesStatus, Sensor sensor) {
        boolean sensorStatus;
        switch (sensor) {
            case BAG_INSERTION_A:
                sensorStatus = bagAndSwitchesStatus.isBagInsertionAPresent();
                break;
            case BAG_INSERTION_B:
                sensorStatus = bagAndSwitchesStatus.isBagInsertionBPresent();
                break;
            case BAG_FRONT_INSERTION_C:
                sensorStatus = bagAndSwitchesStatus.isBagFrontInsertionCPresent();
                break;
            case BAG_FRONT_INSERTION_D:
                sensorStatus = bagAndSwitchesStatus.isBagFrontInsertionDPresent();
                break;
            case STACKER_HOME_SENSOR:
                sensorStatus = bagAndSwitchesStatus.isStackerHomeSensorPresent();
                break;
            case ELEVATOR_UP_SENSOR:
                sensorStatus = bagAndSwitchesStatus.isElevatorUpSensorPresent();
                break;
            case ELEVATOR_DOWN_SENSOR:
                sensorStatus = bagAndSwitchesStatus.isElevatorDownSensorPresent();
                break;
            case OPTIONAL_BAG_SENSOR_C:
                sensorStatus = bagAndSwitchesStatus.isOptionalBagSensorCPresent();
                break;
            case OPTIONAL_BAG_SENSOR_H:
                sensorStatus = bagAndSwitchesStatus.isOptionalBagSensorHPresent();
                break;
            case HANDLE_SENSOR:
                sensorStatus = bagAndSwitchesStatus.isHandleSensorClosed();
                break;
            case KEY_BAG_SENSOR:
                sensorStatus = bagAndSwitchesStatus.isKeyBagSensorPresent();
                break;
            case OPTIONAL_SENSOR_1:
                sensorStatus = bagAndSwitchesStatus.isOptionalSensor1Present();
                break;
            case OPTIONAL_SENSOR_2:
                sensorStatus = bagAndSwitchesStatus.isOptionalSensor2Present();
                break;
            default:
                // Any Sensor constant without a case here throws; checkSensorStatuses iterates
                // every Sensor value, so a new constant must be added here too.
                throw new APICommandException(EnvoyError.BADPARAMETER, "Invalid sensor.");
        }

        return sensorStatus;
    }


    /**
     * Queue an event with the given data
     *
     * @param eventType type of event to queue
     * @param eventData data to send with event
     */
    @Override
    protected void publishEvent(EnvoyEvent eventType, EventData eventData) {
        QueueMgr.enqueue(new Event(getRegisteredName(), eventType, eventData));
    }

    /**
     * Detect whether the bag status has changed
     *
     * @param current current status
     * @param bagStatusEventData data to be sent if status has changed
     * @return true if bag status has changed
     */
    boolean checkBagStatus(BagAndSwitchesStatus current, BagStatusEventData bagStatusEventData){
        boolean changed = false;

        // Without a baseline no comparison is made and false is returned; this also applies to the
        // three check methods below.
        if (lastBagAndSwitchesStatus != null) {
            BagStatus last = BagStatus.fromInt(lastBagAndSwitchesStatus.getMachineStatusCode());
            BagStatus next = BagStatus.fromInt(current.getMachineStatusCode());
            bagStatusEventData.setBagStatus(last,next);
            // Compares the decoded enum values, so two raw codes mapping to the same BagStatus
            // count as unchanged.
            changed = next != last;
        }

        return changed;
    }

    /**
     * Detect whether the operative bag status has changed
     *
     * @param current current status
     * @param bagStatusEventData data to be sent if status has changed
     * @return true if bag status has changed
     */
    boolean checkOperativeBagStatus(BagAndSwitchesStatus current, BagStatusEventData bagStatusEventData) {
        boolean changed = false;

        if (lastBagAndSwitchesStatus != null) {
            OperativeBagStatus last = OperativeBagStatus.fromInt(lastBagAndSwitchesStatus.getOperativeStatusCode());
            OperativeBagStatus next = OperativeBagStatus.fromInt(current.getOperativeStatusCode());
            bagStatusEventData.setOperativeBagStatus(last,next);
            changed = next != last;
        }

        return changed;
    }

    /**
     * Detect whether the linear switch has changed
     *
     * @param current current status
     * @param bagStatusEventData data to be sent if status has changed
     * @return true if bag status has changed
     */
    boolean checkLinearSwitchPresence(BagAndSwitchesStatus current, BagStatusEventData bagStatusEventData) {
        boolean changed = false;

        if (lastBagAndSwitchesStatus != null) {
            boolean last = lastBagAndSwitchesStatus.isSwitchLinearPresent();
            boolean next = current.isSwitchLinearPresent();
            bagStatusEventData.setSwitchLinearStatus(last,next);
            changed = next != last;
        }

        return changed;
    }

    /**
     * Detect whether the given sensor has changed
     *
     * @param current current status
     * @param bagStatusEventData data to be sent if status has changed
     * @param sensor sensor to check
     * @return true if sensor has changed
     */
    boolean checkSensorStatus(BagAndSwitchesStatus current, BagStatusEventData bagStatusEventData, Sensor sensor) {
        boolean changed = false;

        if (lastBagAndSwitchesStatus != null) {
            boolean last = getSensorStatus(lastBagAndSwitchesStatus, sensor);
            boolean next = getSensorStatus(current, sensor);
            bagStatusEventData.setSensorStatus(sensor,last,next);
            changed = next != last;
        }

        return changed;
    }

    /**
     * Detect whether any sensor state has changed
     *
     * @param current current status
     * @param bagStatusEventData data to be sent if status has changed
     * @return true if any sensor state has changed
     */
    boolean checkSensorStatuses(BagAndSwitchesStatus current, BagStatusEventData bagStatusEventData) {
        boolean changed = false;

        if (lastBagAndSwitchesStatus != null) {
            for (Sensor sensor : Sensor.values()) {
                // Non-short-circuit OR so every sensor is checked and recorded into the event
                // data, even after one change is found.
                changed |= checkSensorStatus(current, bagStatusEventData, sensor);
            }
        }

        return changed;
    }

    /**
     * Determine if any changes have occurred within the bag status and send an event if necessary
     *
     * @param currentStatus current status
     */
    void detectBagStatusChanges(BagAndSwitchesStatus currentStatus) {
        // First call only stores the baseline and publishes nothing.
        if (lastBagAndSwitchesStatus == null) {
            lastBagAndSwitchesStatus = currentStatus;
        } else {
            BagStatusEventData bagStatusEventData = new BagStatusEventData();
            boolean bagStatusChanged;
            bagStatusChanged = checkBagStatus(currentStatus, bagStatusEventData);
            // |= rather than || so every check runs and fills in its part of the event data.
            bagStatusChanged |= checkOperativeBagStatus(currentStatus, bagStatusEventData);
            bagStatusChanged |= checkLinearSwitchPresence(currentStatus, bagStatusEventData);
            bagStatusChanged |= checkSensorStatuses(currentStatus, bagStatusEventData);
            if (bagStatusChanged) {
                publishEvent(EnvoyEvent.BAG_STATUS_CHANGE, bagStatusEventData);
                // The baseline moves only when something changed; unchanged polls keep comparing
                // against the last reported status.
                lastBagAndSwitchesStatus = currentStatus;
            }
        }
    }

    /**
     * Send status change event if status has changed recently
     */
    public void fireDetectedStatusChangeEvents() {
        if (statusChanged) {
            // Sends the shared eventData itself; later polls keep mutating the same object after
            // it is queued.
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.STATUS_CHANGE, eventData));
            statusChanged = false;
        }
    }

    /**
     * Fire events for extended status change
     */
    public void fireDetectedExtendedStatusChangeEvents() {
        for (CM18ExtendedStatusChangeEventData<?> eventData : moduleStatusEventDataList) {
            QueueMgr.enqueue(new Event(getRegisteredName(), EnvoyEvent.EXTENDED_STATUS_CHANGE, eventData));
        }

        // Cleared after enqueueing so each module change is published only once.
        moduleStatusEventDataList.clear();
    }


    /**
     * Get the event data key-value object
     *
     * @return event data
     */
    protected CM18EventData getEventData() {
        return eventData;
    }


    /**
     * Returns a String representing the state of Cm18State.  Method is overridden from
     * Object.toString.
     *
     * @return String representing the state of this instance.
     */
    @Override
    public String toString() {
        // Output begins with a comma and has no class name; the final lastBagOpen value is
        // appended without a label.
        return ",statusChanged=" + statusChanged + ",isSlotEvent=" + isSlotEvent
                + ",lastStatus=" + lastStatus + ",lastSafeDoorOpen=" + lastSafeDoorOpen
                + ",lastCassetteTrayOpen=" +  lastCassetteTrayOpen + ",lastCoverOpen=" + lastCoverOpen + ",lastFeederOpen=" +lastFeederOpen +",lastInputSlotBusy=" + lastInputSlotBusy +
                ",lastRejectSlotBusy=" +lastRejectSlotBusy + ",lastLeftSlotBusy=" + lastLeftSlotBusy + ",lastRightSlotBusy=" + lastRightSlotBusy + ",lastLeftExtBookBtnOn=" +
                lastLeftExtBookBtnOn + ",lastRightExtBookBtnOn=" + lastRightExtBookBtnOn + ",lastPocketSlotBusy=" + lastPocketSlotBusy + ",lastLockedState=" + lastLockedState +
                String.format(",eventData=%s", (eventData == null ? "null" : eventData.toString())) +
                ",lastModuleStatusMap" + lastModuleStatusMap + ",moduleStatusEventDataList" + moduleStatusEventDataList + ",lastBookOpen=" +lastBookOpen +
                ",lastEscrowOpen=" + lastEscrowOpen + ",lastCageOpen=" + lastCageOpen +
                lastBagOpen;
    }
}
