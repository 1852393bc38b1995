/*
 * Turns a 64-bit field at bytes 44 through 51 of a full response into 37 booleans, each true when
 * the matching bit is set, one per transport position. The constructor validates the array, reads
 * the eight bytes as one big-endian long and tests single bits with isBitSet; the getters just
 * return the stored flags. This block starts at byte 44, where the 44-byte range required by
 * InventoryLevels ends, and it ends at byte 52, where ModuleReadiness begins.
 */
package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Media remaining at each transport position. Represents a fragment of a
 * larger response.
 */
public class MediaRemaining extends APIObject {

	/**
	 * 0x2C is byte 44; with LENGTH 8 the constructor needs an array of at least 52 bytes.
	 */
	private final static int OFFSET = 0x2C;
	private final static int LENGTH = 0x8;

	/**
	 * Flags are declared in transport-path order but assigned by bit number, so the two orders
	 * differ; only the constructor shows which bit feeds which flag.
	 */
	private final boolean mediaAtNotesEntrySlot;
	private final boolean mediaAtNotesEntrySlotTransport;
	private final boolean mediaAtBillValidator;
	private final boolean mediaAtTransportAfterBV;
	private final boolean mediaAtTransportAfterTopModule;
	private final boolean mediaAtRejectNoteTransport1;
	private final boolean mediaAtRejectNoteTransport2;
	private final boolean mediaAtRejectNoteTransport3;
	private final boolean mediaAtNotesExitSlot;
	private final boolean mediaAtDispenseNoteTransport;
	private final boolean mediaAtRecyclingStackerOneFrontTransport;
	private final boolean mediaAtRecyclingStackerOneRearTransport1;
	private final boolean mediaAtRecyclingStackerOneRearTransport2;
	private final boolean mediaAtRecyclingStackerOneVerticalTransport;
	private final boolean mediaAtRecyclingStackerTwoFrontTransport;
	private final boolean mediaAtRecyclingStackerTwoRearTransport1;
	private final boolean mediaAtRecyclingStackerTwoRearTransport2;
	private final boolean mediaAtRecyclingStackerTwoVerticalTransport;
	private final boolean mediaAtRecyclingStackerThreeFrontTransport;
	private final boolean mediaAtRecyclingStackerThreeRearTransport1;
	private final boolean mediaAtRecyclingStackerThreeRearTransport2;
	private final boolean mediaAtRecyclingStackerThreeVerticalTransport;
	private final boolean mediaAtLoadingCassetteOneTransport;
	private final boolean mediaAtLoadingCassetteOneVerticalTransport;
	private final boolean mediaAtLoadingCassetteTwoTransport;
	private final boolean mediaAtLoadingCassetteTwoVerticalTransport;
	private final boolean mediaAtLoadingCassetteThreeTransport;
	private final boolean mediaAtLoadingCassetteThreeVerticalTransport;
	private final boolean mediaAtCashBoxOneTransport;
	private final boolean mediaAtCashBoxOneVerticalTransport;
	private final boolean mediaAtCashBoxTwoTransport;
	private final boolean mediaAtCashBoxTwoVerticalTransport;
	private final boolean mediaAtCashBoxThreeTransport;
	private final boolean mediaAtCashBoxThreeVerticalTransport;
	private final boolean mediaAtExceptionBoxOneTransport;
	private final boolean mediaAtExceptionBoxOneVerticalTransport;
	private final boolean mediaAtExceptionBoxTwoTransport;

	/**
	 * MediaRemaining object constructor
	 *
	 * @param responseBytes complete response to main command
	 * @throws IllegalArgumentException if the response is missing or too short
	 */
	public MediaRemaining(byte[] responseBytes) throws IllegalArgumentException {
		super();

		if(responseBytes== null) {
			throw new IllegalArgumentException("Response bytes are required.");
		} else if(responseBytes.length < OFFSET + LENGTH) {
			throw new IllegalArgumentException("Response bytes are insufficient.");
		}

		ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
		// Big-endian order makes byte 44 the most significant byte of the long. Byte 44 + k
		// supplies bits 63 − 8k down to 56 − 8k, so byte 44 holds bits 63..56 and byte 51 holds
		// bits 7..0.
		byteBuffer.order(ByteOrder.BIG_ENDIAN);

		byteBuffer.position(OFFSET);

		// getLong consumes all eight bytes at once. It would throw BufferUnderflowException on a
		// short array, which the length check above rules out.
		long bits = byteBuffer.getLong();

		// These five flags come from the top five bits of byte 44 (bits 63 to 59), and bits 58 to
		// 56 are not read. Example: byte 44 = 0xA0 sets bits 63 and 61, so from this byte only
		// mediaAtNotesEntrySlot and mediaAtBillValidator become true.
		mediaAtNotesEntrySlot = isBitSet(bits, 63);
		mediaAtNotesEntrySlotTransport = isBitSet(bits, 62);
		mediaAtBillValidator = isBitSet(bits, 61);
		mediaAtTransportAfterBV = isBitSet(bits, 60);
		mediaAtTransportAfterTopModule = isBitSet(bits, 59);
		// These come from byte 45, bits 55 down to 51: the three reject transports, the exit slot
		// and the dispense transport.
		mediaAtRejectNoteTransport1 = isBitSet(bits, 55);
		mediaAtRejectNoteTransport2 = isBitSet(bits, 54);
		mediaAtRejectNoteTransport3 = isBitSet(bits, 53);
		mediaAtNotesExitSlot = isBitSet(bits, 52);
		mediaAtDispenseNoteTransport = isBitSet(bits, 51);
		// The front and two rear transports of stackers one and two use byte 46, bits 47 to 42.
		// Stacker three's use byte 47, bits 39 to 37.
		mediaAtRecyclingStackerOneFrontTransport = isBitSet(bits, 47);
		mediaAtRecyclingStackerOneRearTransport1 = isBitSet(bits, 46);
		mediaAtRecyclingStackerOneRearTransport2 = isBitSet(bits, 45);
		mediaAtRecyclingStackerTwoFrontTransport = isBitSet(bits, 44);
		mediaAtRecyclingStackerTwoRearTransport1 = isBitSet(bits, 43);
		mediaAtRecyclingStackerTwoRearTransport2 = isBitSet(bits, 42);
		mediaAtRecyclingStackerThreeFrontTransport = isBitSet(bits, 39);
		mediaAtRecyclingStackerThreeRearTransport1 = isBitSet(bits, 38);
		mediaAtRecyclingStackerThreeRearTransport2 = isBitSet(bits, 37);
		// These come from byte 48 and the top of byte 49. Cassettes use bits 31 to 29, cash boxes
		// use 28, 26 and 24 (27 and 25 are skipped), and exception boxes use 23 and 22.
		mediaAtLoadingCassetteOneTransport = isBitSet(bits, 31);
		mediaAtLoadingCassetteTwoTransport = isBitSet(bits, 30);
		mediaAtLoadingCassetteThreeTransport = isBitSet(bits, 29);
		mediaAtCashBoxOneTransport = isBitSet(bits, 28);
		mediaAtCashBoxTwoTransport = isBitSet(bits, 26);
		mediaAtCashBoxThreeTransport = isBitSet(bits, 24);
		mediaAtExceptionBoxOneTransport = isBitSet(bits, 23);
		mediaAtExceptionBoxTwoTransport = isBitSet(bits, 22);
		// Vertical transport flags come from the last two bytes: byte 50 (bits 15 to 8) and the
		// top two bits of byte 51 (7 and 6). Cassette three and cash box three come after
		// exception box one here, so their bits do not follow the numbering in the field names.
		mediaAtRecyclingStackerOneVerticalTransport = isBitSet(bits, 15);
		mediaAtRecyclingStackerTwoVerticalTransport = isBitSet(bits, 14);
		mediaAtRecyclingStackerThreeVerticalTransport = isBitSet(bits, 13);
		mediaAtLoadingCassetteOneVerticalTransport = isBitSet(bits, 12);
		mediaAtLoadingCassetteTwoVerticalTransport = isBitSet(bits, 11);
		mediaAtCashBoxOneVerticalTransport = isBitSet(bits, 10);
		mediaAtCashBoxTwoVerticalTransport = isBitSet(bits, 9);
		mediaAtExceptionBoxOneVerticalTransport = isBitSet(bits, 8);
		mediaAtLoadingCassetteThreeVerticalTransport = isBitSet(bits, 7);
		mediaAtCashBoxThreeVerticalTransport = isBitSet(bits, 6);

		// Resets only this buffer's position and limit; the response array is not modified.
		byteBuffer.clear();
	}

	/**
	 * Builds a mask holding only the requested bit and reports whether that bit is one. 1L keeps
	 * the shift 64-bit: bit 63 gives mask Long.MIN_VALUE, and bits & mask equals it exactly when
	 * the sign bit is set. Java uses only the low six bits of a long shift count, so bitNumber is
	 * meant to be 0 to 63.
	 */
	static boolean isBitSet(long bits, int bitNumber) {
		long mask = 1L << bitNumber;
		return ((bits & mask) == mask);
	}

	public boolean isMediaAtNotesEntrySlot() {
		return mediaAtNotesEntrySlot;
	}

	public boolean isMediaAtNotesEntrySlotTransport() {
		return mediaAtNotesEntrySlotTransport;
	}

	public boolean isMediaAtBillValidator() {
		return mediaAtBillValidator;
	}

	public boolean isMediaAtTransportAfterBV() {
		return mediaAtTransportAfterBV;
	}

	public boolean isMediaAtTransportAfterTopModule() {
		return mediaAtTransportAfterTopModule;
	}

	public boolean isMediaAtRejectNoteTransport1() {
		return mediaAtRejectNoteTransport1;
	}

	public boolean isMediaAtRejectNoteTransport2() {
		return mediaAtRejectNoteTransport2;
	}

	public boolean isMediaAtRejectNoteTransport3() {
		return mediaAtRejectNoteTransport3;
	}

	public boolean isMediaAtNotesExitSlot() {
		return mediaAtNotesExitSlot;
	}

	public boolean isMediaAtDispenseNoteTransport() {
		return mediaAtDispenseNoteTransport;
	}

	public boolean isMediaAtRecyclingStackerOneFrontTransport() {
		return mediaAtRecyclingStackerOneFrontTransport;
	}

	public boolean isMediaAtRecyclingStackerOneRearTransport1() {
		return mediaAtRecyclingStackerOneRearTransport1;
	}

	public boolean isMediaAtRecyclingStackerOneRearTransport2() {
		return mediaAtRecyclingStackerOneRearTransport2;
	}

	public boolean isMediaAtRecyclingStackerOneVerticalTransport() {
		return mediaAtRecyclingStackerOneVerticalTransport;
	}

	public boolean isMediaAtRecyclingStackerTwoFrontTransport() {
		return mediaAtRecyclingStackerTwoFrontTransport;
	}

	public boolean isMediaAtRecyclingStackerTwoRearTransport1() {
		return mediaAtRecyclingStackerTwoRearTransport1;
	}

	public boolean isMediaAtRecyclingStackerTwoRearTransport2() {
		return mediaAtRecyclingStackerTwoRearTransport2;
	}

	public boolean isMediaAtRecyclingStackerTwoVerticalTransport() {
		return mediaAtRecyclingStackerTwoVerticalTransport;
	}

	public boolean isMediaAtRecyclingStackerThreeFrontTransport() {
		return mediaAtRecyclingStackerThreeFrontTransport;
	}

	public boolean isMediaAtRecyclingStackerThreeRearTransport1() {
		return mediaAtRecyclingStackerThreeRearTransport1;
	}

	public boolean isMediaAtRecyclingStackerThreeRearTransport2() {
		return mediaAtRecyclingStackerThreeRearTransport2;
	}

	public boolean isMediaAtRecyclingStackerThreeVerticalTransport() {
		return mediaAtRecyclingStackerThreeVerticalTransport;
	}

	public boolean isMediaAtLoadingCassetteOneTransport() {
		return mediaAtLoadingCassetteOneTransport;
	}

	public boolean isMediaAtLoadingCassetteOneVerticalTransport() {
		return mediaAtLoadingCassetteOneVerticalTransport;
	}

	public boolean isMediaAtLoadingCassetteTwoTransport() {
		return mediaAtLoadingCassetteTwoTransport;
	}

	public boolean isMediaAtLoadingCassetteTwoVerticalTransport() {
		return mediaAtLoadingCassetteTwoVerticalTransport;
	}

	public boolean isMediaAtLoadingCassetteThreeTransport() {
		return mediaAtLoadingCassetteThreeTransport;
	}

	public boolean isMediaAtLoadingCassetteThreeVerticalTransport() {
		return mediaAtLoadingCassetteThreeVerticalTransport;
	}

	public boolean isMediaAtCashBoxOneTransport() {
		return mediaAtCashBoxOneTransport;
	}

	public boolean isMediaAtCashBoxOneVerticalTransport() {
		return mediaAtCashBoxOneVerticalTransport;
	}

	public boolean isMediaAtCashBoxTwoTransport() {
		return mediaAtCashBoxTwoTransport;
	}

	public boolean isMediaAtCashBoxTwoVerticalTransport() {
		return mediaAtCashBoxTwoVerticalTransport;
	}

	public boolean isMediaAtCashBoxThreeTransport() {
		return mediaAtCashBoxThreeTransport;
	}

	public boolean isMediaAtCashBoxThreeVerticalTransport() {
		return mediaAtCashBoxThreeVerticalTransport;
	}

	public boolean isMediaAtExceptionBoxOneTransport() {
		return mediaAtExceptionBoxOneTransport;
	}

	public boolean isMediaAtExceptionBoxOneVerticalTransport() {
		return mediaAtExceptionBoxOneVerticalTransport;
	}

	public boolean isMediaAtExceptionBoxTwoTransport() {
		return mediaAtExceptionBoxTwoTransport;
	}
}
