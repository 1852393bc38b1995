/*
 * Keeps three command bytes as bit fields that setter methods change by setting or clearing masks.
 * serialize reads the bytes through the getters, in order, so subclasses can replace any byte.
 */
package com.valvoria.envoy.ebds.protocol.commands;

import com.valvoria.envoy.ebds.protocol.Command;
import com.valvoria.envoy.ebds.protocol.MessageType;

public class OmnibusCommand extends Command {
	
	private byte dataZero;
	private byte dataOne;
	private byte dataTwo;
	
	public MessageType getMessageType() {
		return MessageType.OmnibusCommand;
	}
	
	public int getFramedLength() {
		return 8;
	}
	
	/**
	 * Sets bit denominationIndex of the first byte, so index 3 ORs in 0x08; an index outside 0 to
	 * 6 throws and leaves the byte unchanged.
	 */
	void enableDenominationAcceptance(int denominationIndex) {
		if (0 <= denominationIndex && 6 >= denominationIndex) {
			dataZero |= (0x01 << denominationIndex);
		} else {
			throw new IllegalArgumentException("Cannot enable accepting denomination at index " + denominationIndex);
		}
	}

	public void enableAcceptingAllNotes() {
		// Yields 0x7F: bits 0 to 6 set, bit 7 left clear.
		dataZero = (byte)0xFF & (byte)~0x80;
	}
	
	public void disableAcceptingAllNotes() {
		dataZero &= (byte)~0xFF;
	}
	
	public byte getDataZero() {
		return dataZero;
	}

	void useSpecialInterruptMode() {
		dataOne |= 0x01;
	}

	void useNormalPolledMode() {
		// Clearing masks such as ~0x81 also clear bit 7 along with the named bit.
		dataOne &= (byte)~0x81;
	}

	void useHighAcceptanceMode() {
		dataOne &= (byte)~0x82;
	}

	void useHighSecurityMode() {
		dataOne |= 0x02;
	}

	void onlyAcceptNotesOrientedRightEdgeFaceUp() {
		dataOne &= (byte)~0x8C;
	}

	void onlyAcceptNotesOrientedFaceUp() {
		// Clears orientation bits 2 and 3 before setting bit 2, so an earlier any-orientation
		// value 0x0C becomes 0x04.
		dataOne &= (byte)~0x8C;
		dataOne |= 0x04;
	}

	public void acceptNotesInAnyOrientation() {
		dataOne |= 0x0C;
	}	
	
	void disableEscrow() {
		dataOne &= (byte)~0x90;		
	}

	public void enableEscrow() {
		dataOne |= 0x10;
	}

	public void stackNoteInEscrow() {
		// Clears bits 5 to 7 first so the stack and return bits are never set together.
		dataOne &= (byte)~0xE0;
		dataOne |= 0x20;
	}

	public void returnNoteInEscrow() {
		dataOne &= (byte)~0xE0;
		dataOne |= 0x40;
	}

	public byte getDataOne() {
		return dataOne;
	}

	void pushNonCreditNotes() {
		dataTwo &= (byte)~0xC1;
	}

	void holdNonCreditNotes() {
		dataTwo |= 0x01;
	}

	void rejectBarcodedVouchers() {
		dataTwo &= (byte)~0xC2;
	}

	void acceptBarcodedVouchers() {
		dataTwo |= 0x02;
	}

	void usePowerUpPolicyA() {
		dataTwo &= (byte)~0xCC;
	}

	void usePowerUpPolicyB() {
		dataTwo &= (byte)~0xCC;
		dataTwo |= 0x04;
	}

	void usePowerUpPolicyC() {
		dataTwo &= (byte)~0xCC;
		dataTwo |= 0x08;
	}
	
	void useNonExtendedModeNoteReporting() {
		dataTwo &= (byte)~0xD0;
	}

	public void useExtendedModeNoteReporting() {
		dataTwo |= 0x10;
	}

	void reportCouponsAsNotes() {
		dataTwo &= (byte)~0xE0;
	}

	void reportCouponsSeparately() {
		dataTwo |= 0x20;
	}
	
	public byte getDataTwo() {
		return dataTwo;
	}
	
	@Override
	public byte[] serialize() {
		// Uses the getters rather than the fields, so overriding subclasses change these bytes.
		byte[] data = new byte[3];
		data[0] = getDataZero();
		data[1] = getDataOne();
		data[2] = getDataTwo();
		return data;
	}
	
	public int getResponseTimeout() {
		return 250;
	}
}
