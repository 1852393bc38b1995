/*
 * Serializable API object holding five lifetime acceptor counters. Its setters are
 * package-private, and LifeTimeTotalsAdapter fills them from an AcceptorLifeTimeTotalsReply; code
 * outside the package can only read the values through the public getters.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class LifeTimeTotals extends APIObject implements Serializable {
    /**
     * Each counter is 0 until set, so an instance not filled by the adapter reports zeros.
     */
    private int totalOperatingHours;
    private int totalMotorStarts;
    /**
     * Copied from the reply's count of documents reaching the escrow position.
     */
    private int totalDocumentsReachingEscrow;
    /**
     * Copied from the reply's notes-recognized count, and totalDocumentsValidated below from its
     * notes-validated count.
     */
    private int totalDocumentsRecognized;
    private int totalDocumentsValidated;

    public int getTotalOperatingHours() {
        return totalOperatingHours;
    }

    void setTotalOperatingHours(int totalOperatingHours) {
        this.totalOperatingHours = totalOperatingHours;
    }

    public int getTotalMotorStarts() {
        return totalMotorStarts;
    }

    void setTotalMotorStarts(int totalMotorStarts) {
        this.totalMotorStarts = totalMotorStarts;
    }

    public int getTotalDocumentsReachingEscrow() {
        return totalDocumentsReachingEscrow;
    }

    void setTotalDocumentsReachingEscrow(int totalDocumentsReachingEscrow) {
        this.totalDocumentsReachingEscrow = totalDocumentsReachingEscrow;
    }

    public int getTotalDocumentsRecognized() {
        return totalDocumentsRecognized;
    }

    void setTotalDocumentsRecognized(int totalDocumentsRecognized) {
        this.totalDocumentsRecognized = totalDocumentsRecognized;
    }

    public int getTotalDocumentsValidated() {
        return totalDocumentsValidated;
    }

    void setTotalDocumentsValidated(int totalDocumentsValidated) {
        this.totalDocumentsValidated = totalDocumentsValidated;
    }
}
