/*
 * Mutable holder for one cassette's attributes: presence, a magnet configuration byte, media
 * length and thickness, and near-end and empty flags. It has no logic, so every getter returns
 * exactly what the last setter stored.
 */
package com.valvoria.envoy.fujitsu;

public class Cassette {

	/**
	 * Like the other flags, this stays false until its setter runs; the byte and int fields start
	 * at zero.
	 */
	private boolean present;
	private byte    magnetConfiguration;
	private int     mediaLength;
	private int     mediaThickness;
	private boolean nearEnd;
	private boolean empty;
	
	public boolean isPresent() {
		return present;
	}
	public void setPresent(boolean present) {
		this.present = present;
	}
	public byte getMagnetConfiguration() {
		return magnetConfiguration;
	}
	public void setMagnetConfiguration(byte magnetConfiguration) {
		this.magnetConfiguration = magnetConfiguration;
	}
	public int getMediaLength() {
		return mediaLength;
	}
	public void setMediaLength(int mediaLength) {
		this.mediaLength = mediaLength;
	}
	public int getMediaThickness() {
		return mediaThickness;
	}
	public void setMediaThickness(int mediaThickness) {
		this.mediaThickness = mediaThickness;
	}
	public boolean isNearEnd() {
		return nearEnd;
	}
	public void setNearEnd(boolean nearEnd) {
		this.nearEnd = nearEnd;
	}
	public boolean isEmpty() {
		return empty;
	}
	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
}
