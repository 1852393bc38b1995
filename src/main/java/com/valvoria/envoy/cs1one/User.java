package com.valvoria.envoy.cs1one;

/**
 * User groups of the CS- series intelligent cash dispensers.
 */
@Deprecated
public enum User {
	/**
	 * Administrator user.
	 */
	Administrator,
	
	/**
	 * Standard user.
	 */
	User,
	
	/**
	 * Cash-in-transit user.
	 */
	CashInTransit,
	
	/**
	 * Master user.
	 */
	Master
}
