package com.qualelia.ebds.api.util;

/**
 * Small helpers shared by the acceptor's threads.
 */
public class Util
{
	/**
	 * Sleeps the calling thread for the given milliseconds; an interrupt ends the sleep early and
	 * keeps the thread's interrupted flag.
	 */
	public static void sleep(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
