/*
 * Runs a request/response exchange with a CDU over an RS232 port at 9600 baud, 8 data bits, no
 * parity and one stop bit. write sends a command, waits for ACK or NAK, then polls with ENQ until
 * the device answers with STX. It then reads the frame byte by byte into the shared response
 * buffer, which getResponse exposes and read checks by checksum. startTimeout must be called
 * before each write, because it sets the overall deadline checked on every loop pass; if it is
 * never called, the deadline has already passed and write returns TIMEOUT without sending.
 */
package com.valvoria.envoy.cdu.communication;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.cdu.CduChecksum;
import com.valvoria.envoy.comm.commlink.RS232;
import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CduSerialLink extends RS232 implements CduLink {

	private static final short CHECK_SUM_POLY = (short) 0x8408;

	private static final Bytestring ENQ = new Bytestring(
			new byte[] { Ascii.ENQ.getByte() });

	private static Logger logger = LogManager.getLogger("cdu");

	private long timeout;
	private long startTime;
	private Bytestring response = new Bytestring(0);
	private String cmdName;
	private String deviceName;

	public CduSerialLink(String serialPortPath) {
		super(serialPortPath);
	}

	@Override
	public void setCommParams() {
		this.setBaudrate(BaudRate.B9600);
		this.setDataBit(DataBitWidth.EIGHT);
		this.setParityBit(ParityBit.NONE);
		this.setStopBitCount(1);
	}

	@Override
	public CommError setTimeout(Integer to) {
		return CommError.OK;
	}

	@Override
	public Integer getTimeout() {
		return null;
	}

	@Override
	public void startTimeout(long timeOut) {
		this.timeout = timeOut;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * True once more than timeout milliseconds have passed since startTimeout; e.g. timeout 5000
	 * set at t=1000 expires at t=6001.
	 */
	private boolean isTimedOut() {
		return (this.timeout < (System.currentTimeMillis() - startTime));
	}

	/**
	 * Clearing in before the read lets the caller test byte 0 as the reply to this write alone.
	 */
	private CommError sendAndRead(Bytestring out, Bytestring in,
			int bytesToRead, int msReadTimeout, boolean clearReadBuffer) {
		super.write(out);
		if (clearReadBuffer) {
			in.clear();
		}
		CommError commError = this.read(in, bytesToRead, msReadTimeout);
		return commError;
	}

	private CommError readByte(Bytestring buffer, boolean clearBufferFirst) {
		if (clearBufferFirst) {
			buffer.clear();
		}
		return read(buffer, 1L, 20000L);
	}

	public synchronized CommError write(Bytestring command, String commandName,
			String deviceName) {
		this.cmdName = commandName;
		this.deviceName = deviceName;
		CommError code = write(command);
		return code;
	}

	@Override
	public synchronized CommError write(Bytestring command) {
		// Step 1 sends the command and waits for ACK or NAK, step 3 polls with ENQ, and step 4
		// collects the framed reply; there is no step 2.
		int step = 1;
		int timeoutCount = 0;
		int enqTimeoutCount = 0;
		int nakCount = 0;
		CommError res = CommError.OK;
		Bytestring buffer = new Bytestring(0);
		Bytestring bsResponseLen = new Bytestring(0);
		int intRespLength = 0;

		response.clear();

		while (true) {
			if (isTimedOut()) {
				res = CommError.TIMEOUT;
				break;
			}
			if (step == 1) {
				res = sendAndRead(command, buffer, 1, 500, true);
				if (res == CommError.CANTREAD) {
					break;
				}
				// Each 500 ms read timeout resends the command, and ten in a row end with TIMEOUT.
				if (res == CommError.TIMEOUT) {
					if (++timeoutCount >= 10) {
						res = CommError.TIMEOUT;
						break;
					}
				} else {
					timeoutCount = 0;
					if (buffer.getByte(0) == Ascii.ACK.getByte()) {
						step = 3;
					} else {
						if (buffer.getByte(0) == Ascii.NAK.getByte()) {
							step = 1;
							if (++nakCount >= 10) {
								// Leaves with INVALIDDATA, so 10 NAKs are reported as an
								// error here.
								res = CommError.INVALIDDATA;
								break;
							}
						} else {
							res = CommError.INVALIDDATA;
							break;
						}
					}
				}
			} else if (step == 3) {
				// Each ENQ waits up to 4.5 s, then pauses 500 ms. ACK keeps polling and only
				// timeouts count toward the limit of ten, so any other byte repeats the poll until
				// the overall deadline.
				if (enqTimeoutCount < 10) {
					CommError enqResponse = sendAndRead(ENQ, buffer, 1, 4500, true);

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					if (!buffer.isEmpty()
							&& buffer.getByte(0) == Ascii.ACK.getByte()) {
						step = 3;
					} else if (!buffer.isEmpty()
							&& buffer.getByte(0) == Ascii.STX.getByte()) {
						// The frame begins with STX, so it becomes byte 0 of response.
						response.clear();
						response.appendB(buffer.getByte(0));
						step = 4;

					} else if (enqResponse.equals(CommError.TIMEOUT)) {
						enqTimeoutCount++;
						step = 3;
					}
				} else {
					res = CommError.TIMEOUT;
					break;
				}
			} else if (step == 4) {
				readByte(buffer, true);
				if (!buffer.isEmpty()) {
					// The first two bytes after STX give the length, taken by joining their
					// decimal texts with the second byte first; e.g. bytes 5 then 1 give "15", so
					// 15.
					if (bsResponseLen.getLength() < 2) {
						bsResponseLen.appendB(buffer.getByte(0));
					}
					if (bsResponseLen.getLength() == 2) {
						intRespLength = Integer.parseInt(Byte.toString(bsResponseLen.getByte(1))
										+ Byte.toString(bsResponseLen.getByte(0)));
					}
					response.appendB(buffer.getByte(0));
				}
				// STX, two length bytes and the trailing bytes frame the payload
				if (response.getLength() == intRespLength + 5) {
					break;
				}
			}
		}
		return res;
	}

	@Override
	public CommError read(Bytestring response) {
		CommError res = CommError.OK;
		if (response == null || response.getLength() == 0) {
			res = CommError.TIMEOUT;
		} else if (!calculateCheckSum(response)) {
			res = CommError.INVALIDDATA;

		}
		return res;
	}

	/**
	 * Calculates the check sum of the response and compares it to the Check
	 * sum present in the response.
	 * 
	 * @param response
	 *            The Response String.
	 * @return True if the calcuated check sum is same as the check sum present
	 *         in the response, else false.
	 */
	private boolean calculateCheckSum(Bytestring response) {
		// The checksum of the part returned by getSubstring(0, length - 2) is compared with the
		// last byte only.
		return CduChecksum.calculateChecksum(response.getSubstring(0, response.getLength() - 2)) == response
				.getByte(response.getLength() - 1);
	}

	/**
	 * Returns the same instance that write fills, and write clears it at its start, so copy it
	 * before the next write.
	 */
	public Bytestring getResponse() {
		return response;
	}
}
