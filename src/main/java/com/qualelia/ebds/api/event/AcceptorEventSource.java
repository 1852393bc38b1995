/*
 * Registers acceptor event listeners and hands each fired event to all of them on a new background
 * thread, so firing never blocks the caller.
 */
package com.qualelia.ebds.api.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.event.EventListenerList;

public class AcceptorEventSource {

	private EventListenerList listenerList = new EventListenerList();

	public void addAcceptorEventListener(AcceptorEventListener listener) {
		listenerList.add(AcceptorEventListener.class, listener);
	}

	public void removeAcceptorEventListener(AcceptorEventListener listener) {
		listenerList.remove(AcceptorEventListener.class, listener);
	}

	public void fireAcceptorEvent(final AcceptorEvent evt) {
		// A new executor per call means events fired in sequence may reach listeners concurrently
		// or out of order.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			public void run() {
				Object[] listeners = listenerList.getListenerList();
				// Entries come in class/listener pairs, hence the step of two.
				for (int i = 0; i < listeners.length; i = i + 2) {
					if (listeners[i] == AcceptorEventListener.class) {
						((AcceptorEventListener) listeners[i + 1])
								.acceptorEventOccurred(evt);
					}
				}
			}
		});
		// Lets the queued delivery finish, then ends the thread.
		executor.shutdown();
	}
}
