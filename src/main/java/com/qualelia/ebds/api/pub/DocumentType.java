package com.qualelia.ebds.api.pub;

/**
 * This enumeration specifies the type of document which was inserted into the
 * device.
 */
public enum DocumentType
{
	None, 		// No document was inserted.
	NoValue, 	// The document was a valid bill, but of unknown value.
	/**
	 * Bill and Coupon also name classes in this package; qualify these constants to avoid
	 * confusion.
	 */
	Bill, 		// The document was a known bill.
	Barcode, 	// The document was a barcode.
	Coupon 		// The document was a ticket.

}
