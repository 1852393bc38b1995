package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.time.YearMonth;

/**
 * The class <code>LogDataRsp</code> provides access to get the log data response from 
 * a host operator and the response code that is received from a 
 * get log data log request.
 * 
 */
public abstract class LogDataRsp extends Response implements Serializable {
	
	private int packetIndex;
	private int packetLength;
	private YearMonth firstYearMonth;
	private YearMonth lastYearMonth;

	/**
	 * Constructs a LogData object.
	 * 
	 * @param hex is the byte array returned from Hitachi MCE
	 * @param pktId is the packet id to search for in the hex input
	 */
	public LogDataRsp(byte[] hex, byte pktId) {
		// The pktId argument is range-checked, then the search below looks for 0x05 followed by
		// pktId.
		super(hex);
        if (validatePacketId(pktId)) {  
        	for (int x = 0; x < hex.length - 1; x++) {
                if (hex[x] == 0x05 && hex[x + 1] == pktId) {
                    packetIndex = x;
                    break;
                }
            }
        }
        // Length is a big-endian 16-bit field at offsets 2 and 3, minus 2; for example, bytes 0x02
        // 0x00 give 512 - 2 = 510.
        packetLength = ((hex[packetIndex + 2] & 0xFF) << 8 | (hex[packetIndex + 3] & 0xFF)) - 2;
	}

	/**
	 * @return the response code description
	 */
	@Override
	public String responseCodeDescription() {
		String responseCodeDescription;
		// Offset 15 is read from the start of the array, not relative to packetIndex; bytes are
		// signed, so 0x80 compares as -128 and 0xFF as -1.
		if (getByteResponse()[15] == 0) {
			responseCodeDescription = "Normal End.";
		} else if (getByteResponse()[15] == 1) {
			responseCodeDescription = "Undefined Log Type.";
		} else if (getByteResponse()[15] == -128) {
			responseCodeDescription = "Abnormal End.";
		} else if (getByteResponse()[15] == -1) {
			responseCodeDescription = "Invalid command.";
		} else {
			responseCodeDescription = "Invalid Get Log Data response code from HCM2.";
		}

		return responseCodeDescription;
	}

	/**
	 * @return the header 
	 */
	public StringBuffer getHeader() {
		// packetIndex of 0 is treated as "no packet found", so a packet that starts at byte 0 is
		// never read.
		if (packetIndex > 0) {
			byte[] header = new byte[32];
			System.arraycopy(getByteResponse(), packetIndex + 4, header, 0, 32);
			StringBuffer output = new StringBuffer();
			for (int i = 0; i < header.length; i++) {
				output.append(header[i]);
			}
			return output;
		}
		return (new StringBuffer());
	}
	
	/**
	 * @return the firmware version
	 */
	public String getFirmwareVersion() {
		if (packetIndex > 0) {
			byte[] firmwareVersion = new byte[192];
			System.arraycopy(getByteResponse(), packetIndex + 36, firmwareVersion, 0, 192);
			StringBuilder output = new StringBuilder();
			for (int i = 0; i < firmwareVersion.length; i++) {
				output.append((char) Integer.parseInt(String.valueOf(firmwareVersion[i])));
			}
			return output.toString();
		}
		return "";
	}
	
	private void getLoggingTerm() {
		byte[] term = new byte[240];
		if (packetIndex > 0) {
			// Entries are two bytes each, year then month; an entry of -1 or 0 in the first byte,
			// or 0 in the second, ends the list.
			System.arraycopy(getByteResponse(), packetIndex + 260, term, 0, 240);
			if (term[0] != -1 && term[0] != 0 && term[1] != 0) {
				firstYearMonth = YearMonth.of(term[0], term[1]);
			}
			for (int i = 0; i < term.length; i += 2) {
				if (term[i] == -1 || term[i] == 0 || term[i + 1] == 0) {
					break;
				}
				if (i == 238) {
					lastYearMonth = YearMonth.of(term[i - 1], term[i]);
				} else {
					lastYearMonth = YearMonth.of(term[i], term[i + 1]);
				}
			}
		}
	}
	
	/**
	 * @return a YearMonth representing the YearMonth of the first log entry
	 */
	public YearMonth getFirstYearMonth() {
		getLoggingTerm();
		return firstYearMonth;
	}
	
	/**
	 * @return a YearMonth representing the YearMonth of the last log entry
	 */
	public YearMonth getLastYearMonth() {
		getLoggingTerm();
		return lastYearMonth;
	}
	
	/**
	 * @return the data
	 */
	public StringBuffer getData() {
		StringBuffer output = new StringBuffer();
		// Data starts 500 bytes past the packet start; for example, a packetLength of 510 leaves
		// 14 data bytes.
		int dataSize = packetLength - 496;
		if (packetIndex > 0) {
			byte[] data = new byte[dataSize];
			try {
				// A short array leaves the rest of data as zero bytes, which are appended as NUL
				// characters.
				System.arraycopy(getByteResponse(), packetIndex + 500, data, 0, dataSize);
			} catch (IndexOutOfBoundsException e) {
				
			}

			for (int i = 0; i < dataSize; i++) {
				output.append((char) Integer.parseInt(String.valueOf(data[i])));
			}
		}
		return output;
	}
	
	private boolean validatePacketId(byte packetId) {
		// Allowed ids are 0xF2 through 0xF7; any other value throws before the packet search runs.
		if (!(packetId == (byte) 0xF2 || packetId == (byte) 0xF3 || 
			  packetId == (byte) 0xF4 || packetId == (byte) 0xF5 || 
			  packetId == (byte) 0xF6 || packetId == (byte) 0xF7)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Input packet id, " + packetId + " is not valid.");
		}
		return true;
	}
}
