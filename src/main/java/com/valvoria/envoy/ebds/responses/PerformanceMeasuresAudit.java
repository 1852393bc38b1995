/*
 * Serializable API object holding eighteen acceptor performance counters.
 * PerformanceMeasuresAdapter creates it and fills each field once through the package-private
 * setters from an AcceptorPerformanceMeasuresReply, and other code reads them through the public
 * getters. Values are stored as given, with no range or consistency check between related
 * counters.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class PerformanceMeasuresAudit extends APIObject implements Serializable {

    /**
     * This field and the next are filled from the reply's cross-channel zero and one reject totals
     * respectively.
     */
    private int totalCrossChannelZeroRejects;
    private int totalCrossChannelOneRejects;
    /**
     * Taken from the reply's all-jam-types total, while the three specific jam fields below come
     * from separate reply counters, so nothing here keeps them summing to this value.
     */
    private int totalJams;
    /**
     * From the reply's jam recovery efforts total.
     */
    private int totalJamRecoveryEfforts;
    /**
     * From the reply's count of reject attempts that ended with a jam.
     */
    private int rejectAttemptJams;
    private int stackerJams;
    /**
     * From the reply's count of jams that occurred without recovery enabled.
     */
    private int recoveryDisabledJams;
    /**
     * This field and the next come from the reply's out-of-service and out-of-order condition
     * totals.
     */
    private int outOfServiceCount;
    private int outOfOrderCount;
    /**
     * Operating hours from this reply; LifeTimeTotals holds a separate value taken from the
     * lifetime totals reply.
     */
    private int totalOperatingHours;
    /**
     * This field and the next come from the reply's counts of documents longer than the maximum
     * and shorter than the minimum length.
     */
    private int documentsTooLong;
    private int documentsTooShort;
    /**
     * From the reply's count of documents that failed to reach the escrow position.
     */
    private int documentsFailingToEscrow;
    /**
     * This field and the next come from the reply's calibration and power-reset totals.
     */
    private int calibrationCount;
    private int resetCount;
    /**
     * From the reply's flash download attempt total.
     */
    private int flashDownloadAttempts;
    /**
     * This field and the next come from the reply's cassette-full and cassette-removed condition
     * totals.
     */
    private int cassetteFullCount;
    private int cassetteRemovals;

    public int getTotalCrossChannelZeroRejects() {
        return totalCrossChannelZeroRejects;
    }

    void setTotalCrossChannelZeroRejects(int totalCrossChannelZeroRejects) {
        this.totalCrossChannelZeroRejects = totalCrossChannelZeroRejects;
    }

    public int getTotalCrossChannelOneRejects() {
        return totalCrossChannelOneRejects;
    }

    void setTotalCrossChannelOneRejects(int totalCrossChannelOneRejects) {
        this.totalCrossChannelOneRejects = totalCrossChannelOneRejects;
    }

    public int getTotalJams() {
        return totalJams;
    }

    void setTotalJams(int totalJams) {
        this.totalJams = totalJams;
    }

    public int getTotalJamRecoveryEfforts() {
        return totalJamRecoveryEfforts;
    }

    void setTotalJamRecoveryEfforts(int totalJamRecoveryEfforts) {
        this.totalJamRecoveryEfforts = totalJamRecoveryEfforts;
    }

    public int getRejectAttemptJams() {
        return rejectAttemptJams;
    }

    void setRejectAttemptJams(int rejectAttemptJams) {
        this.rejectAttemptJams = rejectAttemptJams;
    }

    public int getStackerJams() {
        return stackerJams;
    }

    void setStackerJams(int stackerJams) {
        this.stackerJams = stackerJams;
    }

    public int getRecoveryDisabledJams() {
        return recoveryDisabledJams;
    }

    void setRecoveryDisabledJams(int recoveryDisabledJams) {
        this.recoveryDisabledJams = recoveryDisabledJams;
    }

    public int getOutOfServiceCount() {
        return outOfServiceCount;
    }

    void setOutOfServiceCount(int outOfServiceCount) {
        this.outOfServiceCount = outOfServiceCount;
    }

    public int getOutOfOrderCount() {
        return outOfOrderCount;
    }

    void setOutOfOrderCount(int outOfOrderCount) {
        this.outOfOrderCount = outOfOrderCount;
    }

    public int getTotalOperatingHours() {
        return totalOperatingHours;
    }

    void setTotalOperatingHours(int totalOperatingHours) {
        this.totalOperatingHours = totalOperatingHours;
    }

    public int getDocumentsTooLong() {
        return documentsTooLong;
    }

    void setDocumentsTooLong(int documentsTooLong) {
        this.documentsTooLong = documentsTooLong;
    }

    public int getDocumentsTooShort() {
        return documentsTooShort;
    }

    void setDocumentsTooShort(int documentsTooShort) {
        this.documentsTooShort = documentsTooShort;
    }

    public int getDocumentsFailingToEscrow() {
        return documentsFailingToEscrow;
    }

    void setDocumentsFailingToEscrow(int documentsFailingToEscrow) {
        this.documentsFailingToEscrow = documentsFailingToEscrow;
    }

    public int getCalibrationCount() {
        return calibrationCount;
    }

    void setCalibrationCount(int calibrationCount) {
        this.calibrationCount = calibrationCount;
    }

    public int getResetCount() {
        return resetCount;
    }

    void setResetCount(int resetCount) {
        this.resetCount = resetCount;
    }

    public int getFlashDownloadAttempts() {
        return flashDownloadAttempts;
    }

    void setFlashDownloadAttempts(int flashDownloadAttempts) {
        this.flashDownloadAttempts = flashDownloadAttempts;
    }

    public int getCassetteFullCount() {
        return cassetteFullCount;
    }

    void setCassetteFullCount(int cassetteFullCount) {
        this.cassetteFullCount = cassetteFullCount;
    }

    public int getCassetteRemovals() {
        return cassetteRemovals;
    }

    void setCassetteRemovals(int cassetteRemovals) {
        this.cassetteRemovals = cassetteRemovals;
    }
}
