package com.qualelia.ebds.api;

import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.State;
import com.qualelia.ebds.api.util.SerialReadTimeout;
import com.qualelia.ebds.api.util.Util;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Frames EBDS messages as STX, length, payload, ETX, checksum. It also keeps the alternating ACK
 * bit that pairs each command with its reply.
 */
public class EBDS_SerialPort extends WrappedSerialPort {
	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	private static byte ACKMask = 0x01;

	private static final int RESET_PORT_DURATION_MS = 5000; // 5sec
	private static final int RESET_PORT_SLEEP_TIME_MS = 500; // .5sec

	private byte[] _bArrCurrentCommand = new byte[0];
	private byte[] _bArrPreviousCommand;
	private byte[] _bArrPreviousReply;
	private Date _dtSent;

	private byte _ackToggleBit = 0x00;
	private int _nakCount;

	private int _iIdenticalCommandAndReplyCount = 0;

	private Acceptor _acceptor;

	public EBDS_SerialPort(Acceptor acceptor) {
		super();

		this._acceptor = acceptor;
	}

	public void resetPort(long timeoutStartCount) {

		String[] availablePorts;

		// This is the time left before the disconnect timeout. For example, with a 10000 ms
		// timeout and 7000 ms already gone, it gives 3000 ms, which caps the 5000 ms reset window.
		// If the value is zero or negative, the port is closed and never reopened.
		long timeUntilDisconnectMS = _acceptor.getDisconnectTimeout() - (System.currentTimeMillis() - timeoutStartCount);
		long resetPortElapsedMS = 0;
		long resetPortLimitMS = 0;

		if (timeUntilDisconnectMS < RESET_PORT_DURATION_MS) {
			resetPortLimitMS = timeUntilDisconnectMS;
		} else {
			resetPortLimitMS = RESET_PORT_DURATION_MS;
		}

		try {
			close();
		} catch (Exception closeEx) {
			_acceptor.log(String.format(
					"Exception during Port Close - %s - %s",
					closeEx.getClass().toString(), closeEx.getMessage()));
		}

		// Polls every 500 ms until the port name is listed again. It returns after the first open
		// attempt, even if that attempt failed.
		while (resetPortElapsedMS < resetPortLimitMS) {
			resetPortElapsedMS += RESET_PORT_SLEEP_TIME_MS;
			Util.sleep(RESET_PORT_SLEEP_TIME_MS);

			availablePorts = listPorts();

			for (String availablePort : availablePorts) {
				if (availablePort.compareTo(_strPortName) == 0) {
					try {
						openPort(_strPortName);
					} catch (Exception openEx) {
						_acceptor.log(String.format(
								"Exception during Port Re-Open - %s - %s",
								openEx.getClass().toString(), openEx.getMessage()));
					}

					return;
				}
			}
		}
	}

	public synchronized void sendData(byte[] data) throws AcceptorException,
	IOException {

		// Flush the Serial Port read buffer in case an unsolicited STX
		// was previously, mistakenly read.
		flushInputStream();
		byte[] b;

		if (data == null)
			throw new AcceptorException("Message Payload is null");

		// The four extra bytes are STX, length, ETX and checksum. For example, a 5-byte payload
		// gives a 9-byte frame. The length is stored in a single byte.
		int len = data.length + 4;
		b = new byte[len];

		b[0] = STX;
		b[1] = (byte) len;

		System.arraycopy(data, 0, b, 2, data.length);

		b[len - 2] = ETX;

		// The ACK toggle rides in the low bit of the first payload byte. OR can only set it, so
		// the caller's byte should have it clear.
		b[2] |= _ackToggleBit;

		// The checksum must be computed after the ACK bit is set, because it covers byte 2.
		b[len - 1] = calcCRC(b);

		_bArrCurrentCommand = b;

		_dtSent = Calendar.getInstance().getTime();

		send(b);
	}

	public synchronized byte[] receive() throws AcceptorException,
	SerialReadTimeout {
		// Bytes before STX are skipped. Any later framing error aborts the whole reply.
		int state = 0;// 0:Start, 1:Length, 2:Message, 3:ETX, 4:Checksum
		int ptr = 0, neededLength = 0;
		long start = System.currentTimeMillis();
		boolean complete = false;
		byte checkByte = 0, b;
		byte[] message = new byte[0];

		// The timeout is measured from method entry, or from the end of the soft-reset wait, not
		// from the last byte. It is 250 ms normally
		// and 1000 ms while downloading.
		int timeout = 250;

		// After a soft reset, the code waits one second and discards whatever arrived in the
		// meantime.
		if(_acceptor._inSoftResetOneSecondIgnore){
			_acceptor._inSoftResetOneSecondIgnore = false;
			Util.sleep(1000);
			flushInputStream();
			start = System.currentTimeMillis();
		}

		if (_acceptor.getDeviceState() == State.Downloading
				|| _acceptor.getDeviceState() == State.DownloadRestart
				|| _acceptor.getDeviceState() == State.DownloadStart) {
			timeout = 1000;
		}


		while (!complete) {
			// TIMEOUT if here too long!
			if ((System.currentTimeMillis() - start) > timeout) {

				// Flush the Serial Port read buffer in case an unsolicited STX
				// was previously read - Future PIB operations might use the
				// out-of-sequence byte and cause unknown behaviour.
				flushInputStream();

				// If required, capture the command and reply for debug.
				logCommandAndReply(_bArrCurrentCommand, message, false);

				throw new SerialReadTimeout("Did not receive reply in time");
			}

			try {
				// Equal indices mean no unread bytes are in the buffer that serialEvent fills.
				if (_iRead == _iWrite) {
					Thread.sleep(25);
				} else {
					b = _buffer[_iRead++];

					switch (state) {
					case 0:
						if (b == STX) {
							state++;
						}
						break;
					case 1:
						// The smallest frame is 5 bytes: STX, length, one data byte, ETX,
						// checksum.
						if (b < 5) {
							throw new Exception(
									"Invalid Response - Bad Length: " + b);
						}
						neededLength = b;
						message = new byte[b];
						message[ptr++] = 0x02;
						message[ptr++] = (byte) b;
						// The check starts from the length byte, which matches calcCRC. STX is
						// excluded.
						checkByte = b;
						state++;
						break;
					case 2:
						// Payload bytes fill indices 2 to len-3. For example, with len 8, bytes go
						// to indices 2..5, ETX is at 6 and the checksum at 7.
						if (ptr < neededLength - 2) {
							if (ptr == neededLength - 3) {
								state++;
							}
							checkByte ^= b;
							message[ptr++] = b;
						}
						break;
					case 3:
						if (b == ETX) {
							message[ptr++] = 0x03;
							state++;
						} else {
							throw new Exception(
									"Invalid Response - Expected ETX. Got: " + b);
						}
						break;
					case 4:
						if (b == checkByte) {
							message[ptr] = b;
							complete = true;
						} else {
							throw new Exception(
									"Invalid Response - Bad Checksum. Expected: "
											+ checkByte + " Got: " + b);
						}

						break;
					}
				}
			} catch (InterruptedException iEx) {
			} catch (Exception ex) {

				// Flush the Serial Port read buffer in case an unsolicited STX
				// was previously read - Future PIB operations might use the
				// out-of-sequence byte and cause unknown behaviour.
				flushInputStream();

				// If required, capture the command and reply for debug.
				logCommandAndReply(_bArrCurrentCommand, message, false);

				throw new AcceptorException("Invalid Operation", ex);
			}
		}

		// Do not acknowledge when Echo is detected.
		if (message.length == _bArrCurrentCommand.length) {
			boolean replyIdentical = true;

			for (int i = 0; i < message.length; i++) {
				if (message[i] != _bArrCurrentCommand[i]) {
					replyIdentical = false;
					break;
				}
			}

			if (replyIdentical) {
				logCommandAndReply(_bArrCurrentCommand, message, true);

				throw new AcceptorException("Echo Detected");
			}
		}

		// If required, capture the command and reply for debug.
		logCommandAndReply(_bArrCurrentCommand, message, false);

		return message;
	}

	public boolean getReplyAcked(byte[] reply) {
		// See if we received NAK and send ACK in return if necessary.
		// In order to detect PIB reset (due to brownout or power toggle)
		// a number of consecutive NAKs will result in toggling the ACK bit
		// to 1 (for example) once the PIB has already made 0 (for example)
		// as its starting ACK bit on reset. Both sides wind up matching
		// again after this.

		if (reply.length < 3) {
			return false;
		}

		// A matching bit accepts the reply and flips the toggle for the next command.
		if ((reply[2] & ACKMask) == _ackToggleBit) {
			_ackToggleBit ^= 0x01;
			_nakCount = 0;
			return true;
		}

		_nakCount++;
		// After 8 consecutive mismatches, the bit is flipped anyway so both sides resynchronise.
		if (_nakCount == 8) {
			_ackToggleBit ^= 0x01;
			_nakCount = 0;
		}

		return false;
	}

	protected byte calcCRC(byte[] b) {
		byte start = 0;
		// XOR runs from index 1 to len-3, covering the length and payload bytes. For example, len
		// 8 covers indices 1..5. The bound comes from b[1], not b.length.
		for (int i = 1; i < b[1] - 2; i++) {
			start ^= b[i];
		}
		return start;
	}

	synchronized void flushIdenticalCommands() {
		// Print the number of transactions that remain that are identical to
		// those previous.
		if (_iIdenticalCommandAndReplyCount > 0)
			_acceptor.log(String.format("    : %d transactions identical to previous.", _iIdenticalCommandAndReplyCount));
		_iIdenticalCommandAndReplyCount = 0;
	}

	private synchronized void logCommandAndReply(byte[] command, byte[] reply, boolean wasEchoDiscarded) {
		if (!_acceptor.getDebugLog())
			return;

		boolean isCommandIdentical = true;

		// The checksum is skipped and byte 2 is masked with 0x7E, so commands that differ only in
		// the ACK bit count as identical.
		for (int i = 0; i < command.length - 1; i++) {
			if (_bArrPreviousCommand == null || i >= _bArrPreviousCommand.length) {
				isCommandIdentical = false;
				break;
			} else if (i != 2) {
				if (command[i] != _bArrPreviousCommand[i]) {
					isCommandIdentical = false;
					break;
				}
			}
			else {
				// Ignore the ACK bit.
				if ((command[i] & 0x7E) != (_bArrPreviousCommand[i] & 0x7E)) {
					isCommandIdentical = false;
					break;
				}
			}
		}

		boolean isReplyIdentical = true;

		if (reply.length > 0) {
			for (int i = 0; i < reply.length - 1; i++) {
				if (_bArrPreviousReply == null || i >= _bArrPreviousReply.length) {
					isReplyIdentical = false;
					break;
				} else if (i != 2) {
					if (reply[i] != _bArrPreviousReply[i]) {
						isReplyIdentical = false;
						break;
					}
				}
				else {
					// Ignore the ACK bit.
					if ((reply[i] & 0x7E) != (_bArrPreviousReply[i] & 0x7E)) {
						isReplyIdentical = false;
						break;
					}
				}
			}
		} else
			isReplyIdentical = false;


		// Identical transactions are counted instead of logged. The count is printed when a
		// different one arrives or when flushIdenticalCommands runs.
		if (isCommandIdentical && isReplyIdentical)
			_iIdenticalCommandAndReplyCount++;
		else {

			// Print the number of transactions that remain that are identical to
			// those previous.
			if (_iIdenticalCommandAndReplyCount > 0)
				_acceptor.log(String.format("    : %d transactions identical to previous.", _iIdenticalCommandAndReplyCount));
			_iIdenticalCommandAndReplyCount = 0;

			StringBuilder commandString = new StringBuilder("SEND: ");
			for (byte b : command) {
				commandString.append(String.format("%02X ", b));
			}

			_acceptor.log(commandString.toString(), _dtSent);

			StringBuilder replyString = new StringBuilder("RECV: ");
			if (reply.length > 0) {
				for (byte b : reply) {
					replyString.append(String.format("%02X ", b));
				}
			} else if (!wasEchoDiscarded){
				replyString.append("NO REPLY");
			} else {
				replyString.append("ECHO DISCARDED");
			}

			_acceptor.log(replyString.toString());

			_bArrPreviousReply = reply;
			_bArrPreviousCommand = command;
		}
	}

}
