package com.qualelia.ebds.api.pub;

/**
 * This enumeration controls the orientation and direction constraints in which
 * a document will be transported through the acceptor.
 */
public enum OrientationControl
{
	// The document can enter the bezel in any of four orientations, and can
	// be accepted in either forward or reverse direction.
	FourWay,
	
	// The document must be inserted with either the right or the left ends
	// leading, and can be accepted in either forward or reverse direction.
	TwoWay,
	
	// The document must be inserted in the acceptor face-up, with either
	// the right or left ends leading, and will be accepted only in the
	// forward direction.
	OneWay

}
