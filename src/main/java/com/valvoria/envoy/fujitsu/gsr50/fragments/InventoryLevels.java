/*
 * Decodes one block of a full response into fifteen InventoryLevel values, one per storage
 * location. The constructor checks the array, wraps it in a ByteBuffer positioned at 0x1C and
 * reads consecutive single bytes, passing each to InventoryLevel.fromValue; the getters then only
 * return the stored results. Every field is final and set exactly once in the constructor, so an
 * instance never changes after it is built.
 */
package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.InventoryLevel;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Inventory levels.  Represents a fragment of a larger response.
 */
public class InventoryLevels extends APIObject implements Serializable {

	/**
	 * Start of this fragment within the full response: 0x1C is byte 28.
	 */
	private final static int OFFSET = 0x1C;
	/**
	 * Together with OFFSET this sets the minimum array size of 0x1C + 0x10 = 44 bytes, so a
	 * 44-byte response passes and a 43-byte one is rejected.
	 */
	private final static int LENGTH = 0x10;

	/**
	 * Fields are declared in location order, but the constructor assigns them in the response's
	 * byte order, so this declaration order says nothing about byte positions.
	 */
	private final InventoryLevel recyclingStackerOneFront;
	private final InventoryLevel recyclingStackerOneRear;
	private final InventoryLevel recyclingStackerTwoFront;
	private final InventoryLevel recyclingStackerTwoRear;
	private final InventoryLevel recyclingStackerThreeFront;
	private final InventoryLevel recyclingStackerThreeRear;
	private final InventoryLevel loadingCassetteOne;
	private final InventoryLevel loadingCassetteTwo;
	private final InventoryLevel loadingCassetteThree;
	private final InventoryLevel cashBoxOne;
	private final InventoryLevel cashBoxTwo;
	private final InventoryLevel cashBoxThree;
	private final InventoryLevel exceptionBoxOne;
	private final InventoryLevel exceptionBoxTwo;
	private final InventoryLevel recyclingEscrow;

	/**
	 * InventoryLevels object constructor
	 *
	 * @param responseBytes complete response to main command
	 * @throws IllegalArgumentException if the response is missing or too short
	 */
	public InventoryLevels(byte[] responseBytes) throws IllegalArgumentException {
		if(responseBytes == null) {
			throw new IllegalArgumentException("Response bytes are required.");
		} else if(responseBytes.length < OFFSET + LENGTH) {
			throw new IllegalArgumentException("Response bytes are insufficient.");
		}

		ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		// Each following get() advances the position by one, so a line's place in the sequence
		// fixes which response byte it decodes.
		byteBuffer.position(OFFSET);

		// Escrow comes first at byte 28, then the six stacker positions at bytes 29 to 34; moving
		// any of these lines shifts every later field onto the wrong byte.
		recyclingEscrow = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerOneFront = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerOneRear = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerTwoFront = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerTwoRear = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerThreeFront = InventoryLevel.fromValue(byteBuffer.get());
		recyclingStackerThreeRear = InventoryLevel.fromValue(byteBuffer.get());
		// Cassette three and cash box three (bytes 35 and 36) come before cassettes one and two
		// (37, 38) and cash boxes one and two (39, 40); the exception boxes follow at 41 and 42.
		loadingCassetteThree = InventoryLevel.fromValue(byteBuffer.get());
		cashBoxThree = InventoryLevel.fromValue(byteBuffer.get());
		loadingCassetteOne = InventoryLevel.fromValue(byteBuffer.get());
		loadingCassetteTwo = InventoryLevel.fromValue(byteBuffer.get());
		cashBoxOne = InventoryLevel.fromValue(byteBuffer.get());
		cashBoxTwo = InventoryLevel.fromValue(byteBuffer.get());
		exceptionBoxOne = InventoryLevel.fromValue(byteBuffer.get());
		exceptionBoxTwo = InventoryLevel.fromValue(byteBuffer.get());

		// clear() only resets this local buffer's position and limit; the bytes of the response
		// array are left as they were.
		byteBuffer.clear();
	}

	public InventoryLevel getRecyclingStackerOneFront() {
		return recyclingStackerOneFront;
	}

	public InventoryLevel getRecyclingStackerOneRear() {
		return recyclingStackerOneRear;
	}

	public InventoryLevel getRecyclingStackerTwoFront() {
		return recyclingStackerTwoFront;
	}

	public InventoryLevel getRecyclingStackerTwoRear() {
		return recyclingStackerTwoRear;
	}

	public InventoryLevel getRecyclingStackerThreeFront() {
		return recyclingStackerThreeFront;
	}

	public InventoryLevel getRecyclingStackerThreeRear() {
		return recyclingStackerThreeRear;
	}

	public InventoryLevel getLoadingCassetteOne() {
		return loadingCassetteOne;
	}

	public InventoryLevel getLoadingCassetteTwo() {
		return loadingCassetteTwo;
	}

	public InventoryLevel getLoadingCassetteThree() {
		return loadingCassetteThree;
	}

	public InventoryLevel getCashBoxOne() {
		return cashBoxOne;
	}

	public InventoryLevel getCashBoxTwo() {
		return cashBoxTwo;
	}

	public InventoryLevel getCashBoxThree() {
		return cashBoxThree;
	}

	public InventoryLevel getExceptionBoxOne() {
		return exceptionBoxOne;
	}

	public InventoryLevel getExceptionBoxTwo() {
		return exceptionBoxTwo;
	}

	public InventoryLevel getRecyclingEscrow() {
		return recyclingEscrow;
	}
}
