package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * The SetNetworkAddress parameters.
 */
@Deprecated
public class SetNetworkAddressPrm extends APIObject implements Serializable {
	/**
	 * Always four values, each from 0 to 255, once construction succeeds.
	 */
	private int[] octets;

	/**
	 * Construct a SetNetworkAddressPrm.
	 * @param networkAddress The new network address.
	 */
	public SetNetworkAddressPrm(String networkAddress) {
		if (networkAddress == null) {
			throw new IllegalArgumentException("Cannot set a null network address.");
		}

		// split takes a regex, so the dot has to be escaped; an unescaped "." would match every
		// character.
		String[] strOctets = networkAddress.split("\\.");
		if (strOctets.length != 4) { // NOSONAR
			throw new IllegalArgumentException("Cannot set a non-IPv4 network address.");
		}
		octets = new int[strOctets.length];

		for (int i = 0; i < strOctets.length; ++i) { // NOSONAR
			// Non-numeric text such as "a.b.c.d" throws NumberFormatException, which is also an
			// IllegalArgumentException.
			int octet = Integer.parseInt(strOctets[i]);
			if (octet < 0) {
				throw new IllegalArgumentException("Cannot set a network address with an negative octet.");
			}
			if (255 < octet) { // NOSONAR
				throw new IllegalArgumentException("Cannot set a network address with an octet greater than 255.");
			}
			octets[i] = octet;
		}
	}

	/**
	 * @return A string version of the network address.
	 */
	public String getNetworkAddress() {
		String networkAddress = String.format("%d", octets[0]);
		for (int i = 1; i < octets.length; ++i) { // NOSONAR
			networkAddress += String.format(".%d", octets[i]);
		}
		return networkAddress;
	}

	/**
	 * @return The octets of the network address.
	 */
	public int[] getOctets() {
		// Returns the internal array itself, so callers can change this object's octets through
		// it.
		return this.octets;
	}
}
