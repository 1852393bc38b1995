package com.qualelia.ebds.api.pub;

/**
 * The device state that Acceptor.getDeviceState reports, set from each poll reply's status bytes.
 */
public enum State
{
	Disconnected,
	Idling,
	Accepting,
	Escrow,
	Stacking,
	Stacked,
	Returning,
	Returned,
	Rejected,
	Jammed,
	Stalled,
	Failed,
	CalibrateStart,
	Calibrating,
	DownloadStart,
	DownloadRestart,
	Downloading
}
