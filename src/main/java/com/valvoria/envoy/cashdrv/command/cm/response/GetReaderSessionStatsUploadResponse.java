package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data used on {@code GetReaderSessionStatsUploadResponse} response.
 */
public class GetReaderSessionStatsUploadResponse extends Response {

    /**
     * Every counter starts at zero and is set one by one through its setter; none is checked
     * against processedNotes or against the others.
     */
    private int processedNotes;
    /**
     * No setter rejects negative values, so the counters can hold any int value.
     */
    private int acceptedNotes;
    private int refusedNotes;
    private int suspectedNotes;
    private int notAuthenticatedNotes;
    private int classificationFailedNotes;
    private int infraredFailedNotes;
    private int magneticFailedNotes;
    private int formatFailedNotes;
    private int unfitNotes;
    private int overrunFailedNotes;
    private int disableChainRefusedNotes;
    private int uvFailedNotes;
    private int extremeFitFailedNotes;
    private int genericErrorNotes;

    /**
     * Only the reply code is taken here; each counter must be filled afterwards through its
     * setter.
     */
    public GetReaderSessionStatsUploadResponse(
            ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * Gets the processedNotes.
     *
     * @return the processedNotes.
     */
    public int getProcessedNotes() {
        return processedNotes;
    }

    /**
     * Sets the processedNotes.
     *
     * @param processedNotes the new processedNotes.
     */
    public void setProcessedNotes(int processedNotes) {
        this.processedNotes = processedNotes;
    }

    /**
     * Gets the acceptedNotes.
     *
     * @return the acceptedNotes.
     */
    public int getAcceptedNotes() {
        return acceptedNotes;
    }

    /**
     * Sets the acceptedNotes.
     *
     * @param acceptedNotes the new acceptedNotes.
     */
    public void setAcceptedNotes(int acceptedNotes) {
        this.acceptedNotes = acceptedNotes;
    }

    /**
     * Gets the refusedNotes.
     *
     * @return the refusedNotes.
     */
    public int getRefusedNotes() {
        return refusedNotes;
    }

    /**
     * Sets the refusedNotes.
     *
     * @param refusedNotes the new refusedNotes.
     */
    public void setRefusedNotes(int refusedNotes) {
        this.refusedNotes = refusedNotes;
    }

    /**
     * Gets the suspectedNotes.
     *
     * @return the suspectedNotes.
     */
    public int getSuspectedNotes() {
        return suspectedNotes;
    }

    /**
     * Sets the suspectedNotes.
     *
     * @param suspectedNotes the new suspectedNotes.
     */
    public void setSuspectedNotes(int suspectedNotes) {
        this.suspectedNotes = suspectedNotes;
    }

    /**
     * Gets the notAuthenticatedNotes.
     *
     * @return the notAuthenticatedNotes.
     */
    public int getNotAuthenticatedNotes() {
        return notAuthenticatedNotes;
    }

    /**
     * Sets the notAuthenticatedNotes.
     *
     * @param notAuthenticatedNotes the new notAuthenticatedNotes.
     */
    public void setNotAuthenticatedNotes(int notAuthenticatedNotes) {
        this.notAuthenticatedNotes = notAuthenticatedNotes;
    }

    /**
     * Gets the classificationFailedNotes.
     *
     * @return the classificationFailedNotes.
     */
    public int getClassificationFailedNotes() {
        return classificationFailedNotes;
    }

    /**
     * Sets the classificationFailedNotes.
     *
     * @param classificationFailedNotes the new classificationFailedNotes.
     */
    public void setClassificationFailedNotes(int classificationFailedNotes) {
        this.classificationFailedNotes = classificationFailedNotes;
    }

    /**
     * Gets the infraredFailedNotes.
     *
     * @return the infraredFailedNotes.
     */
    public int getInfraredFailedNotes() {
        return infraredFailedNotes;
    }

    /**
     * Sets the infraredFailedNotes.
     *
     * @param infraredFailedNotes the new infraredFailedNotes.
     */
    public void setInfraredFailedNotes(int infraredFailedNotes) {
        this.infraredFailedNotes = infraredFailedNotes;
    }

    /**
     * Gets the magneticFailedNotes.
     *
     * @return the magneticFailedNotes.
     */
    public int getMagneticFailedNotes() {
        return magneticFailedNotes;
    }

    /**
     * Sets the magneticFailedNotes.
     *
     * @param magneticFailedNotes the new magneticFailedNotes.
     */
    public void setMagneticFailedNotes(int magneticFailedNotes) {
        this.magneticFailedNotes = magneticFailedNotes;
    }

    /**
     * Gets the formatFailedNotes.
     *
     * @return the formatFailedNotes.
     */
    public int getFormatFailedNotes() {
        return formatFailedNotes;
    }

    /**
     * Sets the formatFailedNotes.
     *
     * @param formatFailedNotes the new formatFailedNotes.
     */
    public void setFormatFailedNotes(int formatFailedNotes) {
        this.formatFailedNotes = formatFailedNotes;
    }

    /**
     * Gets the unfitNotes.
     *
     * @return the unfitNotes.
     */
    public int getUnfitNotes() {
        return unfitNotes;
    }

    /**
     * Sets the unfitNotes.
     *
     * @param unfitNotes the new unfitNotes.
     */
    public void setUnfitNotes(int unfitNotes) {
        this.unfitNotes = unfitNotes;
    }

    /**
     * Gets the overrunFailedNotes.
     *
     * @return the overrunFailedNotes.
     */
    public int getOverrunFailedNotes() {
        return overrunFailedNotes;
    }

    /**
     * Sets the overrunFailedNotes.
     *
     * @param overrunFailedNotes the new overrunFailedNotes.
     */
    public void setOverrunFailedNotes(int overrunFailedNotes) {
        this.overrunFailedNotes = overrunFailedNotes;
    }

    /**
     * Gets the disableChainRefusedNotes.
     *
     * @return the disableChainRefusedNotes.
     */
    public int getDisableChainRefusedNotes() {
        return disableChainRefusedNotes;
    }

    /**
     * Sets the disableChainRefusedNotes.
     *
     * @param disableChainRefusedNotes the new disableChainRefusedNotes.
     */
    public void setDisableChainRefusedNotes(int disableChainRefusedNotes) {
        this.disableChainRefusedNotes = disableChainRefusedNotes;
    }

    /**
     * Gets the uvFailedNotes.
     *
     * @return the uvFailedNotes.
     */
    public int getUvFailedNotes() {
        return uvFailedNotes;
    }

    /**
     * Sets the uvFailedNotes.
     *
     * @param uvFailedNotes the new uvFailedNotes.
     */
    public void setUvFailedNotes(int uvFailedNotes) {
        this.uvFailedNotes = uvFailedNotes;
    }

    /**
     * Gets the extremeFitFailedNotes.
     *
     * @return the extremeFitFailedNotes.
     */
    public int getExtremeFitFailedNotes() {
        return extremeFitFailedNotes;
    }

    /**
     * Sets the extremeFitFailedNotes.
     *
     * @param extremeFitFailedNotes the new extremeFitFailedNotes.
     */
    public void setExtremeFitFailedNotes(int extremeFitFailedNotes) {
        this.extremeFitFailedNotes = extremeFitFailedNotes;
    }

    /**
     * Gets the genericErrorNotes.
     *
     * @return the genericErrorNotes.
     */
    public int getGenericErrorNotes() {
        return genericErrorNotes;
    }

    /**
     * Sets the genericErrorNotes.
     *
     * @param genericErrorNotes the new genericErrorNotes.
     */
    public void setGenericErrorNotes(int genericErrorNotes) {
        this.genericErrorNotes = genericErrorNotes;
    }

}
