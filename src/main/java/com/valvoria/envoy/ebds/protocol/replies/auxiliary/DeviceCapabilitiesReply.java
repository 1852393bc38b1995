/*
 * Decodes a three-byte device capability bitmap from an auxiliary reply into one boolean per
 * feature. objectifyData reads bytes 0, 1 and 2 of the data and tests one mask per flag, storing
 * each result through the package-private setters, and callers then query the getters. Every call
 * rewrites all seventeen flags, so a reused instance reflects only the latest data, and flags read
 * before the first call are false.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class DeviceCapabilitiesReply extends AuxiliaryReply {

    /* reply byte 0 */
    private boolean extendedPowerUpPolicySupported;
    /**
     * Together with the field above, these are filled from bits 0x01 through 0x40 of byte 0 in
     * declaration order; bit 0x80 of that byte is not read.
     */
    private boolean extendedOrientationHandlingSupported;
    private boolean queryAcceptorAppVarIdsSupported;
    private boolean queryBnfStatusSupported;
    private boolean testDocumentsSupported;
    private boolean setBezelSupported;
    private boolean easitraxSupported;


    /* reply byte 1 */
    private boolean noteRetrievedSupported;

    /**
     * With noteRetrievedSupported, these take bits 0x01 through 0x20 of byte 1 in declaration
     * order; bits 0x40 and 0x80 are ignored.
     */
    private boolean advancedBookmarkModeSupported;
    private boolean abdsDownloadCapable;
    private boolean clearAuditSupported;
    private boolean multiNoteEscrowSupported;
    private boolean thirtyTwoBitUnixTimestampSupported;

    /* reply byte 2 */
    private boolean oneDenominationRecyclingSupported;
    /**
     * With the one-denomination flag, these take bits 0x01, 0x02, 0x04 and 0x08 of byte 2 in
     * order; its upper four bits are ignored.
     */
    private boolean twoDenominationRecyclingSupported;
    private boolean threeDenominationRecyclingSupported;
    private boolean fourDenominationRecyclingSupported;

    @Override
    public int getFramedLength() {
        // Fixed framed length for this reply type, the same whichever capability bits are set.
        return 11;
    }

    public boolean isExtendedPowerUpPolicySupported() {
        return extendedPowerUpPolicySupported;
    }

    /**
     * Setters are package-private, so flags change only through objectifyData or other code in
     * this package.
     */
    void setExtendedPowerUpPolicySupported(boolean extendedPowerUpPolicySupported) {
        this.extendedPowerUpPolicySupported = extendedPowerUpPolicySupported;
    }

    public boolean isExtendedOrientationHandlingSupported() {
        return extendedOrientationHandlingSupported;
    }

    void setExtendedOrientationHandlingSupported(boolean extendedOrientationHandlingSupported) {
        this.extendedOrientationHandlingSupported = extendedOrientationHandlingSupported;
    }

    public boolean isQueryAcceptorAppVarIdsSupported() {
        return queryAcceptorAppVarIdsSupported;
    }

    void setQueryAcceptorAppVarIdsSupported(boolean queryAcceptorAppVarIdsSupported) {
        this.queryAcceptorAppVarIdsSupported = queryAcceptorAppVarIdsSupported;
    }

    public boolean isQueryBnfStatusSupported() {
        return queryBnfStatusSupported;
    }

    void setQueryBnfStatusSupported(boolean queryBnfStatusSupported) {
        this.queryBnfStatusSupported = queryBnfStatusSupported;
    }

    public boolean isTestDocumentsSupported() {
        return testDocumentsSupported;
    }

    void setTestDocumentsSupported(boolean testDocumentsSupported) {
        this.testDocumentsSupported = testDocumentsSupported;
    }

    public boolean isSetBezelSupported() {
        return setBezelSupported;
    }

    void setSetBezelSupported(boolean setBezelSupported) {
        this.setBezelSupported = setBezelSupported;
    }

    public boolean isEasitraxSupported() {
        return easitraxSupported;
    }

    void setEasitraxSupported(boolean easitraxSupported) {
        this.easitraxSupported = easitraxSupported;
    }

    public boolean isNoteRetrievedSupported() {
        return noteRetrievedSupported;
    }

    void setNoteRetrievedSupported(boolean noteRetrievedSupported) {
        this.noteRetrievedSupported = noteRetrievedSupported;
    }

    public boolean isAdvancedBookmarkModeSupported() {
        return advancedBookmarkModeSupported;
    }

    void setAdvancedBookmarkModeSupported(boolean advancedBookmarkModeSupported) {
        this.advancedBookmarkModeSupported = advancedBookmarkModeSupported;
    }

    public boolean isAbdsDownloadCapable() {
        return abdsDownloadCapable;
    }

    void setAbdsDownloadCapable(boolean abdsDownloadCapable) {
        this.abdsDownloadCapable = abdsDownloadCapable;
    }

    /**
     * From here on the getters are package-private too, so code outside this package cannot read
     * these flags.
     */
    boolean isClearAuditSupported() {
        return clearAuditSupported;
    }

    void setClearAuditSupported(boolean clearAuditSupported) {
        this.clearAuditSupported = clearAuditSupported;
    }

    boolean isMultiNoteEscrowSupported() {
        return multiNoteEscrowSupported;
    }

    void setMultiNoteEscrowSupported(boolean multiNoteEscrowSupported) {
        this.multiNoteEscrowSupported = multiNoteEscrowSupported;
    }

    boolean isThirtyTwoBitUnixTimestampSupported() {
        return thirtyTwoBitUnixTimestampSupported;
    }

    void setThirtyTwoBitUnixTimestampSupported(boolean thirtyTwoBitUnixTimestampSupported) {
        this.thirtyTwoBitUnixTimestampSupported = thirtyTwoBitUnixTimestampSupported;
    }

    boolean isOneDenominationRecyclingSupported() {
        return oneDenominationRecyclingSupported;
    }

    void setOneDenominationRecyclingSupported(boolean oneDenominationRecyclingSupported) {
        this.oneDenominationRecyclingSupported = oneDenominationRecyclingSupported;
    }

    boolean isTwoDenominationRecyclingSupported() {
        return twoDenominationRecyclingSupported;
    }

    void setTwoDenominationRecyclingSupported(boolean twoDenominationRecyclingSupported) {
        this.twoDenominationRecyclingSupported = twoDenominationRecyclingSupported;
    }

    boolean isThreeDenominationRecyclingSupported() {
        return threeDenominationRecyclingSupported;
    }

    void setThreeDenominationRecyclingSupported(boolean threeDenominationRecyclingSupported) {
        this.threeDenominationRecyclingSupported = threeDenominationRecyclingSupported;
    }

    boolean isFourDenominationRecyclingSupported() {
        return fourDenominationRecyclingSupported;
    }

    void setFourDenominationRecyclingSupported(boolean fourDenominationRecyclingSupported) {
        this.fourDenominationRecyclingSupported = fourDenominationRecyclingSupported;
    }

    @Override
    public void objectifyData(byte[] serialized) {
        // serialized must hold at least three bytes, or these index reads throw
        // ArrayIndexOutOfBoundsException. Each mask tests a single bit: for cap0 = 0x25 (0010
        // 0101) the masks 0x01, 0x04 and 0x20 match, so the first, third and sixth flags below
        // become true and the other four false.
        byte cap0 = serialized[0];
        // A negative byte such as (byte) 0x80, which is -128, still yields false here because the
        // AND keeps only bit 0x01.
        setExtendedPowerUpPolicySupported((cap0 & 0x01) == 0x01);
        setExtendedOrientationHandlingSupported((cap0 & 0x02) == 0x02);
        setQueryAcceptorAppVarIdsSupported((cap0 & 0x04) == 0x04);
        setQueryBnfStatusSupported((cap0 & 0x08) == 0x08);
        setTestDocumentsSupported((cap0 & 0x10) == 0x10);
        setSetBezelSupported((cap0 & 0x20) == 0x20);
        setEasitraxSupported((cap0 & 0x40) == 0x40);

        // Byte 1 is decoded the same way; for example 0x0A sets only the advanced bookmark mode
        // (0x02) and clear audit (0x08) flags.
        byte cap1 = serialized[1];
        setNoteRetrievedSupported((cap1 & 0x01) == 0x01);
        setAdvancedBookmarkModeSupported((cap1 & 0x02) == 0x02);
        setAbdsDownloadCapable((cap1 & 0x04) == 0x04);
        setClearAuditSupported((cap1 & 0x08) == 0x08);
        setMultiNoteEscrowSupported((cap1 & 0x10) == 0x10);
        setThirtyTwoBitUnixTimestampSupported((cap1 & 0x20) == 0x20);

        // Byte 2: a value of 0x03 marks one- and two-denomination recycling as supported and
        // leaves the three- and four-denomination flags false.
        byte cap2 = serialized[2];
        setOneDenominationRecyclingSupported((cap2 & 0x01) == 0x01);
        setTwoDenominationRecyclingSupported((cap2 & 0x02) == 0x02);
        setThreeDenominationRecyclingSupported((cap2 & 0x04) == 0x04);
        setFourDenominationRecyclingSupported((cap2 & 0x08) == 0x08);
    }
}
