package com.qualelia.ebds.api.pub;

/**
 * The power-up reporting mode given to Acceptor.open. A leaves both mode bits of the omnibus
 * data2 byte clear, B sets 0x04 and C sets 0x08.
 */
public enum PowerUp
{
	A,
	B,
	C
}
