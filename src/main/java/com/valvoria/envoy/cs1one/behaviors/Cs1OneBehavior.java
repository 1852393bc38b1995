/*
 * Shared request and reply plumbing for the controller's behaviors: subclasses call
 * prepareCommunicationLink, sendMessage and readMessage in that order, then check the frame with
 * isValidResponse and extract the reply code with getReplyCode. Every port operation stores its
 * CommError in lastCommunicationError and passes through updateConnectionState, which marks the
 * shared device state connected or lost and turns any failure into an APICommandException, so
 * those helpers either return true or throw. Each sent and received frame is written to the device
 * log.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.service.devices.DeviceBehavior;

import java.util.Date;

import org.apache.logging.log4j.Logger;

/**
 * This is the base class for DeviceBehaviors for the CS-1one controller for safe and inventory units.
 */
public abstract class Cs1OneBehavior implements DeviceBehavior {
	private static final String INFO_PIPE = "|";
	private static final String INFO_DATA_SENT = "> ";
	private static final String INFO_DATA_RECEIVED = "< ";
	private static final String INFO_SHORT_LDN_FORMAT = "%12.12s";
	private static final String INFO_SHORT_COMMAND_NAME_FORMAT = "%-15.15s";
	
	private static final int DEFAULT_INTER_CHARACTER_TIMEOUT = 10;
	/**
	 * The reply code sits at bytes 2 and 3, right after STX and the command code.
	 */
	private static final int REPLY_CODE_OFFSET = 2;
	
	private CommLink communicationLink;
	private CS1oneDeviceState deviceState;
	private Logger deviceLog;
	private CommError lastCommunicationError;

	Cs1OneBehavior(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
		this.communicationLink = communicationLink;
		this.deviceState = deviceState;
		this.deviceLog = deviceLog;
		this.lastCommunicationError = CommError.OK;
	}
	
	/**
	 * Return the device state associated with the device.
	 */
	protected CS1oneDeviceState getDeviceState() {
		return this.deviceState;
	}
	
	/**
	 * @return Get a name for the behavior for logging purposes.
	 */
	public abstract String getBehaviorName();
	
	/**
	 * @return The result of the last communication attempt performed by this behavior.
	 */
	public CommError getLastCommunicationError() {
		return this.lastCommunicationError;
	}
	
	/**
	 * Runs after each port operation; a non-OK error records the lost connection in the device
	 * state before throwing, so callers never see a false return from these helpers.
	 */
	private void updateConnectionState(String errorMessage) throws APICommandException {
		if (this.lastCommunicationError != CommError.OK) {
			this.deviceState.connectionLost();
			throw new APICommandException(EnvoyError.COMMERROR, errorMessage);
		}
		this.deviceState.connectionEstablished();
	}
	
	boolean prepareCommunicationLink() throws APICommandException {
		// Closing first resets a port left open by an earlier behavior; its error is overwritten
		// by the open result, so a failed close alone does not abort.
		closeCommunicationLink();
		this.lastCommunicationError = this.communicationLink.openPort();
		updateConnectionState("Could not open the port.");
		return true;
	}
	
	boolean closeCommunicationLink() { // NOSONAR
		this.lastCommunicationError = this.communicationLink.closePort();
		return this.lastCommunicationError == CommError.OK;
	}
	
	void logMessage(boolean transmitted, Bytestring message, CommError result, Date time) {
		StringBuilder sb = new StringBuilder(0);
		
		sb.append(transmitted ? INFO_DATA_SENT : INFO_DATA_RECEIVED);
		// The device name is padded or cut to 12 characters and the behavior name left-aligned in
		// 15, so GetNoteCountsByType is logged as GetNoteCountsBy and the columns line up.
		sb.append(String.format(INFO_SHORT_LDN_FORMAT, this.deviceState.getRegisteredName()));
		sb.append(INFO_PIPE);
		sb.append(String.format(INFO_SHORT_COMMAND_NAME_FORMAT, getBehaviorName()));
		sb.append(INFO_PIPE);
		sb.append(message);
		sb.append(INFO_PIPE);
		sb.append(result != null ? result.toString() : "");

		deviceLog.info(sb.toString(), time);
	}

	boolean sendMessage(Bytestring message) throws APICommandException {
		Date transmissionTime = new Date();
		this.lastCommunicationError = this.communicationLink.write(message);
		logMessage(true, message, this.lastCommunicationError, transmissionTime);
		updateConnectionState("Could not send the command.");
		
		return true;
	}
	
	private byte readByte(int timeout) throws APICommandException {
		Bytestring buffer = new Bytestring(0);
		// Reads exactly one byte; if the read reports an error, updateConnectionState throws
		// before the buffer is indexed.
		this.lastCommunicationError = this.communicationLink.read(buffer, 1L, timeout);
		updateConnectionState("Could not read the response.");
		return buffer.getByte(0);
	}

	private Bytestring readUntilSTX(int timeout) throws APICommandException {
		Bytestring message = new Bytestring(0);
		// Bytes before STX are discarded; the loop ends only when STX arrives or a read throws,
		// and each read waits the full reply timeout.
		do {
			byte fromDevice = readByte(timeout);
			if (fromDevice == Ascii.STX.getByte()) {
				message.appendB(fromDevice);
			}
		} while (message.getLength() == 0);
		return message;
	}
	
	/**
	 * Subclasses in this package can override this to change the gap allowed between bytes after
	 * STX.
	 */
	int getInterCharacterTimeout() {
		return DEFAULT_INTER_CHARACTER_TIMEOUT; 
	}
	
	private void readUntilETX(Bytestring message) throws APICommandException {
		byte fromDevice;
		int timeout = getInterCharacterTimeout();
		// After STX each byte waits only the inter-character timeout, and the frame ends at the
		// first ETX byte read.
		do {
			fromDevice = readByte(timeout);
			message.appendB(fromDevice);
		} while (message.getByte(message.getLength() - 1) != Ascii.ETX.getByte());
	}
	
	Bytestring readMessage(int readTimeout) throws APICommandException {
		Date receptionTime = new Date();
		Bytestring message = readUntilSTX(readTimeout);
		readUntilETX(message);
		logMessage(false, message, this.lastCommunicationError, receptionTime);
		return message; // NOSONAR
	}
	
	/**
	 * Checks in order: not null, exact length, STX first, ETX at expectedLength - 1, command code
	 * echoed at byte 1; the first failed check yields false.
	 */
	static boolean isValidResponse(Bytestring response, int expectedLength, byte commandCode) {
		boolean valid = response != null;
		
		if (valid) {
			valid = response.getLength() == expectedLength;
			
			if (valid) {
				valid = response.getByte(0) == Ascii.STX.getByte();
				
				if (valid) {
					valid = response.getByte(expectedLength - 1) == Ascii.ETX.getByte();
					
					if (valid) {
						valid = response.getByte(1) == commandCode;
					}
				}
			}
		}
		return valid;
	}
	
	/**
	 * @param response The response from the controller.
	 * @return The reply code enumeration corresponding to the controller's response.
	 */
	public static CS1oneReplyCodes getReplyCode(Bytestring response) {
		// The two bytes become a two-character string in the platform charset; the response must
		// be at least four bytes long.
		byte[] raw = new byte[] {
			response.getByte(REPLY_CODE_OFFSET),
			response.getByte(REPLY_CODE_OFFSET + 1)
		};
		return CS1oneReplyCodes.fromHex(new String(raw));
	}
}
