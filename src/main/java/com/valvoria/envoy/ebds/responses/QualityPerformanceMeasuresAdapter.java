/*
 * Copies fourteen counters from an AcceptorQualityPerformanceMeasuresReply into a new
 * QualityPerformanceMeasuresAudit, moving the reply's short getter names onto longer setter names.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorQualityPerformanceMeasuresReply;

public class QualityPerformanceMeasuresAdapter
        implements ReplyResponseAdapter<AcceptorQualityPerformanceMeasuresReply, QualityPerformanceMeasuresAudit> {
    @Override
    public QualityPerformanceMeasuresAudit adapt(AcceptorQualityPerformanceMeasuresReply incoming) {
        // There is no null guard: a null reply throws NullPointerException at the first getter
        // call rather than returning null.
        QualityPerformanceMeasuresAudit outgoing = new QualityPerformanceMeasuresAudit();
        // The last-100-notes accept rate becomes the hundred-note acceptance rate; the stacked,
        // escrowed, recognized and validated document counts follow.
        outgoing.setHundredNoteAcceptanceRate(incoming.getLast100NotesAcceptRate());
        outgoing.setMotorStarts(incoming.getMotorStarts());
        outgoing.setTotalDocumentsStacked(incoming.getDocsStacked());
        outgoing.setTotalDocumentsEscrowed(incoming.getDocsEscrowed());
        outgoing.setTotalDocumentsRecognized(incoming.getDocsRecognized());
        outgoing.setTotalDocumentsValidated(incoming.getDocsValidated());
        // The five reject counters on the next lines each map to a setter named for the rejection
        // cause, and the host-return reject count is stored as documentsReturnedByHost.
        outgoing.setDocumentsRejectedEvenWithRecognition(incoming.getRecogRejects());
        outgoing.setDocumentsRejectedBySecurityMeasures(incoming.getSecRejects());
        outgoing.setDocumentsRejectedByDisabledOrientations(incoming.getOrientDisabledRejects());
        outgoing.setDocumentsRejectedByInhibition(incoming.getDocDisabledRejects());
        outgoing.setDocumentsRejectedByFastFeedErrors(incoming.getFastFeedErrRejects());
        outgoing.setDocumentsInsertedWhileDisabled(incoming.getDocsInsertedWhileDisabled());
        outgoing.setDocumentsReturnedByHost(incoming.getHostReturnDocRejects());
        outgoing.setBarcodesDecoded(incoming.getBarcodesDecoded());

        return outgoing;
    }
}
