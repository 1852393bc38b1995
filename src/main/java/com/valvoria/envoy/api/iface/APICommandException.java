/*
 * Builds the exception thrown when an API command fails, pairing an EnvoyError with optional
 * detail text. getErrorMessage formats the text. A Logger registered once through setLogger is
 * shared by every instance and gets the entry when the exception is constructed, which happens
 * before any throw.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

import org.apache.logging.log4j.Logger;

public final class APICommandException extends IllegalStateException
{
	private final EnvoyError eee;
	private final static String COLON = ": ";
	private static Logger apiLogger = null;
	
	public APICommandException(EnvoyError eee, String msg)
	{
		// The thrown message has an "API: " prefix, so an error with detail "x" gives "API:
		// <error>: x". The logged line leaves the prefix out, and a null detail leaves just the
		// error text.
		super(getErrorMessage(eee, msg, false));
		this.eee = eee;

		// Stays null until setLogger is called, and until then nothing is logged.
		if (apiLogger != null)
		{
			apiLogger.error(getErrorMessage(eee, msg, true));
		}
	}
	
	public APICommandException(EnvoyError eee)
	{
		this(eee, null);
	}
	
	public EnvoyError getEnvoyError()
	{
		return eee;
	}
	
	public static void setLogger(Logger apiLogger)
	{
		APICommandException.apiLogger = apiLogger;
	}
	
	private static String getErrorMessage(EnvoyError envoyError, String details, boolean logged)
	{
	    String errorMessage = (logged ? "" : "API: ") + envoyError.toString();
	    
	    if (details != null)
	    {
	        errorMessage += COLON + details;
	    }
	    
	    return errorMessage;
	}
}
