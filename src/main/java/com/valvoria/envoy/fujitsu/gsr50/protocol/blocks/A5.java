/*
 * Builds the payload of the A5 data block, a settings record that getData writes as a big-endian
 * byte sequence: a fixed part of BASE_LENGTH bytes, then four bytes per acceptable denomination
 * code. Most settings are plain bytes or shorts written in turn; lone flags become a whole 0 or 1
 * byte, while related flags are folded into shared bit-mask bytes by the private helper methods.
 * Three fragment objects serialize themselves into the middle of the fixed part. getLength sizes
 * the buffer that getData fills, so the two must agree on every byte. Only the transaction number
 * and the partial-reset flag have setters; every other field keeps its declared default.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.blocks;

import com.valvoria.envoy.fujitsu.gsr50.protocol.DataBlock;
import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.ExitSlotLedOption;
import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.SignatureCategory;
import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.ValidationMode;
import com.valvoria.envoy.fujitsu.gsr50.protocol.fragments.DamagedNoteDetectionLevels;
import com.valvoria.envoy.fujitsu.gsr50.protocol.fragments.ModulePriorities;
import com.valvoria.envoy.fujitsu.gsr50.protocol.fragments.NoteDestinations;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class A5 implements DataBlock {

    /**
     * Returned by getClassification so callers can tell this block apart from other DataBlock
     * implementations.
     */
    public final static String CLASSIFICATION = "A5";

    /**
     * With no denomination codes getLength returns exactly 96, so the fixed puts in getData, the
     * three fragments and the count byte must add up to 96 bytes.
     */
    public final static int BASE_LENGTH = 96;
    /**
     * 608 is 96 plus 128 codes of four bytes each.
     */
    public final static int MAXIMUM_LENGTH = 608;

    /**
     * Bytes reserved per entry of acceptableDenominationCodes; each array in that list must be
     * this long for the written data to match getLength.
     */
    private final static int ACCEPTABLE_DENOMINATION_CODE_SIZE = 4;

    /**
     * Written first, as the two bytes at the start of the payload, high byte first; for example
     * 258 becomes 0x01 0x02.
     */
    private short startingSequentialTransactionNumber;

    /**
     * A non-null default is needed because getData calls toValue() on it without a check; the same
     * holds for exitSlotLedOption and signatureCategory.
     */
    private ValidationMode validationMode = ValidationMode.GenuineNotes;
    /**
     * When true, getData ORs 0xF0 into the byte that carries unclearDetectionLevel.
     */
    private boolean unclearDetectionPrioritized;

    // 8 means that normal detection will be conducted.  See the manual for details (and further
    // explanation regarding how higher levels provide stricter detection than lower levels).
    private byte unclearDetectionLevel = (byte) 8;

    private boolean directDepositing;

    // The most lenient setting.
    private byte suspectCounterfeitDetectionLevel = (byte) 8;

    private short maximumNotesForDeposit;

    private byte notesInsertionTimeout;

    /**
     * These three flags share one byte built by getDataReportingSetting, in bits 7, 6 and 5.
     */
    private boolean reportingNoteTransportData;
    private boolean usingblockSeqenceHandshakes;
    private boolean reportingExtendedNoteTransportData;

    /**
     * Packed into the low three bits of one byte by getEscrowRedirectionSetting: damaged 0x01,
     * unclear 0x02, suspect counterfeit 0x04.
     */
    private boolean redirectingDamagedNotesToEscrowDuringAcceptance;
    private boolean redirectingUnclearNotesToEscrowDuringAcceptance;
    private boolean redirectingSuspectCounterfeitNotesToEscrowDuringAcceptance;

    /**
     * The only flag in its byte, and written as 0x04 rather than 0x01 by
     * getExitSlotRedirectionSetting.
     */
    private boolean sendingNotesToExitSlotWhenChequeCassetteFull;

    private boolean landingPatternEntrySlotLedOnNoteInsertionCompleted;
    private boolean blinkingEntrySlotLedOnNoteInsertionCompleted;

    private byte landingPatternUpdateInterval;

    private ExitSlotLedOption exitSlotLedOption = ExitSlotLedOption.Off;

    private byte exitSlotLedFlickeringUpdateInterval;

    private byte presentedNotesAbortInterval;

    private short notesToStackFromLoadingCassette;
    private byte loadingCassetteToStack;

    private boolean continuingToStackOnStoringInCashOrExceptionBox;

    /**
     * A two-byte count; the eight source flags after it fill one byte through
     * getNoteRetrievalSource, and loading cassette three goes into a second byte later in the
     * payload.
     */
    private short notesToRetrieveIntoCashBox;
    private boolean retrievingFromRecyclingStackerOneFront;
    private boolean retrievingFromRecyclingStackerOneRear;
    private boolean retrievingFromRecyclingStackerTwoFront;
    private boolean retrievingFromRecyclingStackerTwoRear;
    private boolean retrievingFromRecyclingStackerThreeFront;
    private boolean retrievingFromRecyclingStackerThreeRear;
    private boolean retrievingFromLoadingCassetteOne;
    private boolean retrievingFromLoadingCassetteTwo;


    private byte cashBoxStorageInterval;

    /**
     * These fragment objects are created up front because getData calls serialize() on each one
     * unconditionally.
     */
    private NoteDestinations noteDestinations = new NoteDestinations();

    private ModulePriorities modulePriorities = new ModulePriorities();

    private boolean notReturningNotesOnJamReset;
    private boolean loadingNotesUntilSpecifiedDenominationFed;
    private byte imageDataType;

    private SignatureCategory signatureCategory = SignatureCategory.Genuine;

    private short signatureIndex;

    private boolean partialReset;

    /**
     * Each group of three stacker flags uses bits 0 to 2 of its own byte, stacker one in the
     * lowest bit.
     */
    private boolean notTerminatingWithErrorForRecyclingStackerOne;
    private boolean notTerminatingWithErrorForRecyclingStackerTwo;
    private boolean notTerminatingWithErrorForRecyclingStackerThree;

    private boolean checkingRecyclingStackerOneSet;
    private boolean checkingRecyclingStackerTwoSet;
    private boolean checkingRecyclingStackerThreeSet;

    private boolean allowingDegradedOperations;

    /**
     * Unclear is bit 1 and suspect counterfeit bit 0 of the byte built by
     * getReturnFromCassettesSetting.
     */
    private boolean returningNotesFromUnclearCassette;
    private boolean returningNotesFromSuspectCounterfeitCassette;

    private boolean continuouslyAcceptingNotes;
    private boolean notWritingStatisticalInformation;

    /**
     * Both go into the byte from getNoteRetrievalSource2 because the first source byte has no free
     * bits.
     */
    private boolean retrievingFromLoadingCassetteThree;
    private boolean purgingBlindly;

    /**
     * No code in A5 assigns the reserved bytes, so each is written as zero; they still take up
     * room, keeping the later fields in place.
     */
    private byte reserved1At56;
    private byte reserved1At57;

    private boolean confirmingNoteInRecyclingStackerWhenCommandRecieved;
    private boolean notAvoidingDoubleFeed;

    private byte reserved1At60;
    private byte reserved1At61;
    private byte reserved1At62;
    private byte reserved1At63;
    private byte reserved1At64;
    private byte reserved1At65;
    private byte reserved1At66;
    private byte reserved1At67;
    private byte reserved1At68;
    private byte reserved1At69;

    private DamagedNoteDetectionLevels damagedNoteDetectionLevels = new DamagedNoteDetectionLevels();

    private byte reserved1At86;
    private byte reserved1At87;
    private byte reserved1At88;
    private byte reserved1At89;
    private byte reserved1At90;
    private byte reserved1At91;
    private byte reserved1At92;
    private byte reserved1At93;
    private byte reserved1At94;

    /**
     * Starts empty, so a fresh A5 has length BASE_LENGTH.
     */
    private List <byte []> acceptableDenominationCodes = new ArrayList <byte []>(0);

    public String getClassification () {
        return A5.CLASSIFICATION;
    }

    /**
     * Example: three codes give 96 + 3 * 4 = 108; the sum is cast to short to match the DataBlock
     * signature.
     */
    public short getLength () {
        return (short) (A5.BASE_LENGTH +
                (this.acceptableDenominationCodes.size() * ACCEPTABLE_DENOMINATION_CODE_SIZE));
    }

    public void setStartingSequentialTransactionNumber (short startingSequentialTransactionNumber) {
        this.startingSequentialTransactionNumber = startingSequentialTransactionNumber;
    }

    public void setPartialReset (boolean partialReset) {
        this.partialReset = partialReset;
    }

    /**
     * Example: note transport data and extended data both on gives 0x80 | 0x20 = 0xA0. The
     * compound |= narrows the int constants back to byte, so 0x80 needs no cast.
     */
    private byte getDataReportingSetting () {

        byte dataReporting = (byte) 0;

        dataReporting |= (this.reportingNoteTransportData ? 0x80 : 0x0);
        dataReporting |= (this.usingblockSeqenceHandshakes ? 0x40 : 0x0);
        dataReporting |= (this.reportingExtendedNoteTransportData ? 0x20 : 0x0);

        return dataReporting;
    }

    /**
     * Example: damaged and suspect counterfeit both on gives 0x01 | 0x04 = 0x05.
     */
    private byte getEscrowRedirectionSetting () {

        byte escrowRedirection = (byte) 0;

        escrowRedirection |= (this.redirectingDamagedNotesToEscrowDuringAcceptance ? 0x01 : 0x0);
        escrowRedirection |= (this.redirectingUnclearNotesToEscrowDuringAcceptance ? 0x02 : 0x0);
        escrowRedirection |=
                (this.redirectingSuspectCounterfeitNotesToEscrowDuringAcceptance ? 0x04 : 0x0);

        return escrowRedirection;
    }

    private byte getExitSlotRedirectionSetting () {

        byte exitSlotRedirection = (byte) 0;

        exitSlotRedirection |= (this.sendingNotesToExitSlotWhenChequeCassetteFull ? 0x04 : 0x0);

        return exitSlotRedirection;
    }

    /**
     * Each source owns one bit, from recycling stacker one front (0x01) up to loading cassette two
     * (0x80); for example stacker two rear plus loading cassette one gives 0x08 | 0x40 = 0x48.
     */
    private byte getNoteRetrievalSource () {

        byte noteRetrievalSource = (byte) 0;

        noteRetrievalSource |= (this.retrievingFromRecyclingStackerOneFront ? 0x01 : 0x0);
        noteRetrievalSource |= (this.retrievingFromRecyclingStackerOneRear ? 0x02 : 0x0);
        noteRetrievalSource |= (this.retrievingFromRecyclingStackerTwoFront ? 0x04 : 0x0);
        noteRetrievalSource |= (this.retrievingFromRecyclingStackerTwoRear ? 0x08 : 0x0);
        noteRetrievalSource |= (this.retrievingFromRecyclingStackerThreeFront ? 0x10 : 0x0);
        noteRetrievalSource |= (this.retrievingFromRecyclingStackerThreeRear ? 0x20 : 0x0);
        noteRetrievalSource |= (this.retrievingFromLoadingCassetteOne ? 0x40 : 0x0);
        noteRetrievalSource |= (this.retrievingFromLoadingCassetteTwo ? 0x80 : 0x0);

        return noteRetrievalSource;
    }

    /**
     * Bit order is stacker three 0x04, two 0x02, one 0x01, so all three set gives 0x07;
     * getModuleSetCheckSetting uses the same layout.
     */
    private byte getTerminatingWithErrorSetting () {

        byte terminatingWithError = (byte) 0;

        terminatingWithError |=
                (this.notTerminatingWithErrorForRecyclingStackerThree ? 0x04 : 0x0);

        terminatingWithError |=
                (this.notTerminatingWithErrorForRecyclingStackerTwo ? 0x02 : 0x0);

        terminatingWithError |=
                (this.notTerminatingWithErrorForRecyclingStackerOne ? 0x01 : 0x0);

        return terminatingWithError;
    }

    private byte getModuleSetCheckSetting () {

        byte moduleSetCheck = (byte) 0x0;

        moduleSetCheck |= (this.checkingRecyclingStackerThreeSet ? 0x04 : 0x0);
        moduleSetCheck |= (this.checkingRecyclingStackerTwoSet ? 0x02 : 0x0);
        moduleSetCheck |= (this.checkingRecyclingStackerOneSet ? 0x01: 0x0);

        return moduleSetCheck;
    }

    private byte getReturnFromCassettesSetting () {

        byte returnedFromCassettes = (byte) 0;

        returnedFromCassettes |= (this.returningNotesFromUnclearCassette ? 0x02 : 0x0);

        returnedFromCassettes |=
                (this.returningNotesFromSuspectCounterfeitCassette ? 0x01 : 0x0);

        return returnedFromCassettes;
    }

    /**
     * Loading cassette three sits in bit 0 and blind purging in bit 7; both on gives 0x81.
     */
    private byte getNoteRetrievalSource2 () {

        byte noteRetrievalSource2 = (byte) 0;

        noteRetrievalSource2 |= (this.retrievingFromLoadingCassetteThree ? 0x01 : 0x0);
        noteRetrievalSource2 |= (this.purgingBlindly ? 0x80 : 0x0);

        return noteRetrievalSource2;
    }

    /**
     * Writes the fields strictly in wire order, so moving or dropping any put shifts every later
     * offset. The buffer holds exactly getLength() bytes: if the fragments or denomination codes
     * supply more, a put throws BufferOverflowException, and if they supply fewer, zero bytes are
     * left at the end.
     */
    public byte [] getData () {

        final ByteBuffer byteBuffer = ByteBuffer.allocate(this.getLength());
        // Big-endian is already the ByteBuffer default; it is set here explicitly so every
        // putShort writes its high byte first.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);

        // Resets the position and limit of the buffer.
        byteBuffer.clear();

        byteBuffer.putShort(this.startingSequentialTransactionNumber);

        byteBuffer.put(this.validationMode.toValue());

        byte unclearDetectionSetting = (byte) this.unclearDetectionLevel;
        unclearDetectionSetting |= (this.unclearDetectionPrioritized ? 0xF0 : 0x0);

        byteBuffer.put(unclearDetectionSetting);

        // Single-flag settings become a whole byte, 1 for true and 0 for false, and the same
        // pattern is used throughout.
        byteBuffer.put(this.directDepositing ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.suspectCounterfeitDetectionLevel);
        byteBuffer.putShort(this.maximumNotesForDeposit);
        byteBuffer.put(this.notesInsertionTimeout);
        byteBuffer.put(this.getDataReportingSetting());
        byteBuffer.put(this.getEscrowRedirectionSetting());
        byteBuffer.put(this.getExitSlotRedirectionSetting());

        byteBuffer.put(this.landingPatternEntrySlotLedOnNoteInsertionCompleted ?
                (byte) 1 : (byte) 0);

        byteBuffer.put(this.blinkingEntrySlotLedOnNoteInsertionCompleted ?
                (byte) 1 : (byte) 0);

        byteBuffer.put(this.landingPatternUpdateInterval);
        byteBuffer.put(this.exitSlotLedOption.toValue());
        byteBuffer.put(this.exitSlotLedFlickeringUpdateInterval);
        byteBuffer.put(this.presentedNotesAbortInterval);
        byteBuffer.putShort(this.notesToStackFromLoadingCassette);
        byteBuffer.put(this.loadingCassetteToStack);

        byteBuffer.put(this.continuingToStackOnStoringInCashOrExceptionBox ?
                (byte) 1 : (byte) 0);

        byteBuffer.putShort(this.notesToRetrieveIntoCashBox);

        byteBuffer.put(this.getNoteRetrievalSource());

        byteBuffer.put(this.cashBoxStorageInterval);
        // The fragments' serialized lengths are not checked here; together they must fit the bytes
        // that BASE_LENGTH leaves for them.
        byteBuffer.put(this.noteDestinations.serialize());
        byteBuffer.put(this.modulePriorities.serialize());

        byteBuffer.put(this.notReturningNotesOnJamReset ? (byte) 1 : (byte) 0);
        byteBuffer.put(this.loadingNotesUntilSpecifiedDenominationFed ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.imageDataType);
        byteBuffer.put(this.signatureCategory.toValue());
        byteBuffer.putShort(this.signatureIndex);

        // setPartialReset is the only writer of this flag, and it is the byte right after the
        // two-byte signatureIndex.
        byteBuffer.put(this.partialReset ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.getTerminatingWithErrorSetting());
        byteBuffer.put(this.getModuleSetCheckSetting());

        byteBuffer.put(this.allowingDegradedOperations ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.getReturnFromCassettesSetting());

        byteBuffer.put(this.continuouslyAcceptingNotes ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.notWritingStatisticalInformation ? (byte) 1 : (byte) 0);

        byteBuffer.put(this.getNoteRetrievalSource2());

        byteBuffer.put(this.reserved1At56);
        byteBuffer.put(this.reserved1At57);

        byteBuffer.put(this.confirmingNoteInRecyclingStackerWhenCommandRecieved ?
                (byte) 1 : (byte) 0);

        byteBuffer.put(this.notAvoidingDoubleFeed ?
                (byte) 1 : (byte) 0);

        byteBuffer.put(this.reserved1At60);
        byteBuffer.put(this.reserved1At61);
        byteBuffer.put(this.reserved1At62);
        byteBuffer.put(this.reserved1At63);
        byteBuffer.put(this.reserved1At64);
        byteBuffer.put(this.reserved1At65);
        byteBuffer.put(this.reserved1At66);
        byteBuffer.put(this.reserved1At67);
        byteBuffer.put(this.reserved1At68);
        byteBuffer.put(this.reserved1At69);

        byteBuffer.put(this.damagedNoteDetectionLevels.serialize());

        byteBuffer.put(this.reserved1At86);
        byteBuffer.put(this.reserved1At87);
        byteBuffer.put(this.reserved1At88);
        byteBuffer.put(this.reserved1At89);
        byteBuffer.put(this.reserved1At90);
        byteBuffer.put(this.reserved1At91);
        byteBuffer.put(this.reserved1At92);
        byteBuffer.put(this.reserved1At93);
        byteBuffer.put(this.reserved1At94);

        final byte acceptableDenominationCodesCount
                = (byte) (this.acceptableDenominationCodes.size() & 0x80);

        byteBuffer.put(acceptableDenominationCodesCount);

        for (byte index = 0; index < acceptableDenominationCodesCount; index++) {
            byteBuffer.put(this.acceptableDenominationCodes.get(index));
        }

        // array() returns the buffer's backing array itself, whose length is getLength() whatever
        // the final position is.
        return byteBuffer.array();
    }
}
