/*
 * Four-valued status returned by Acceptor.GetBNFStatus.
 */
package com.qualelia.ebds.api.pub;

public enum BNFStatus {
	Unknown,
	OK,
	NotAttached,
	Error
}
