/*
 * Names bill-feeder error states and maps a status byte onto them.
 */
package com.qualelia.ebds.api.pub;

public enum BNFErrorStatus {

	NoError,
	MotorStall,
	CartridgeRemoved,
	StubOut,
	CoveredStubOut,
	TooManyRejects;
	
	/**
	 * Bytes 1 to 5 map in declaration order; 0 or any other byte, such as 7, yields NoError.
	 */
	public static BNFErrorStatus FromByte(byte b) {
		switch (b) {
		case 1:
			return MotorStall;
		case 2:
			return CartridgeRemoved;
		case 3:
			return StubOut;
		case 4:
			return CoveredStubOut;
		case 5:
			return TooManyRejects;
		}

		return NoError;
	}
}
