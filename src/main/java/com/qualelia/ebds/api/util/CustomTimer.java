package com.qualelia.ebds.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-shot timer: start() arms it for the given time, stop() disarms it, and when it runs out
 * first each observer's timeoutOccured is called. Starting it again restarts the count.
 */
public class CustomTimer
{
	private final long _timeoutMs;
	private final List<Timeoutable> _observers = new ArrayList<Timeoutable>();
	private final Timer _timer = new Timer("CustomTimer", true);
	private TimerTask _task;

	public CustomTimer(long timeoutMs)
	{
		_timeoutMs = timeoutMs;
	}

	public synchronized void addTimeoutObserver(Timeoutable observer)
	{
		_observers.add(observer);
	}

	public synchronized void start()
	{
		stop();
		_task = new TimerTask()
		{
			@Override
			public void run()
			{
				List<Timeoutable> observers;
				synchronized (CustomTimer.this)
				{
					if (_task != this)
						return;
					_task = null;
					observers = new ArrayList<Timeoutable>(_observers);
				}
				for (Timeoutable observer : observers)
					observer.timeoutOccured(CustomTimer.this);
			}
		};
		_timer.schedule(_task, _timeoutMs);
	}

	public synchronized void stop()
	{
		if (_task != null)
		{
			_task.cancel();
			_task = null;
		}
	}
}
