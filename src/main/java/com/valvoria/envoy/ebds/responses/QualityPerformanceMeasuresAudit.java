/*
 * Holds fourteen int counters from a quality and performance audit of the note path: acceptance,
 * motor starts, stacking, escrow, recognition, validation, the rejection reasons, host returns and
 * barcode decoding. Every getter is public and every setter is package-private, so only code in
 * this package fills an instance and callers outside it can only read. The setters store the given
 * value as is, with no range or sign check, and any counter never set reads as zero. The class
 * extends APIObject and is Serializable so it can be handed to API clients as a response object.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class QualityPerformanceMeasuresAudit extends APIObject implements Serializable
{
    /**
     * Kept as an int like the other counters, so it holds a whole number only.
     */
    private int hundredNoteAcceptanceRate;

    private int motorStarts;

    private int totalDocumentsStacked;

    private int totalDocumentsEscrowed;

    /**
     * Named docsRecognized in storage but read and written through getTotalDocumentsRecognized and
     * setTotalDocumentsRecognized.
     */
    private int docsRecognized;

    private int totalDocumentsValidated;

    private int documentsRejectedEvenWithRecognition;

    private int documentsRejectedBySecurityMeasures;

    private int documentsRejectedByDisabledOrientations;

    private int documentsRejectedByInhibition;

    private int documentsRejectedByFastFeedErrors;

    private int documentsInsertedWhileDisabled;

    private int documentsReturnedByHost;

    private int barcodesDecoded;

    public int getHundredNoteAcceptanceRate()
    {
        return hundredNoteAcceptanceRate;
    }

    void setHundredNoteAcceptanceRate(final int hundredNoteAcceptanceRate)
    {
        this.hundredNoteAcceptanceRate = hundredNoteAcceptanceRate;
    }

    public int getMotorStarts()
    {
        return motorStarts;
    }

    void setMotorStarts(final int motorStarts)
    {
        this.motorStarts = motorStarts;
    }

    public int getTotalDocumentsStacked()
    {
        return totalDocumentsStacked;
    }

    void setTotalDocumentsStacked(final int docsStacked)
    {
        totalDocumentsStacked = docsStacked;
    }

    public int getTotalDocumentsEscrowed()
    {
        return totalDocumentsEscrowed;
    }

    void setTotalDocumentsEscrowed(final int docsEscrowed)
    {
        totalDocumentsEscrowed = docsEscrowed;
    }

    /**
     * Returns docsRecognized; the getter name differs from the field name.
     */
    public int getTotalDocumentsRecognized()
    {
        return docsRecognized;
    }

    void setTotalDocumentsRecognized(final int docsRecognized)
    {
        this.docsRecognized = docsRecognized;
    }

    public int getTotalDocumentsValidated()
    {
        return totalDocumentsValidated;
    }

    void setTotalDocumentsValidated(final int totalDocumentsValidated)
    {
        this.totalDocumentsValidated = totalDocumentsValidated;
    }

    public int getDocumentsRejectedEvenWithRecognition()
    {
        return documentsRejectedEvenWithRecognition;
    }

    void setDocumentsRejectedEvenWithRecognition(final int documentsRejectedEvenWithRecognition)
    {
        this.documentsRejectedEvenWithRecognition = documentsRejectedEvenWithRecognition;
    }

    public int getDocumentsRejectedBySecurityMeasures()
    {
        return documentsRejectedBySecurityMeasures;
    }

    void setDocumentsRejectedBySecurityMeasures(final int documentsRejectedBySecurityMeasures)
    {
        this.documentsRejectedBySecurityMeasures = documentsRejectedBySecurityMeasures;
    }

    public int getDocumentsRejectedByDisabledOrientations()
    {
        return documentsRejectedByDisabledOrientations;
    }

    void setDocumentsRejectedByDisabledOrientations(final int documentsRejectedByDisabledOrientations)
    {
        this.documentsRejectedByDisabledOrientations = documentsRejectedByDisabledOrientations;
    }

    public int getDocumentsRejectedByInhibition()
    {
        return documentsRejectedByInhibition;
    }

    void setDocumentsRejectedByInhibition(final int documentsRejectedByInhibition)
    {
        this.documentsRejectedByInhibition = documentsRejectedByInhibition;
    }

    public int getDocumentsRejectedByFastFeedErrors()
    {
        return documentsRejectedByFastFeedErrors;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged.
     */
    void setDocumentsRejectedByFastFeedErrors(final int fastFeedErrRejects)
    {
        documentsRejectedByFastFeedErrors = fastFeedErrRejects;
    }

    public int getDocumentsInsertedWhileDisabled()
    {
        return documentsInsertedWhileDisabled;
    }

    void setDocumentsInsertedWhileDisabled(final int documentsInsertedWhileDisabled)
    {
        this.documentsInsertedWhileDisabled = documentsInsertedWhileDisabled;
    }

    public int getDocumentsReturnedByHost()
    {
        return documentsReturnedByHost;
    }

    /**
     * Writes documentsReturnedByHost even though the parameter is named as a reject count.
     */
    void setDocumentsReturnedByHost(final int hostReturnDocRejects)
    {
        documentsReturnedByHost = hostReturnDocRejects;
    }

    public int getBarcodesDecoded()
    {
        return barcodesDecoded;
    }

    void setBarcodesDecoded(final int barcodesDecoded)
    {
        this.barcodesDecoded = barcodesDecoded;
    }
}
