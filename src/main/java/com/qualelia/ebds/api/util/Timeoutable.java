package com.qualelia.ebds.api.util;

/**
 * Observer of a CustomTimer, told when the timer runs out before it is stopped.
 */
public interface Timeoutable
{
	void timeoutOccured(CustomTimer timer);
}
