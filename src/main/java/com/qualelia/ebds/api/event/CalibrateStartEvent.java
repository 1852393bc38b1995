package com.qualelia.ebds.api.event;

/**
 * The Acceptor is calibrating note velocity. The Acceptor must see a valid document as the calibration document in order to continue 
 * calibration. The calibration document is optionally a valid document. Insertion of a calibration document takes precedence over 
 * a jam or stall condition.
 */
public class CalibrateStartEvent extends AcceptorEvent {
	/**
	 * The description asks the user to insert the CALIBRATION document, so it can be shown to the
	 * user unchanged.
	 */
	public CalibrateStartEvent(Object source) { 
		super(source);
		this.description = "Calibrate Start: Please Insert CALIBRATION document.";
	}
}
