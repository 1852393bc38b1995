package com.qualelia.ebds.api.event;

 /** The Acceptor is performing velocity calibration.
 */
public class CalibrateProgressEvent extends AcceptorEvent {
	/**
	 * Fired repeatedly while calibration is running; it has no progress value.
	 */
	public CalibrateProgressEvent(Object source) { 
		super(source); 
		this.description = "Calibrate Progress";
	}
}
