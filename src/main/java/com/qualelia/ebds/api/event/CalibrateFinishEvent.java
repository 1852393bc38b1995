package com.qualelia.ebds.api.event;

/**
 * The Acceptor has successfully completed velocity calibration, or velocity calibration has failed. Velocity calibration is only completed after insertion of a valid CALIBRATION
 * document. The calibration document is optionally a valid note in the current denomination set, so a good note may both escrow and be used 
 * as the calibration document. In certain cases a jam may be cleared; enter run mode and re-attempt calibration only after user 
 * confirmation.
 */
public class CalibrateFinishEvent extends AcceptorEvent {
	/**
	 * Reports both success and failure; the constructor carries no result flag, so listeners
	 * cannot tell which from this event alone.
	 */
	public CalibrateFinishEvent(Object source) { 
		super(source); 
		this.description = "Calibrate Finish";
	}
}
