/*
 * Base class for bill acceptor devices, where every device command is an EbdsBehavior object run
 * through executeBehavior. executeBehavior waits for any poll in progress, can suspend polling,
 * waits out power-up when the behavior needs it, then queues the behavior on the parent Device and
 * blocks until it finishes. It then updates the connection state in deviceState and resumes
 * polling unless told to keep it suspended. deviceState is shared with every behavior and holds
 * the cached note table, last device and note path status, connection flag and event publisher.
 * Status, audits, totals, enabling acceptance and note return and stacking are left to subclasses.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.behaviors.EbdsBehavior;
import com.valvoria.envoy.ebds.behaviors.GetNoteTable;
import com.valvoria.envoy.ebds.behaviors.InhibitNoteAcceptance;
import com.valvoria.envoy.ebds.behaviors.QueryApplicationId;
import com.valvoria.envoy.ebds.behaviors.QueryApplicationPartNumber;
import com.valvoria.envoy.ebds.behaviors.QueryBootPartNumber;
import com.valvoria.envoy.ebds.behaviors.QueryCapabilities;
import com.valvoria.envoy.ebds.behaviors.QuerySerialNumber;
import com.valvoria.envoy.ebds.behaviors.QueryType;
import com.valvoria.envoy.ebds.behaviors.QueryVariantId;
import com.valvoria.envoy.ebds.behaviors.QueryVariantName;
import com.valvoria.envoy.ebds.behaviors.QueryVariantPartNumber;
import com.valvoria.envoy.ebds.behaviors.Reset;
import com.valvoria.envoy.ebds.enumerations.Capability;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.enumerations.NotePathState;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.DeviceCapabilitiesReply;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.NoteTable;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.Status;
import com.valvoria.envoy.service.devices.Device;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Also implements Delayer, so each behavior is handed this device to pause through the same
 * delayMS the polling loop uses.
 */
abstract class EbdsDevice extends Device implements Delayer {
    static final String STORE_BEFORE_ESCROWED = "Cannot store bill because no bills currently in escrow";
    static final String RETURN_BEFORE_ESCROWED = "Cannot return bill because no bills currently in escrow";
    private static final String LOGGER_NAME = "ebds";
    /**
     * Milliseconds between polls while executeBehavior waits for the device to leave PoweringUp.
     */
    private static final int POWER_UP_DELAY = 200;
    /**
     * Returned to the parent Device as the pause between polling behaviors.
     */
    private static final int POLLING_DELAY = 200;
    /**
     * Milliseconds between polls while resetMechanicalPath waits for the device to restart.
     */
    private static final int RESET_POLLING_INTERVAL = 1000;
    /**
     * One logger named "ebds" serves all instances, and EbdsLog pairs it with each device's
     * registered name.
     */
    private static Logger logger = LogManager.getLogger(LOGGER_NAME);
    private CommLink communicationLink;
    private EbdsAcceptorState deviceState;
    private EbdsLog deviceLog;

    /**
     * The link goes to the parent Device and is also kept here so that each behavior can be built
     * with it.
     */
    EbdsDevice(String registeredName, CommLink communicationLink, EbdsAcceptorState deviceState) {
        super(registeredName, communicationLink);

        this.communicationLink = communicationLink;
        this.deviceState = deviceState;
        this.deviceLog = new EbdsLog(registeredName, logger);
    }

    protected EbdsLog getDeviceLog() {
        return deviceLog;
    }

    protected CommLink getCommLink() {
        return communicationLink;
    }

    @Override
    public EbdsAcceptorState getDeviceState() {
        return deviceState;
    }

    <P extends EbdsEvents> void setEventPublisher(P publisher) {
        deviceState.setPublisher(publisher);
    }

    /**
     * Logs only on the change from available to lost, so repeated failures on a dead link give one
     * error, while connectionLost is still called every time.
     */
    void onConnectionLost() {
        if (deviceState.isConnectionAvailable()) {
            logger.error(String.format("The connection to %s was lost.", getRegisteredName()));
        }

        deviceState.connectionLost();
    }

    @Override
    protected int getInterPollingBehaviorExecutionInterval() {
        return EbdsDevice.POLLING_DELAY;
    }

    @Override
    public void delay(int milliseconds) {
        delayMS(milliseconds);
    }

    /**
     * Returns true only when the behavior was queued and completed without an exception, returns
     * false when queueBehavior gives no execution id, and rethrows any exception the behavior
     * raised. With permanent true, polling stays suspended when this returns or throws, so the
     * caller must resume it.
     */
    boolean executeBehavior(EbdsBehavior behavior, boolean suspend, boolean permanent) {
        boolean successful = false;
        // Checks every 100 ms so that a behavior never shares the link with a poll that is already
        // running.
        while (deviceState.isBeingPolled()) {
            delayMS(100);
        }

        if (suspend) {
            suspendPolling(permanent);
        }

        // This loop has no timeout, and each poll() refreshes the last device status that it
        // tests.
        if (!behavior.isExecutableDuringPowerUp()) {
            while (deviceState.getLastDeviceStatus() == DeviceStatus.PoweringUp) {
                logger.warn("Waiting until device powered up to execute " + behavior.getName() + ".");
                delayMS(POWER_UP_DELAY);
                poll();
            }
        }

        // A null id means nothing ran: successful stays false and only the polling resume below
        // happens.
        String executionId = queueBehavior(behavior);
        if (executionId != null) {
            waitForBehaviorExecutionCompletion(executionId);
            if (encounteredException(executionId)) {
                APICommandException encountered = getEncounteredException(executionId);
                // A COMMERROR marks the connection as lost. Any other error leaves the connection
                // state alone. Either way polling is restored unless permanent is set.
                if (encountered.getEnvoyError() == EnvoyError.COMMERROR) {
                    onConnectionLost();
                }
                if (!permanent) {
                    resumePolling();
                }
                throw encountered;
            } else {
                // A success after a failure marks the link established again, which undoes an
                // earlier onConnectionLost.
                if (!deviceState.isConnectionAvailable())  {
                    deviceState.connectionEstablished();
                }
                successful = true;
            }
        }
        // Reached only without an exception, because the exception path resumes polling and throws
        // before this point.
        if (!permanent) {
            resumePolling();
        }
        return successful;
    }

    abstract Status getStatus();

    /**
     * Like the other query getters, this runs its behavior with polling suspended for that call
     * only, returns null when the behavior could not be queued, and lets exceptions propagate.
     */
    String getAcceptorType() {
        QueryType behavior = new QueryType(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        String acceptorType = null;
        if (executeBehavior(behavior, true, false)) {
            acceptorType = behavior.getResult();
        }
        return acceptorType;
    }

    String getAcceptorSerialNumber() {
        QuerySerialNumber behavior =
                new QuerySerialNumber(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        String serialNumber = null;
        if (executeBehavior(behavior, true, false)) {
            serialNumber = behavior.getResult();
        }
        return serialNumber;
    }

    PartNumberId getAcceptorApplicationPartNumber() {
        QueryApplicationPartNumber behavior =
                new QueryApplicationPartNumber(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        PartNumberId applicationPartNumber = null;
        if (executeBehavior(behavior, true, false)) {
            applicationPartNumber = behavior.getResult();
        }
        return applicationPartNumber;
    }

    PartNumberId getAcceptorVariantPartNumber() {
        QueryVariantPartNumber behavior =
                new QueryVariantPartNumber(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        PartNumberId variantPartNumber = null;
        if (executeBehavior(behavior, true, false)) {
            variantPartNumber = behavior.getResult();
        }
        return variantPartNumber;
    }

    PartNumberId getAcceptorBootPartNumber() {
        QueryBootPartNumber behavior =
                new QueryBootPartNumber(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        PartNumberId bootPartNumber = null;
        if (executeBehavior(behavior, true, false)) {
            bootPartNumber = behavior.getResult();
        }
        return bootPartNumber;
    }

    /**
     * Turns the reply flags into Capability values in a fixed order, so a device that reports only
     * bezel and EasiTrax support gives [SetBezel, Easitrax]. A failed query gives an empty list
     * rather than null.
     */
    ArrayList<Capability> getCapabilities() {
        QueryCapabilities behavior =
                new QueryCapabilities(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        DeviceCapabilitiesReply result = null;
        if (executeBehavior(behavior, true, false)) {
            result = behavior.getResult();
        }

        ArrayList<Capability> deviceCapabilities = new ArrayList<>(0);
        if (result != null) {
            if (result.isExtendedPowerUpPolicySupported()) {
                deviceCapabilities.add(Capability.ExtendedPowerUpPolicy);
            }
            if (result.isExtendedOrientationHandlingSupported()) {
                deviceCapabilities.add(Capability.OrientationReporting);
            }
            if (result.isQueryAcceptorAppVarIdsSupported()) {
                deviceCapabilities.add(Capability.QueryAcceptorIdentifiers);
            }
            if (result.isQueryBnfStatusSupported()) {
                deviceCapabilities.add(Capability.QueryBNFStatus);
            }
            if (result.isTestDocumentsSupported()) {
                deviceCapabilities.add(Capability.TestDocuments);
            }
            if (result.isSetBezelSupported()) {
                deviceCapabilities.add(Capability.SetBezel);
            }
            if (result.isEasitraxSupported()) {
                deviceCapabilities.add(Capability.Easitrax);
            }
            if (result.isNoteRetrievedSupported()) {
                deviceCapabilities.add(Capability.NoteRetrievedReporting);
            }
            if (result.isAdvancedBookmarkModeSupported()) {
                deviceCapabilities.add(Capability.AdvancedBookmark);
            }
            if (result.isAbdsDownloadCapable()) {
                deviceCapabilities.add(Capability.AbdsFirmwareDownloading);
            }
        }
        return deviceCapabilities;
    }

    PartNumberId getAcceptorApplicationId() {
        QueryApplicationId behavior =
                new QueryApplicationId(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        PartNumberId applicationId = null;
        if (executeBehavior(behavior, true, false)) {
            applicationId = behavior.getResult();
        }
        return applicationId;
    }

    PartNumberId getAcceptorVariantId() {
        QueryVariantId behavior = new QueryVariantId(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        PartNumberId variantId = null;
        if (executeBehavior(behavior, true, false)) {
            variantId = behavior.getResult();
        }
        return variantId;
    }

    String getAcceptorVariantName() {
        QueryVariantName behavior = new QueryVariantName(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        String variantName = null;
        if (executeBehavior(behavior, true, false)) {
            variantName = behavior.getResult();
        }
        return variantName;
    }

    abstract PerformanceMeasuresAudit getPerformanceMeasures();

    abstract QualityPerformanceMeasuresAudit getQualityPerformanceMeasures();

    abstract LifeTimeTotals getLifeTimeTotals();

    /**
     * The returned list is filled only from cached entries, in cache order, when the cache already
     * holds entries. When it is empty, GetNoteTable is run and a failure is only logged, not
     * thrown.
     */
    NoteTable getNoteTable() {
        ArrayList<Denomination> noteTable = new ArrayList<>();
        if (deviceState.isNoteTableEmpty()) {
            GetNoteTable behavior = new GetNoteTable(getDeviceType(), communicationLink, deviceState, deviceLog, this);
            if (!executeBehavior(behavior, true, false)) {
                logger.error("Failed to refresh the cached note table.");
            }
        } else {
            deviceState.getNoteTableEntries().forEach(entry -> noteTable.add(entry.getDenomination()));
        }

        return new NoteTable(noteTable);
    }

    abstract Status enableNoteAcceptance();

    abstract Status disableNoteAcceptance();

    /**
     * Reads only the cached table and sends nothing to the device. Null entries are skipped and
     * each inhibited denomination is kept once, at its first position: cached entries of $1
     * inhibited, $5 enabled and $1 inhibited again give [$1].
     */
    List<Denomination> getInhibitedNotes() {
        List<NoteTableEntry> noteTableEntries = deviceState.getNoteTableEntries();
        List<Denomination> inhibitedNotes = new LinkedList<>();
        noteTableEntries.stream()
                .filter(Objects::nonNull)
                .filter(NoteTableEntry::isInhibited)
                .map(NoteTableEntry::getDenomination)
                .forEachOrdered((denomination) -> {
                    if (!inhibitedNotes.contains(denomination)) {
                        inhibitedNotes.add(denomination);
                    }
                });
        return inhibitedNotes;
    }

    /**
     * The list names every note to inhibit, not only the ones that change.
     */
    void setInhibitedNotes(List<Denomination> inhibitedNotes) {
        InhibitNoteAcceptance behavior =
                new InhibitNoteAcceptance(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        behavior.setParameters(inhibitedNotes);

        // The cache changes only after the device accepts the command, so a failed or thrown send
        // leaves it as it was.
        if (executeBehavior(behavior, true, false)) {
            List<NoteTableEntry> noteTableEntries = deviceState.getNoteTableEntries();
            noteTableEntries.stream()
                    .filter(Objects::nonNull)
                    .forEachOrdered(noteTableEntry -> {
                        Denomination note = noteTableEntry.getDenomination();
                        if (note != null) {
                            // Entries whose denomination is not in the list are set back to
                            // enabled, so an empty list marks every cached note as accepted.
                            noteTableEntry.setInhibited(inhibitedNotes.contains(note));
                        }
                    });
        }
    }

    /**
     * Sends a reset and waits for the device to restart. It refuses with BADSTATE while a note
     * sits in escrow, because the reset would act on that note.
     */
    void resetMechanicalPath() {
    	if (NotePathState.NoteEscrowed.equals(deviceState.getLastNotePathState())) {
    		throw new APICommandException(EnvoyError.BADSTATE, "Unable to reset.  Note in escrow.");
    	}
    	
    	// Suspend polling while the reset is in progress.
    	suspendPolling(false);
    	
        Reset behavior = new Reset(getDeviceType(), communicationLink, deviceState, deviceLog, this);
        boolean resetSent;
        try {
            // If the send throws, polling is resumed before the exception is rethrown, so a failed
            // reset does not leave the device unpolled.
            resetSent = behavior.perform();
        } catch (APICommandException exAPIC) {
            resumePolling();
            throw exAPIC;
        }
        if (resetSent) {
        	// Events are held back while the device restarts, so the transitions during its
        	// power-up are not reported.
        	deviceState.suppressEventPublication();
            boolean resetComplete = false;
            long startTime = System.currentTimeMillis();
            final long timeout = behavior.getBehaviorTimeout();
            // Polls about once a second until the status leaves PoweringUp or the behavior's
            // timeout passes. With a 10000 ms timeout that is roughly ten polls. Running out of
            // time ends the loop without an error.
            while (!resetComplete && ((System.currentTimeMillis() - startTime) <= timeout)) {
            	try {
            		delayMS(RESET_POLLING_INTERVAL);
            		poll();
                    resetComplete = (deviceState.getLastDeviceStatus() != DeviceStatus.PoweringUp);
            	} catch (APICommandException exAPIC) {
            		// A COMMERROR is expected while the device restarts and is ignored so that
            		// polling can try again. Any other error restores event publishing and polling
            		// before it is rethrown.
            		if (exAPIC.getEnvoyError() != EnvoyError.COMMERROR) {
            			deviceState.permitEventPublication();
            			resumePolling();
            			throw exAPIC;
            		}
            	}
            }
        }
        // Runs after a finished restart, after a timeout, and when perform reported that no reset
        // was sent; in that last case publishing was never suppressed.
        deviceState.permitEventPublication();
        resumePolling();
    }
    
    abstract Status returnNote();

    abstract Status stackNote();
}
