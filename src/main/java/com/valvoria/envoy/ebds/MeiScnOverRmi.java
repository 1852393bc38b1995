/*
 * Exposes a local MeiScn bill acceptor to remote callers by wrapping each of its operations in an
 * RMI-facing method, and relays the device's callbacks back out as queued events. Each remote
 * method follows the same steps: it logs the call with apiLog.deviceApiCalled, keeps the returned
 * marker, delegates to the matching scn method, then passes the marker and the result to
 * deviceApiCallFinished before returning. The constructor sets this object as scn's event
 * publisher, so the MeiScnEvents callbacks land here. Each callback becomes an Event tagged with
 * the device's registered name and goes onto QueueMgr.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.ebds.devices.IMeiScn;
import com.valvoria.envoy.ebds.enumerations.Capability;
import com.valvoria.envoy.ebds.events.NoteEscrowedData;
import com.valvoria.envoy.ebds.events.NoteReturnedData;
import com.valvoria.envoy.ebds.events.NoteStackedData;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.NoteTable;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.Status;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The delegate of an internal MeiScn that serves its
 * functions over RMI.
 * 
 */
public class MeiScnOverRmi extends RmiDeviceServer implements IMeiScn, MeiScnEvents {

    /**
     * The wrapped device; every remote call and every event's source name comes from it, and it is
     * set once in the constructor.
     */
    private MeiScn scn;
    /**
     * Receives a start and finish record for every remote call, paired by the marker string that
     * deviceApiCalled returns.
     */
    private APILog apiLog;

    /**
     * Create a remote interface to a device.
     * 
     * @param scn Local MeiScn instance
     * @param apiLog API logging instance
     */
    public MeiScnOverRmi(MeiScn scn, APILog apiLog) throws RemoteException, MalformedURLException {
        // The base server is given the device's registered name, the same name used in API logs
        // and as the source of published events.
        super(scn.getRegisteredName());
        this.scn = scn;
        // Registering here routes the device's notifications into the on* methods below; without
        // it no events would reach QueueMgr.
        this.scn.setEventPublisher(this);
        this.apiLog = apiLog;
    }

    /**
     * The RmiDeviceServer lifecycle hook needs no setup, because the device and logger arrive
     * fully formed through the constructor.
     */
    @Override
    protected void onStartUp() {
        // nothing to do
    }

    @Override
    public Status getStatus() throws RemoteException {
        // The marker is taken before the device call so the finish record can be matched to this
        // start. If scn throws, deviceApiCallFinished is skipped and the start record stays
        // unpaired.
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getStatus");
        Status statusRsp = scn.getStatus();
        apiLog.deviceApiCallFinished(callMarker, statusRsp);
        return statusRsp;
    }

    @Override
    public String getAcceptorType() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getAcceptorType");
        String acceptorType = scn.getAcceptorType();
        apiLog.deviceApiCallFinished(callMarker, acceptorType);
        return acceptorType;
    }

    @Override
    public String getSerialNumber() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getSerialNumber");
        // Remote names and device names differ here and in the methods below, so serial number
        // maps to scn.getAcceptorSerialNumber and the part numbers map to the
        // getAcceptor*PartNumber calls.
        String serialNumber = scn.getAcceptorSerialNumber();
        apiLog.deviceApiCallFinished(callMarker, serialNumber);
        return serialNumber;
    }

    @Override
    public PartNumberId getApplicationPartNumber() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getApplicationPartNumber");
        PartNumberId applicationPartNumber = scn.getAcceptorApplicationPartNumber();
        apiLog.deviceApiCallFinished(callMarker, applicationPartNumber);
        return applicationPartNumber;
    }

    @Override
    public PartNumberId getCurrencyVariantPartNumber() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getCurrencyVariantPartNumber");
        PartNumberId variantPartNumber = scn.getAcceptorVariantPartNumber();
        apiLog.deviceApiCallFinished(callMarker, variantPartNumber);
        return variantPartNumber;
    }

    @Override
    public PartNumberId getBootPartNumber() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getBootPartNumber");
        PartNumberId bootPartNumber = scn.getAcceptorBootPartNumber();
        apiLog.deviceApiCallFinished(callMarker, bootPartNumber);
        return bootPartNumber;
    }

    @Override
    public ArrayList<Capability> getCapabilities() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getCapabilities");
        ArrayList<Capability> deviceCapabilities = scn.getCapabilities();
        apiLog.deviceApiCallFinished(callMarker, deviceCapabilities);
        return deviceCapabilities;
    }

    @Override
    public PartNumberId getApplicationId() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getApplicationId");
        PartNumberId acceptorAppID = scn.getAcceptorApplicationId();
        apiLog.deviceApiCallFinished(callMarker, acceptorAppID);
        return acceptorAppID;
    }

    @Override
    public PartNumberId getCurrencyVariantId() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getCurrencyVariantId");
        PartNumberId acceptorVariantID = scn.getAcceptorVariantId();
        apiLog.deviceApiCallFinished(callMarker, acceptorVariantID);
        return acceptorVariantID;
    }

    @Override
    public ArrayList<Currency> getRecognizedCurrencies() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getRecognizedCurrencies");
        // Starts empty so that a device reporting no variant name returns an empty list rather
        // than null.
        ArrayList<Currency> recognizedCurrencies = new ArrayList<Currency>(0);

        // Recognised currencies are not stored on the device object; they are derived from the
        // variant name on every call.
        String variantName = scn.getAcceptorVariantName();
        if (variantName != null) {
            // The variant name is a list of currency codes separated by '_'
            String[] currencyCodes = variantName.split("_");
            for (String currencyCode : currencyCodes) {
                // Each token must be a name CurrencyCode.valueOf accepts. Nothing here catches a
                // failure, so it would reach the caller before the finish log is written.
                recognizedCurrencies.add(CurrencyCode.valueOf(currencyCode).getCurrency());
            }
        }
        apiLog.deviceApiCallFinished(callMarker, recognizedCurrencies);
        return recognizedCurrencies;
    }

    @Override
    public NoteTable getCompleteNoteTable() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getCompleteNoteTable");
        NoteTable noteTableRsp = scn.getNoteTable();
        apiLog.deviceApiCallFinished(callMarker, noteTableRsp);
        return noteTableRsp;
    }

    @Override
    public ArrayList<Denomination> getInhibitedNotes() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getInhibitedNotes");
        // Copies the device's collection into a new ArrayList so that the remote return type and
        // the logged value are both an ArrayList built at this moment.
        ArrayList<Denomination> inhibitedNotes = new ArrayList<Denomination>(scn.getInhibitedNotes());
        apiLog.deviceApiCallFinished(callMarker, inhibitedNotes);
        return inhibitedNotes;
    }

    @Override
    public void setInhibitedNotes(ArrayList<Denomination> inhibitedNotes) throws RemoteException {
        // This overload also records the requested list, so the log shows both what was asked for
        // and, after the set, what took effect.
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "setInhibitedNotes", inhibitedNotes);
        scn.setInhibitedNotes(inhibitedNotes);
        // The list is read back after the set so that the finish record reflects the device's
        // resulting inhibit state, not just the request. Nothing is returned to the caller.
        ArrayList<Denomination> inhibitedNoteList = new ArrayList<Denomination>(scn.getInhibitedNotes());
        apiLog.deviceApiCallFinished(callMarker, inhibitedNoteList);
    }

    @Override
    public void resetMechanicalPath() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "resetMechanicalPath");
        scn.resetMechanicalPath();
        // The mechanical reset has no result, so null is logged as the outcome.
        apiLog.deviceApiCallFinished(callMarker, null);
    }

    @Override
    public Status enable() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "enable");
        // Remote enable maps to scn.enableNoteAcceptance, and disable maps to
        // disableNoteAcceptance. The caller gets the device's Status after the command.
        Status result = scn.enableNoteAcceptance();
        apiLog.deviceApiCallFinished(callMarker, result);
        return result;
    }

    @Override
    public Status returnNote() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "returnNote");
        // Acts on the note currently held in escrow, like stackNote below. The outcome comes back
        // as a Status rather than an exception.
        Status result = scn.returnNote();
        apiLog.deviceApiCallFinished(callMarker, result);
        return result;
    }

    @Override
    public Status stackNote() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "stackNote");
        Status result = scn.stackNote();
        apiLog.deviceApiCallFinished(callMarker, result);
        return result;
    }

    @Override
    public Status disable() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "disable");
        Status result = scn.disableNoteAcceptance();
        apiLog.deviceApiCallFinished(callMarker, result);
        return result;
    }

    @Override
    public PerformanceMeasuresAudit getPerformanceMeasuresAudit() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getPerformanceMeasuresAudit");
        // The remote name ends in "Audit" but delegates to scn.getPerformanceMeasures, and the
        // quality variant likewise delegates to getQualityPerformanceMeasures.
        PerformanceMeasuresAudit performanceMeasures = scn.getPerformanceMeasures();
        apiLog.deviceApiCallFinished(callMarker, performanceMeasures);
        return performanceMeasures;

    }

    @Override
    public QualityPerformanceMeasuresAudit getQualityPerformanceMeasuresAudit() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getQualityPerformanceMeasuresAudit");
        QualityPerformanceMeasuresAudit qualityPerformanceMeasures = scn.getQualityPerformanceMeasures();
        apiLog.deviceApiCallFinished(callMarker, qualityPerformanceMeasures);
        return qualityPerformanceMeasures;
    }

    @Override
    public LifeTimeTotals getLifeTimeTotals() throws RemoteException {
        String callMarker = apiLog.deviceApiCalled(scn.getRegisteredName(), "getLifeTimeTotals");
        LifeTimeTotals lifeTimeTotals = scn.getLifeTimeTotals();
        apiLog.deviceApiCallFinished(callMarker, lifeTimeTotals);
        return lifeTimeTotals;
    }

    /**
     * The shutdown hook does nothing, so the device's event publisher stays pointed at this
     * object.
     */
    @Override
    protected void onShutDown() {
        // nothing to do
    }

    // ******************************************** MEI SCN Events ********************************************
    /**
     * Utility method to create and enqueue new events.
     */
    void publishEvent(EnvoyEvent eventType, EventData eventData) {
        // Wraps the source name, event type and optional payload into one Event. Consumers can
        // tell devices apart only by the registered name.
        QueueMgr.enqueue(new Event(scn.getRegisteredName(), eventType, eventData));
    }

    @Override
    public void onCashboxRemoved() {
        // Cashbox, transport, jam, cheat and disable events carry no payload, so null is passed as
        // the event data.
        publishEvent(EnvoyEvent.CASSETTE_REMOVED, null);
    }

    @Override
    public void onCashboxAttached() {
        publishEvent(EnvoyEvent.CASSETTE_ATTACHED, null);
    }

    @Override
    public void onCashboxFull() {
        publishEvent(EnvoyEvent.CASSETTE_FULL, null);
    }

    @Override
    public void onTransportOpened() {
        publishEvent(EnvoyEvent.TRANSPORT_OPENED, null);
    }

    @Override
    public void onTransportClosed() {
        publishEvent(EnvoyEvent.TRANSPORT_CLOSED, null);
    }

    @Override
    public void onDisabled() {
        publishEvent(EnvoyEvent.DISABLED, null);
    }

    @Override
    public void onJamDetected() {
        publishEvent(EnvoyEvent.JAMMED, null);
    }

    @Override
    public void onJamCleared() {
        publishEvent(EnvoyEvent.JAM_CLEARED, null);
    }

    @Override
    public void onCheatDetected() {
        publishEvent(EnvoyEvent.CHEATED, null);
    }

    @Override
    public void onNoteEscrowed(Denomination escrowedNote) {
        // Only the three note-movement events carry data, each wrapping the Denomination that the
        // device reported.
        publishEvent(EnvoyEvent.ESCROWED, new NoteEscrowedData(escrowedNote));
    }

    @Override
    public void onNoteReturned(Denomination returnedNote) {
        publishEvent(EnvoyEvent.RETURNED, new NoteReturnedData(returnedNote));
    }

    @Override
    public void onNoteStacked(Denomination stackedNote) {
        publishEvent(EnvoyEvent.STACKED, new NoteStackedData(stackedNote));
    }

    @Override
    public void onConnectionLost() {
        // A lost link to the device is published as COMMLINK_ERROR, the only callback whose event
        // name differs in kind from its method name.
        publishEvent(EnvoyEvent.COMMLINK_ERROR, null);
    }
}
