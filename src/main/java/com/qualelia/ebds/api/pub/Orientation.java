package com.qualelia.ebds.api.pub;

/**
 * Returned by Acceptor.getEscrowOrientation. The four known values combine which end is on top
 * with head or foot, and UnknownOrientation comes last.
 */
public enum Orientation {

	RightUp, // The right ends of the document are on top, and the top is
				// towards the top (head) of the bezel.
	RightDown, // The right ends of the document are on top, and the top is
				// towards the bottom (foot) of the bezel.
	LeftUp, // The left ends of the document are towards the top of the
				// bezel, and the top is towards the top (head) of the bezel.
	LeftDown, // The left ends of the document are towards the top of the
				// bezel, and the top is towards the bottom (foot) of the bezel.
	UnknownOrientation; // The orientation is unknown. See escrowOrientation for
						// more details.
}
