package com.qualelia.ebds.api.pub;

/**
 * Passed to Acceptor.setBezel, which may throw AcceptorException.
 */
public enum Bezel
{
	Standard, // The normal MEI bezel, which recognizes and accepts $1 and
				// higher bills, tickets and barcodes.

	Platform, // An all-coin bezel, which will accept bills but return them
				// immediately.

	Diagnostic; // A special straw-level bezel for production precalibration.

}
