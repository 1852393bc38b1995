/*
 * Describes one cassette slot: its media, near-end flag, change count, and an optional magnet
 * reading that decides whether a cassette is present. The static check validates slot numbers from
 * 1 to MAX_POS.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.io.Serializable;

public final class CassettePosition implements Serializable {

	public static final int MAX_POS = 8;

	private final Media media;
	private final boolean isNearEnd;
	private final int changes;
	private Integer magnet;

	public CassettePosition(Media media, boolean isNearEnd, int changes) {

		this.media = media;
		this.isNearEnd = isNearEnd;
		this.changes = changes;
		this.magnet = null;
	}

	public CassettePosition(boolean isNearEnd, int changes) {

		this(null, isNearEnd, changes);
	}

	/**
	 * The copy also carries over the magnet value, which the chained three-argument constructor
	 * resets to null.
	 */
	public CassettePosition(CassettePosition cp) {

		this(cp.getMedia(), cp.isNearEnd(), cp.getChanges());

		this.magnet = cp.getMagnet();
	}

	public Media getMedia() {
		return media;
	}

	public boolean isNearEnd() {
		return isNearEnd;
	}

	public int getChanges() {
		return changes;
	}

	public static void check(int position) {

		// Example: positions 0 and 9 are rejected, while 1 and 8 are accepted.
		if ((position <= 0) || (position > MAX_POS)) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Cassette position must be greater than 0 and no greater than "
							+ MAX_POS);
		}
	}

	public boolean isCassettePresent() {

		// A cassette counts as present only when a magnet reading has been set and is positive;
		// null, zero or a negative value means absent.
		return ((null != magnet) && (magnet > 0));
	}

	public void setMagnet(Integer magnet) {

		this.magnet = magnet;
	}

	public Integer getMagnet() {
		return magnet;
	}
}
