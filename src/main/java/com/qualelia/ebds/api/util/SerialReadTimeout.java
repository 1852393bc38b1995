package com.qualelia.ebds.api.util;

/**
 * Thrown when no complete reply arrives on the serial port within the read timeout.
 */
public class SerialReadTimeout extends Exception
{
	public SerialReadTimeout(String message)
	{
		super(message);
	}
}
