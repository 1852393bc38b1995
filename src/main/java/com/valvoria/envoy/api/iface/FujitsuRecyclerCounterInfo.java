/*
 * Decodes a block of cumulative note counters from a raw recycler reply that is also handed to the
 * parent class. The constructor first passes the array to the parent. It then checks that the word
 * at offset 380 holds the marker 0x4730. Only then does it read each counter with the inherited
 * getWord at 380 plus a fixed offset and store it through a private setter. Setters are private
 * and called only from the constructor, so the counters are fixed once the object exists and
 * callers read them through the public getters. When the check fails, every counter keeps Java's
 * default of 0, which a caller cannot tell apart from a real zero count.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuRecyclerCounterInfo extends FujitsuRecyclerInformation {

    /**
     * Base offset of the counter block. The marker word sits here, and every counter offset in the
     * constructor is added to it, so the first feed counter is read at 380 + 4 = 384.
     */
    private static final int TOTAL_COUNTER_START = 380;

    /**
     * Feed counters, filled from offsets 384 through 406 of the reply.
     */
    private int feedEntrySlotTotal;
    private int feedEscrowTotal;
    private int feedStacker1FrontTotal;
    private int feedStacker1RearTotal;
    private int feedStacker2FrontTotal;
    private int feedStacker2RearTotal;
    private int feedStacker3FrontTotal;
    private int feedStacker3RearTotal;
    private int feedLoadingCassette1;
    private int feedLoadingCassette2;
    private int feedLoadingCassette3;

    /**
     * Store counters, filled from offsets 416 through 446. The cash box 3 total comes last, after
     * the two exception boxes.
     */
    private int storeExitSlotTotal;
    private int storeEscrowTotal;
    private int storeStacker1FrontTotal;
    private int storeStacker1RearTotal;
    private int storeStacker2FrontTotal;
    private int storeStacker2RearTotal;
    private int storeStacker3FrontTotal;
    private int storeStacker3RearTotal;
    private int storeCashBox1Total;
    private int storeCashBox2Total;
    private int storeExceptionBox1;
    private int storeExceptionBox2;
    private int storeCashBox3Total;

    /**
     * Per-outcome note totals, filled from offsets 448 through 480.
     */
    private int genuineTotal;
    private int damagedTotal;
    private int notRecognizedTotal;
    private int notClearlyTotal;
    private int suspectCounterfeitTotal;
    private int testNotesTotal;
    private int doubleNoteCass1Total;
    private int longNoteTotal;
    private int skewedNoteTotal;
    private int shortEdgeTooShortTotal;
    private int notesTooCloseTotal;
    private int suspectCounterfeitNoteTotal;
    private int doubleNoteCass2Total;
    private int othersTotal;
    private int doubleNoteCass3Total;

    /**
     * Reject totals for the stackers and the first two cassettes, filled from offsets 496 through
     * 510.
     */
    private int rejectStacker1FrontTotal;
    private int rejectStacker1RearTotal;
    private int rejectStacker2FrontTotal;
    private int rejectStacker2RearTotal;
    private int rejectStacker3FrontTotal;
    private int rejectStacker3RearTotal;
    private int rejectCassette1Total;
    private int rejectCassette2Total;

    /**
     * Signature totals, filled from offsets 512, 514, 518 and 520.
     */
    private int signatureGenuineTotal;
    private int signatureDamagedTotal;
    private int signatureNotClearlyTotal;
    private int signatureSuspectCounterfeitTotal;

    /**
     * Kept apart from the other reject cassettes because it is read last, at offset 528, the
     * highest offset the constructor reads.
     */
    private int rejectCassette3Total;

    /**
     * The parent is built from the same array before any getWord call, and every read below,
     * including the marker check, goes through that inherited accessor.
     */
    public FujitsuRecyclerCounterInfo(byte[] ba) {
        super(ba);

        // If the marker check fails, no setter runs and every field stays 0. No exception is
        // thrown and no flag is set, so the object looks like one with all counters at zero.
        if (validateByteArray(ba)) {
            // The first counter is at 384. Offsets 382 and 386 sit between the marker and the
            // escrow counter at 388 and are not read.
            setFeedEntrySlotTotal(getWord(TOTAL_COUNTER_START + 4));
            setFeedEscrowTotal(getWord(TOTAL_COUNTER_START + 8));
            setFeedStacker1FrontTotal(getWord(TOTAL_COUNTER_START + 10));
            setFeedStacker1RearTotal(getWord(TOTAL_COUNTER_START + 12));
            setFeedStacker2FrontTotal(getWord(TOTAL_COUNTER_START + 14));
            setFeedStacker2RearTotal(getWord(TOTAL_COUNTER_START + 16));
            setFeedStacker3FrontTotal(getWord(TOTAL_COUNTER_START + 18));
            setFeedStacker3RearTotal(getWord(TOTAL_COUNTER_START + 20));
            setFeedLoadingCassette1(getWord(TOTAL_COUNTER_START + 22));
            setFeedLoadingCassette2(getWord(TOTAL_COUNTER_START + 24));
            setFeedLoadingCassette3(getWord(TOTAL_COUNTER_START + 26));

            // Offsets 408 to 414 (+28 to +34) are not read. Store counters resume at 416, and 418
            // is skipped before escrow at 420.
            setStoreExitSlotTotal(getWord(TOTAL_COUNTER_START + 36));
            setStoreEscrowTotal(getWord(TOTAL_COUNTER_START + 40));
            setStoreStacker1FrontTotal(getWord(TOTAL_COUNTER_START + 42));
            setStoreStacker1RearTotal(getWord(TOTAL_COUNTER_START + 44));
            setStoreStacker2FrontTotal(getWord(TOTAL_COUNTER_START + 46));
            setStoreStacker2RearTotal(getWord(TOTAL_COUNTER_START + 48));
            setStoreStacker3FrontTotal(getWord(TOTAL_COUNTER_START + 50));
            setStoreStacker3RearTotal(getWord(TOTAL_COUNTER_START + 52));
            // Offsets 434 and 436 (+54, +56) are skipped, so the cash box and exception box
            // counters run from 438 to 446.
            setStoreCashBox1Total(getWord(TOTAL_COUNTER_START + 58));
            setStoreCashBox2Total(getWord(TOTAL_COUNTER_START + 60));
            setStoreExceptionBox1(getWord(TOTAL_COUNTER_START + 62));
            setStoreExceptionBox2(getWord(TOTAL_COUNTER_START + 64));
            setStoreCashBox3Total(getWord(TOTAL_COUNTER_START + 66));

            // Outcome totals run contiguously from 448 (+68) to 458 (+78).
            setGenuineTotal(getWord(TOTAL_COUNTER_START + 68));
            setDamagedTotal(getWord(TOTAL_COUNTER_START + 70));
            setNotRecognizedTotal(getWord(TOTAL_COUNTER_START + 72));
            setNotClearlyTotal(getWord(TOTAL_COUNTER_START + 74));
            setSuspectCounterfeitTotal(getWord(TOTAL_COUNTER_START + 76));
            setTestNotesTotal(getWord(TOTAL_COUNTER_START + 78));
            // Offsets 460 and 462 are skipped, and the remaining outcome totals run from 464 to
            // 480.
            setDoubleNoteCass1Total(getWord(TOTAL_COUNTER_START + 84));
            setLongNoteTotal(getWord(TOTAL_COUNTER_START + 86));
            setSkewedNoteTotal(getWord(TOTAL_COUNTER_START + 88));
            setShortEdgeTooShortTotal(getWord(TOTAL_COUNTER_START + 90));
            setNotesTooCloseTotal(getWord(TOTAL_COUNTER_START + 92));
            setSuspectCounterfeitNoteTotal(getWord(TOTAL_COUNTER_START + 94));
            setDoubleNoteCass2Total(getWord(TOTAL_COUNTER_START + 96));
            setOthersTotal(getWord(TOTAL_COUNTER_START + 98));
            setDoubleNoteCass3Total(getWord(TOTAL_COUNTER_START + 100));

            // After the last outcome total at 480, offsets 482 through 494 are skipped, and reject
            // totals start at 496.
            setRejectStacker1FrontTotal(getWord(TOTAL_COUNTER_START + 116));
            setRejectStacker1RearTotal(getWord(TOTAL_COUNTER_START + 118));
            setRejectStacker2FrontTotal(getWord(TOTAL_COUNTER_START + 120));
            setRejectStacker2RearTotal(getWord(TOTAL_COUNTER_START + 122));
            setRejectStacker3FrontTotal(getWord(TOTAL_COUNTER_START + 124));
            setRejectStacker3RearTotal(getWord(TOTAL_COUNTER_START + 126));
            setRejectCassette1Total(getWord(TOTAL_COUNTER_START + 128));
            setRejectCassette2Total(getWord(TOTAL_COUNTER_START + 130));

            // Signature totals follow the second reject cassette directly, at 512 and 514. Offset
            // 516 (+136) is skipped before 518 and 520.
            setSignatureGenuineTotal(getWord(TOTAL_COUNTER_START + 132));
            setSignatureDamagedTotal(getWord(TOTAL_COUNTER_START + 134));
            setSignatureNotClearlyTotal(getWord(TOTAL_COUNTER_START + 138));
            setSignatureSuspectCounterfeitTotal(getWord(TOTAL_COUNTER_START + 140));

            // Offsets 522 through 526 are skipped before the third reject cassette at 528.
            setRejectCassette3Total(getWord(TOTAL_COUNTER_START + 148));
        }
    }

    /**
     * Two conditions are tested left to right: the array must be longer than 380 entries, and the
     * word at 380 must equal 0x4730. The && short-circuits, so for an array of 380 entries or
     * fewer getWord is never called. For example, a 300-entry array returns false without any
     * read, and the constructor leaves every counter at 0.
     */
    private boolean validateByteArray(byte[] ba) {
        return ba.length > TOTAL_COUNTER_START && getWord(TOTAL_COUNTER_START) == 0x4730;
    }

    /**
     * Private, like every setter in this class, so only the constructor assigns counter values.
     */
    private void setFeedEntrySlotTotal(int feedEntrySlotTotal) {
        this.feedEntrySlotTotal = feedEntrySlotTotal;
    }

    /**
     * Holds the word read at offset 384 (380 + 4) when the marker matched, otherwise 0.
     */
    public int getFeedEntrySlotTotal() {
        return feedEntrySlotTotal;
    }

    /**
     * Word from offset 388 (380 + 8), or 0 when the block failed validation.
     */
    public int getFeedEscrowTotal() {
        return feedEscrowTotal;
    }

    private void setFeedEscrowTotal(int feedEscrowTotal) {
        this.feedEscrowTotal = feedEscrowTotal;
    }

    public int getFeedStacker1FrontTotal() {
        return feedStacker1FrontTotal;
    }

    private void setFeedStacker1FrontTotal(int feedStacker1FrontTotal) {
        this.feedStacker1FrontTotal = feedStacker1FrontTotal;
    }

    public int getFeedStacker1RearTotal() {
        return feedStacker1RearTotal;
    }

    private void setFeedStacker1RearTotal(int feedStacker1RearTotal) {
        this.feedStacker1RearTotal = feedStacker1RearTotal;
    }

    public int getFeedStacker2FrontTotal() {
        return feedStacker2FrontTotal;
    }

    private void setFeedStacker2FrontTotal(int feedStacker2FrontTotal) {
        this.feedStacker2FrontTotal = feedStacker2FrontTotal;
    }

    public int getFeedStacker2RearTotal() {
        return feedStacker2RearTotal;
    }

    private void setFeedStacker2RearTotal(int feedStacker2RearTotal) {
        this.feedStacker2RearTotal = feedStacker2RearTotal;
    }

    public int getFeedStacker3FrontTotal() {
        return feedStacker3FrontTotal;
    }

    private void setFeedStacker3FrontTotal(int feedStacker3FrontTotal) {
        this.feedStacker3FrontTotal = feedStacker3FrontTotal;
    }

    public int getFeedStacker3RearTotal() {
        return feedStacker3RearTotal;
    }

    private void setFeedStacker3RearTotal(int feedStacker3RearTotal) {
        this.feedStacker3RearTotal = feedStacker3RearTotal;
    }

    /**
     * The three loading-cassette counters come from offsets 402, 404 and 406, the last feed-side
     * reads.
     */
    public int getFeedLoadingCassette1() {
        return feedLoadingCassette1;
    }

    private void setFeedLoadingCassette1(int feedLoadingCassette1) {
        this.feedLoadingCassette1 = feedLoadingCassette1;
    }

    public int getFeedLoadingCassette2() {
        return feedLoadingCassette2;
    }

    private void setFeedLoadingCassette2(int feedLoadingCassette2) {
        this.feedLoadingCassette2 = feedLoadingCassette2;
    }

    public int getFeedLoadingCassette3() {
        return feedLoadingCassette3;
    }

    private void setFeedLoadingCassette3(int feedLoadingCassette3) {
        this.feedLoadingCassette3 = feedLoadingCassette3;
    }

    /**
     * Word from offset 416 (380 + 36), the first store counter, or 0 when the block failed
     * validation.
     */
    public int getStoreExitSlotTotal() {
        return storeExitSlotTotal;
    }

    private void setStoreExitSlotTotal(int storeExitSlotTotal) {
        this.storeExitSlotTotal = storeExitSlotTotal;
    }

    /**
     * Word from offset 420 (380 + 40), so the word at 418 between exit slot and escrow is not
     * exposed by any getter.
     */
    public int getStoreEscrowTotal() {
        return storeEscrowTotal;
    }

    private void setStoreEscrowTotal(int storeEscrowTotal) {
        this.storeEscrowTotal = storeEscrowTotal;
    }

    public int getStoreStacker1FrontTotal() {
        return storeStacker1FrontTotal;
    }

    private void setStoreStacker1FrontTotal(int storeStacker1FrontTotal) {
        this.storeStacker1FrontTotal = storeStacker1FrontTotal;
    }

    public int getStoreStacker1RearTotal() {
        return storeStacker1RearTotal;
    }

    private void setStoreStacker1RearTotal(int storeStacker1RearTotal) {
        this.storeStacker1RearTotal = storeStacker1RearTotal;
    }

    public int getStoreStacker2FrontTotal() {
        return storeStacker2FrontTotal;
    }

    private void setStoreStacker2FrontTotal(int storeStacker2FrontTotal) {
        this.storeStacker2FrontTotal = storeStacker2FrontTotal;
    }

    public int getStoreStacker2RearTotal() {
        return storeStacker2RearTotal;
    }

    private void setStoreStacker2RearTotal(int storeStacker2RearTotal) {
        this.storeStacker2RearTotal = storeStacker2RearTotal;
    }

    public int getStoreStacker3FrontTotal() {
        return storeStacker3FrontTotal;
    }

    private void setStoreStacker3FrontTotal(int storeStacker3FrontTotal) {
        this.storeStacker3FrontTotal = storeStacker3FrontTotal;
    }

    public int getStoreStacker3RearTotal() {
        return storeStacker3RearTotal;
    }

    private void setStoreStacker3RearTotal(int storeStacker3RearTotal) {
        this.storeStacker3RearTotal = storeStacker3RearTotal;
    }

    /**
     * Word from offset 438 (380 + 58), the first of five contiguous box counters.
     */
    public int getStoreCashBox1Total() {
        return storeCashBox1Total;
    }

    private void setStoreCashBox1Total(int storeCashBox1Total) {
        this.storeCashBox1Total = storeCashBox1Total;
    }

    public int getStoreCashBox2Total() {
        return storeCashBox2Total;
    }

    private void setStoreCashBox2Total(int storeCashBox2Total) {
        this.storeCashBox2Total = storeCashBox2Total;
    }

    /**
     * Word from offset 442. The exception boxes are read between cash box 2 and cash box 3, not
     * after all cash boxes.
     */
    public int getStoreExceptionBox1() {
        return storeExceptionBox1;
    }

    private void setStoreExceptionBox1(int storeExceptionBox1) {
        this.storeExceptionBox1 = storeExceptionBox1;
    }

    public int getStoreExceptionBox2() {
        return storeExceptionBox2;
    }

    private void setStoreExceptionBox2(int storeExceptionBox2) {
        this.storeExceptionBox2 = storeExceptionBox2;
    }

    /**
     * Word from offset 446 (380 + 66), read after both exception boxes even though its name groups
     * it with the cash boxes.
     */
    public int getStoreCashBox3Total() {
        return storeCashBox3Total;
    }

    private void setStoreCashBox3Total(int storeCashBox3) {
        this.storeCashBox3Total = storeCashBox3;
    }

    /**
     * Word from offset 448 (380 + 68), the first per-outcome total.
     */
    public int getGenuineTotal() {
        return genuineTotal;
    }

    private void setGenuineTotal(int genuineTotal) {
        this.genuineTotal = genuineTotal;
    }

    public int getDamagedTotal() {
        return damagedTotal;
    }

    private void setDamagedTotal(int damagedTotal) {
        this.damagedTotal = damagedTotal;
    }

    public int getNotRecognizedTotal() {
        return notRecognizedTotal;
    }

    private void setNotRecognizedTotal(int notRecognizedTotal) {
        this.notRecognizedTotal = notRecognizedTotal;
    }

    public int getNotClearlyTotal() {
        return notClearlyTotal;
    }

    private void setNotClearlyTotal(int notClearlyTotal) {
        this.notClearlyTotal = notClearlyTotal;
    }

    public int getSuspectCounterfeitTotal() {
        return suspectCounterfeitTotal;
    }

    private void setSuspectCounterfeitTotal(int suspectCounterfeitTotal) {
        this.suspectCounterfeitTotal = suspectCounterfeitTotal;
    }

    /**
     * Word from offset 458 (380 + 78), the last outcome total before the skipped words at 460 and
     * 462.
     */
    public int getTestNotesTotal() {
        return testNotesTotal;
    }

    private void setTestNotesTotal(int testNotesTotal) {
        this.testNotesTotal = testNotesTotal;
    }

    /**
     * Word from offset 464 (380 + 84). Doubled-note totals for cassettes 1, 2 and 3 come from 464,
     * 476 and 480, with other outcome totals in between.
     */
    public int getDoubleNoteCass1Total() {
        return doubleNoteCass1Total;
    }

    private void setDoubleNoteCass1Total(int doubleNoteCass1Total) {
        this.doubleNoteCass1Total = doubleNoteCass1Total;
    }

    public int getLongNoteTotal() {
        return longNoteTotal;
    }

    private void setLongNoteTotal(int longNoteTotal) {
        this.longNoteTotal = longNoteTotal;
    }

    public int getSkewedNoteTotal() {
        return skewedNoteTotal;
    }

    private void setSkewedNoteTotal(int skewedNoteTotal) {
        this.skewedNoteTotal = skewedNoteTotal;
    }

    public int getShortEdgeTooShortTotal() {
        return shortEdgeTooShortTotal;
    }

    private void setShortEdgeTooShortTotal(int shortEdgeTooShortTotal) {
        this.shortEdgeTooShortTotal = shortEdgeTooShortTotal;
    }

    public int getNotesTooCloseTotal() {
        return notesTooCloseTotal;
    }

    private void setNotesTooCloseTotal(int notesTooCloseTotal) {
        this.notesTooCloseTotal = notesTooCloseTotal;
    }

    /**
     * Word from offset 474 (380 + 94), a separate field from the suspect-counterfeit total read at
     * 456.
     */
    public int getSuspectCounterfeitNoteTotal() {
        return suspectCounterfeitNoteTotal;
    }

    private void setSuspectCounterfeitNoteTotal(int suspectCounterfeitNoteTotal) {
        this.suspectCounterfeitNoteTotal = suspectCounterfeitNoteTotal;
    }

    public int getDoubleNoteCass2Total() {
        return doubleNoteCass2Total;
    }

    private void setDoubleNoteCass2Total(int doubleNoteCass2Total) {
        this.doubleNoteCass2Total = doubleNoteCass2Total;
    }

    /**
     * Word from offset 478 (380 + 98), between the doubled-note totals for cassettes 2 and 3.
     */
    public int getOthersTotal() {
        return othersTotal;
    }

    private void setOthersTotal(int othersTotal) {
        this.othersTotal = othersTotal;
    }

    public int getDoubleNoteCass3Total() {
        return doubleNoteCass3Total;
    }

    private void setDoubleNoteCass3Total(int doubleNoteCass3Total) {
        this.doubleNoteCass3Total = doubleNoteCass3Total;
    }

    /**
     * Word from offset 496 (380 + 116), the first reject total.
     */
    public int getRejectStacker1FrontTotal() {
        return rejectStacker1FrontTotal;
    }

    private void setRejectStacker1FrontTotal(int rejectStacker1FrontTotal) {
        this.rejectStacker1FrontTotal = rejectStacker1FrontTotal;
    }

    public int getRejectStacker1RearTotal() {
        return rejectStacker1RearTotal;
    }

    private void setRejectStacker1RearTotal(int rejectStacker1RearTotal) {
        this.rejectStacker1RearTotal = rejectStacker1RearTotal;
    }

    public int getRejectStacker2FrontTotal() {
        return rejectStacker2FrontTotal;
    }

    private void setRejectStacker2FrontTotal(int rejectStacker2FrontTotal) {
        this.rejectStacker2FrontTotal = rejectStacker2FrontTotal;
    }

    public int getRejectStacker2RearTotal() {
        return rejectStacker2RearTotal;
    }

    private void setRejectStacker2RearTotal(int rejectStacker2RearTotal) {
        this.rejectStacker2RearTotal = rejectStacker2RearTotal;
    }

    public int getRejectStacker3FrontTotal() {
        return rejectStacker3FrontTotal;
    }

    private void setRejectStacker3FrontTotal(int rejectStacker3FrontTotal) {
        this.rejectStacker3FrontTotal = rejectStacker3FrontTotal;
    }

    public int getRejectStacker3RearTotal() {
        return rejectStacker3RearTotal;
    }

    private void setRejectStacker3RearTotal(int rejectStacker3RearTotal) {
        this.rejectStacker3RearTotal = rejectStacker3RearTotal;
    }

    /**
     * Word from offset 508 (380 + 128). Cassette 2 follows at 510, while cassette 3 is read much
     * later, at 528.
     */
    public int getRejectCassette1Total() {
        return rejectCassette1Total;
    }

    private void setRejectCassette1Total(int rejectCassette1Total) {
        this.rejectCassette1Total = rejectCassette1Total;
    }

    public int getRejectCassette2Total() {
        return rejectCassette2Total;
    }

    private void setRejectCassette2Total(int rejectCassette2Total) {
        this.rejectCassette2Total = rejectCassette2Total;
    }

    /**
     * Word from offset 512 (380 + 132), directly after the second reject cassette.
     */
    public int getSignatureGenuineTotal() {
        return signatureGenuineTotal;
    }

    private void setSignatureGenuineTotal(int signatureGenuineTotal) {
        this.signatureGenuineTotal = signatureGenuineTotal;
    }

    public int getSignatureDamagedTotal() {
        return signatureDamagedTotal;
    }

    private void setSignatureDamagedTotal(int signatureDamagedTotal) {
        this.signatureDamagedTotal = signatureDamagedTotal;
    }

    /**
     * Word from offset 518 (380 + 138), read after the skipped word at 516.
     */
    public int getSignatureNotClearlyTotal() {
        return signatureNotClearlyTotal;
    }

    private void setSignatureNotClearlyTotal(int signatureNotClearlyTotal) {
        this.signatureNotClearlyTotal = signatureNotClearlyTotal;
    }

    /**
     * Word from offset 520 (380 + 140), the last signature total.
     */
    public int getSignatureSuspectCounterfeitTotal() {
        return signatureSuspectCounterfeitTotal;
    }

    private void setSignatureSuspectCounterfeitTotal(int signatureSuspectCounterfeitTotal) {
        this.signatureSuspectCounterfeitTotal = signatureSuspectCounterfeitTotal;
    }

    /**
     * Word from offset 528 (380 + 148), the highest offset the constructor reads, or 0 when the
     * block failed validation.
     */
    public int getRejectCassette3Total() {
        return rejectCassette3Total;
    }

    private void setRejectCassette3Total(int rejectCassette3Total) {
        this.rejectCassette3Total = rejectCassette3Total;
    }
}
