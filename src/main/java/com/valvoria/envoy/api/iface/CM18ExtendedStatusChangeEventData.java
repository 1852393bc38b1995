/*
 * Carries the previous and current status of one module as the generic type T, so callers can tell
 * cassette status changes apart from other module changes.
 */
package com.valvoria.envoy.api.iface;

public class CM18ExtendedStatusChangeEventData<T extends CM18ModuleStatus> extends EventData {
    private T previousStatus;
    private T currentStatus;

    public CM18ExtendedStatusChangeEventData(T previousStatus, T currentStatus) {
        this.previousStatus = previousStatus;
        this.currentStatus = currentStatus;
    }

    /**
     * Looks only at the current status; a null current status gives false.
     */
    public boolean isCassetteStatusChange() { return currentStatus instanceof CM18CassetteStatus; }

    public T getPreviousStatus() { return previousStatus; }
    public T getCurrentStatus() { return currentStatus; }
}
