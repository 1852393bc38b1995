/*
 * Turns a dotted IPv4 string into twelve ASCII digits, three per octet, and records whether the
 * command is a get or a set.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This parameter object is used to capture the IP settings for the CS1one's LAN
 * port.
 * 
 * 
 */
@Deprecated
public class CS1oneIPPrm extends APIObject implements Serializable {

	private String sAddress;
	private byte ipAddress[] = new byte[3 * 4]; // 12 ASCII digits, three per octet
												// AAABBBCCCDDD
	private char getSet;

	public CS1oneIPPrm(String lanIP, boolean setter) {

		StringTokenizer token = new StringTokenizer(lanIP, ".");

		// Exactly four dot-separated parts are required, so "10.0.0" is rejected before any
		// parsing.
		if (token.countTokens() != 4) {
			throw new IllegalArgumentException(
					"Only valid IPv4 addresses are supported");
		} else {
			sAddress = lanIP;
		}

		int i = 0;

		while (token.hasMoreTokens()) {
			String tokIP = token.nextToken();
			int intIP = Integer.parseInt(tokIP, 10);
			// Example: octet 192 gives hundreds 1, tens 9 and ones 2, stored as '1','9','2' by
			// adding 0x30; octet 5 becomes "005".
			int hundreds = intIP / 100;
			intIP %= 100;
			int tens = intIP / 10;
			int ones = intIP % 10;
			ipAddress[3 * i + 0] = (byte) (hundreds + 0x30);
			ipAddress[3 * i + 1] = (byte) (tens + 0x30);
			ipAddress[3 * i + 2] = (byte) (ones + 0x30);
			i++;
		}

		// 'S' marks a set command and 'G' a get.
		getSet = setter ? 'S' : 'G';
	}

	/**
	 * Returns the internal array itself, so changes made by the caller alter this object.
	 */
	public byte[] getIP() {
		return ipAddress;
	}

	public String getAddress() {
		return sAddress;
	}

	public char getCmd() {
		return getSet;
	}
}
