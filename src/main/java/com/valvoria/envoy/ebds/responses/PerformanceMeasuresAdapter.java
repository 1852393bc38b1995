/*
 * Copies eighteen counters of an AcceptorPerformanceMeasuresReply into a new
 * PerformanceMeasuresAudit, pairing each reply getter with one audit setter and renaming most
 * fields on the way.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorPerformanceMeasuresReply;

public class PerformanceMeasuresAdapter implements
        ReplyResponseAdapter<AcceptorPerformanceMeasuresReply, PerformanceMeasuresAudit> {
    @Override
    public PerformanceMeasuresAudit adapt(AcceptorPerformanceMeasuresReply incoming) {
        // There is no null guard, unlike LifeTimeTotalsAdapter and PartNumberIdAdapter: a null
        // reply throws NullPointerException at the first getter call instead of returning null.
        PerformanceMeasuresAudit outgoing = new PerformanceMeasuresAudit();

        outgoing.setTotalCrossChannelZeroRejects(incoming.getTotalCrossChannelZeroRejects());
        outgoing.setTotalCrossChannelOneRejects(incoming.getTotalCrossChannelOneRejects());
        // The all-jam-types total becomes totalJams; the next four lines move the recovery,
        // reject-attempt, stacker and recovery-disabled jam counters into shorter names.
        outgoing.setTotalJams(incoming.getTotalAllJamTypes());
        outgoing.setTotalJamRecoveryEfforts(incoming.getTotalJamRecoveryEfforts());
        outgoing.setRejectAttemptJams(incoming.getTotalRejectAttemptsWithJam());
        outgoing.setStackerJams(incoming.getTotalStackerJams());
        outgoing.setRecoveryDisabledJams(incoming.getTotalJamsWithoutRecoveryEnabled());
        // Out-of-service and out-of-order condition totals become plain counts.
        outgoing.setOutOfServiceCount(incoming.getTotalOutOfServiceConditions());
        outgoing.setOutOfOrderCount(incoming.getTotalOutOfOrderConditions());
        outgoing.setTotalOperatingHours(incoming.getTotalOperatingHours());
        outgoing.setDocumentsTooLong(incoming.getTotalDocumentsExceedingMaximumLength());
        outgoing.setDocumentsTooShort(incoming.getTotalDocumentsShorterThanMinimumLength());
        outgoing.setDocumentsFailingToEscrow(incoming.getTotalDocumentsFailingToReachEscrowPosition());
        // Calibrations, power resets and cassette conditions map to count-style names.
        outgoing.setCalibrationCount(incoming.getTotalCalibrations());
        outgoing.setResetCount(incoming.getTotalPowerResets());
        outgoing.setFlashDownloadAttempts(incoming.getTotalFlashDownloadAttempts());
        outgoing.setCassetteFullCount(incoming.getTotalCassetteFullConditions());
        outgoing.setCassetteRemovals(incoming.getTotalCassetteRemovedConditions());

        return outgoing;
    }
}
