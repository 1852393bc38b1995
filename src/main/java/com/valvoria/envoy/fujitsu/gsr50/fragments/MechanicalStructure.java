/*
 * Decodes the 8-byte block at offset 0x100 (byte 256) of a full response into seven enum values
 * describing the module structures, service access and bill validator type. The constructor
 * validates the array, then reads bytes 256 through 263 one at a time and passes each to its
 * enum's fromValue. The getters return the stored results. All fields are final, so an instance
 * never changes after construction.
 */
package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.BillValidatorType;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.CashBoxStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.ExceptionBoxStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.LoadingCassetteStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.RecyclingStackerStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.ServiceAccess;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.TopModuleStructure;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Mechanical structure. Represents a fragment of a larger response.
 */
public class MechanicalStructure extends APIObject implements Serializable {

	private final static int OFFSET = 0x100;
	/**
	 * With OFFSET this requires at least 264 bytes; a 263-byte response fails the length check.
	 */
	private final static int LENGTH = 0x8;

	private final TopModuleStructure topModuleStructure;
	private final RecyclingStackerStructure recyclingStackerStructure;
	private final LoadingCassetteStructure loadingCassetteStructure;
	private final CashBoxStructure cashBoxStructure;
	private final ExceptionBoxStructure exceptionBoxStructure;
	private final ServiceAccess serviceAccess;
	private final BillValidatorType bvType;

	/**
	 * MechanicalStructure object constructor
	 * 
	 * @param responseBytes complete response to main command
	 * @throws IllegalArgumentException if the response is missing or too short
	 */
	public MechanicalStructure(
			byte[] responseBytes) throws IllegalArgumentException {
		super();

		if (responseBytes == null) {
			throw new IllegalArgumentException("Response bytes are required.");
		} else if (responseBytes.length < OFFSET + LENGTH) {
			throw new IllegalArgumentException("Response bytes are insufficient.");
		}

		// wrap() shares the caller's array instead of copying it; only the read position belongs
		// to this buffer.
		ByteBuffer byteBuffer = ByteBuffer.wrap(responseBytes);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);

		byteBuffer.position(OFFSET);

		// Bytes 256 to 260 map in order to the top module, recycling stacker, loading cassette,
		// cash box and exception box structures.
		topModuleStructure = TopModuleStructure.fromValue(byteBuffer.get());
		recyclingStackerStructure = RecyclingStackerStructure.fromValue(byteBuffer.get());
		loadingCassetteStructure = LoadingCassetteStructure.fromValue(byteBuffer.get());
		cashBoxStructure = CashBoxStructure.fromValue(byteBuffer.get());
		exceptionBoxStructure = ExceptionBoxStructure.fromValue(byteBuffer.get());
		// Byte 261 is read only to move the position on. Without this read, service access would
		// decode byte 261 and the bill validator type would decode byte 262.
		byteBuffer.get(); // Discard this byte
		serviceAccess = ServiceAccess.fromValue(byteBuffer.get());
		// This is byte 263, the last byte of the block; after it the position equals OFFSET +
		// LENGTH.
		bvType = BillValidatorType.fromValue(byteBuffer.get());

		byteBuffer.clear();
	}

	public TopModuleStructure getTopModuleStructure() {
		return topModuleStructure;
	}

	public RecyclingStackerStructure getRecyclingStackerStructure() {
		return recyclingStackerStructure;
	}

	public LoadingCassetteStructure getLoadingCassetteStructure() {
		return loadingCassetteStructure;
	}

	public CashBoxStructure getCashBoxStructure() {
		return cashBoxStructure;
	}

	public ExceptionBoxStructure getExceptionBoxStructure() {
		return exceptionBoxStructure;
	}

	public ServiceAccess getServiceAccess() {
		return serviceAccess;
	}

	public BillValidatorType getBillValidatorType() {
		return bvType;
	}
}
