/*
 * Builds an extended message by putting the subtype byte first, then the three omnibus bytes, then
 * a fixed-length block of extended data from the subclass. Subclasses supply the subtype, the
 * length and the data, and getExtendedDataLength must match both the block returned and the framed
 * length.
 */
package com.valvoria.envoy.ebds.protocol.commands;

import com.valvoria.envoy.ebds.protocol.MessageType;

import java.util.Arrays;

public abstract class ExtendedCommand extends OmnibusCommand {
	
	public final MessageType getMessageType() {
		return MessageType.Extended;
	}
	
	protected abstract byte getSubType();

	protected abstract int getExtendedDataLength();
	
	public int getFramedLength() {
		// Adds one subtype byte and the extended block to the omnibus frame, so a one-byte block
		// gives 8 + 1 + 1 = 10.
		return super.getFramedLength() + 1 /* extended command byte */ + getExtendedDataLength();
	}

	protected abstract byte[] getExtendedData();
	
	public byte[] serialize() throws IllegalArgumentException {
		byte[] defaultData = super.serialize();
		int extendedDataLength = getExtendedDataLength();
		int dataLength = 1 + defaultData.length + extendedDataLength;
		byte[] data = new byte[dataLength];
		data[0] = getSubType();
		System.arraycopy(defaultData, 0, data, 1, defaultData.length);
		// The intermediate omnibus copy is zeroed once it has been copied in.
		Arrays.fill(defaultData, (byte)0);
		if (0 < extendedDataLength) {
			byte[] extendedData = getExtendedData();
			if (extendedData == null) {
				// The partly filled output is zeroed before throwing so no half-built message
				// remains.
				Arrays.fill(data, (byte)0);
				throw new IllegalArgumentException("Cannot serialize the command with null extended data.");
			} else if (extendedData.length == 0) {
				Arrays.fill(data, (byte)0);
				throw new IllegalArgumentException("Cannot serialize the command with empty extended data.");
			}
			System.arraycopy(extendedData, 0, data, 1 + defaultData.length, extendedData.length);
			// Clears the array returned by getExtendedData, so a subclass returning its own field
			// finds it zeroed after serialize.
			Arrays.fill(extendedData, (byte)0);
		}
		return data;
	}
}
