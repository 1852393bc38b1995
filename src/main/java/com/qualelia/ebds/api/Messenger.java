/*
 * Runs the polling and command loop that talks to the acceptor over the transport. Each pass
 * sleeps, tracks lost comms and the disconnect timeout, then takes one message from the acceptor's
 * command queue or, when idle, builds an omnibus poll every POLL_PACE passes. The send and receive
 * step is retried, and a reply goes to the reply queue for synchronous messages or to processReply
 * otherwise. _timeoutOccured is set from the CustomTimer callback and read by this thread.
 * stopThread ends the loop; on exit the command queue is cleared and the transport closed.
 */
package com.qualelia.ebds.api;

import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.State;
import com.qualelia.ebds.api.util.CustomTimer;
import com.qualelia.ebds.api.util.SerialReadTimeout;
import com.qualelia.ebds.api.util.Timeoutable;
import com.qualelia.ebds.api.util.Util;

import java.io.IOException;

class Messenger extends Thread implements Timeoutable{

	/**
	 * The retry loop runs MAX_RETRIES + 1 times; the last pass makes no attempt and only marks
	 * comms lost, so a message gets at most 10 attempts.
	 */
	private static final int MAX_RETRIES = 10;
	/**
	 * The counter is pre-incremented, so idle passes 1 to 4 send nothing and the fifth sends a
	 * poll.
	 */
	private static final int POLL_PACE = 5;
	private static final byte CMD_OMNIBUS = 0x10;


	private Acceptor _acceptor;
	private boolean _wasDisconnected;
	private boolean _stopThread;
	/**
	 * Keeps the loop running after stopThread until a poll with no command in the same pass gets a
	 * reply.
	 */
	private boolean _bSendOneLastPoll = false;

	CustomTimer _customTimer;
	private boolean _timeoutOccured;


	public Messenger(Acceptor acceptor) {
		this._acceptor = acceptor;
		_wasDisconnected = false;
		_stopThread = false;
		// Started for each synchronous message and stopped on any reply; if it fires first, the
		// retry loop gives the caller an empty reply.
		_customTimer = new CustomTimer(1000);
		_customTimer.addTimeoutObserver(this);
	}

	public void stopThread(boolean allowOneMorePoll){
		_stopThread = true;
		_bSendOneLastPoll = allowOneMorePoll;
	}


	@Override
	public void timeoutOccured(CustomTimer timer) {
		_timeoutOccured = true;
	}

	@Override
	public void run() {

		byte[] payload = null, reply = new byte[0];
		Message message;
		boolean blnLostComms = false, bLastPollSent = false, bTimeoutOccured = false;
		int loopCycleCounter = 0;

		long timeoutStartCount = System.currentTimeMillis();

		while (!_stopThread || _bSendOneLastPoll) {

			if(_acceptor.isInSoftResetWaitForReply()){
				Util.sleep(200);
			} else
				Util.sleep(25);

			if (_acceptor.getConnected() && !_acceptor.getTransport().isOpen())
				blnLostComms = true;

			// A closed port skips the pass only while comms are not marked lost; after a loss,
			// passes still reach the retry loop and its resetPort handlers.
			if (!_acceptor.getTransport().isOpen() && !blnLostComms)
				continue;

			if(System.currentTimeMillis() - timeoutStartCount > 2000){
				_acceptor._raisePowerUpEvent = true;
			}

			// Disconnect needs a read timeout and the disconnect timeout elapsed since the last
			// reply; downloads are exempt. Resetting the start time keeps the event from firing on
			// every pass.
			if(bTimeoutOccured && System.currentTimeMillis() - timeoutStartCount > _acceptor.getDisconnectTimeout()) {
				if(_acceptor.getDeviceState() != com.qualelia.ebds.api.pub.State.Downloading
						&& _acceptor.getDeviceState() != com.qualelia.ebds.api.pub.State.DownloadRestart
						&& _acceptor.getConnected())
				{
					_acceptor.setConnected(false);
					_acceptor.raiseDisconnectedEvent();
					_wasDisconnected = true;
				}

				timeoutStartCount = System.currentTimeMillis();
			}

			_timeoutOccured = false;

			message = null;

			if (_acceptor._cmdQueue.size() > 0) {
				message = _acceptor._cmdQueue.remove();

				if (message.isSynchronous())
					_customTimer.start();
			}

			for (int i = 0; i < MAX_RETRIES + 1; i++) {
				try {

					if(i>0)
						Util.sleep(25);

					if (i == MAX_RETRIES) {
						blnLostComms = true;
						payload = null;
						if (message != null) {
							_acceptor.raiseSendMessageErrorEvent(message);
						}
						break;
					}

					if (_timeoutOccured) {
						// If command timed out, return a null response for sync command
						_acceptor._replyQueue.add(new byte[0]);
						message = null;
						break;

					} else if (payload != null) {
						_acceptor.getTransport().sendData(payload);
					} else if (message != null) {

						loopCycleCounter = 0;

						if (message.getPayload() == null
								|| message.getPayload().length == 0) {
							_acceptor.raiseInvalidCommandEvent();
							// If sync, return preemptive response.
							if (message.isSynchronous()) {
								_acceptor._replyQueue.add(new byte[0]);
							}

							message = null;
							break;

						} else {
							payload = message.getPayload();

							_acceptor.getTransport().sendData(payload);

							if (message.isNoReplyExpected()) {
								payload = null;
								break;
							}

							if (message.isSynchronous()) {
								payload = null;
							}
						}

					} else {
						// While polls are suppressed no reply is awaited, so the disconnect timer
						// is restarted to keep it from expiring.
						if (_acceptor.getSupressStandardPoll()) {
							// Suppressing poll triggers timeout so reset timer.
								timeoutStartCount = System.currentTimeMillis();
							// No loose end from suppressed poll.
							loopCycleCounter = 0;
							break;
						} else if (++loopCycleCounter < POLL_PACE) {
							break;
						} else {
							// Reset poll timer and send poll
							loopCycleCounter = 0;

							if (_bSendOneLastPoll) {
								bLastPollSent = true;
							}
							payload = _acceptor.constructOmnibusCommand(4,
									CMD_OMNIBUS, 1);
							_acceptor.getTransport().sendData(payload);
						}
					}

					reply = _acceptor.getTransport().receive();

					_customTimer.stop();
					// Any reply proves the link is up, so the disconnect timer and timeout flag
					// are reset.
					timeoutStartCount = System.currentTimeMillis();
					bTimeoutOccured = false;

					if (_wasDisconnected) {
						_wasDisconnected = false;

						// Do not set connected if a download has been interrupted.
						if (!_acceptor.connectorThreadIsRunning()
								&& (reply[2] & 0x70) != 0x50) {
							_acceptor.setConnected(true);
						}
					}

					if(_acceptor.isInSoftResetWaitForReply())
						_acceptor.setInSoftResetWaitForReply(false);

					// The transport flips its ACK toggle when the reply's ACK bit matches, and
					// also after 8 mismatches in a row, so both ends can realign.
					_acceptor.setReplyAcked(_acceptor.getTransport().getReplyAcked(reply));

					if (message != null && message.isSynchronous()) {
						_acceptor._replyQueue.add(reply);
					} else {
						_acceptor.processReply(reply);
					}

					// The final poll counts as done only when this pass carried no command.
					if (bLastPollSent && message == null){
						bLastPollSent = false;
						_bSendOneLastPoll = false;
					}

					blnLostComms = false;
					payload = null;

					break;
				} catch (NullPointerException npEx) {

					// resetPort closes the port and polls every 500 ms, for up to 5 s or the time
					// left before disconnect, for the port name to reappear before reopening it.
					Util.sleep(1000);
					_acceptor.log(String.format("Exception with Port. Attempting Reset. - %s", npEx.getMessage()));
					_acceptor.getTransport().resetPort(timeoutStartCount);
					if (!_acceptor.getTransport().isOpen()) {
						blnLostComms = true;
					} else {
						blnLostComms = false;
					}
				} catch (IOException ioEx) {
					_acceptor.log(String.format("Exception with Port. Attempting Reset. - %s", ioEx.getMessage()));

					if (ioEx.getCause() != null)
						_acceptor.log(String.format("-- Inner Exception - %s", ioEx.getCause().getMessage()));

					_acceptor.getTransport().resetPort(timeoutStartCount);
					if (!_acceptor.getTransport().isOpen()) {
						blnLostComms = true;
					} else {
						blnLostComms = false;
					}

				} catch (SerialReadTimeout srtEx) {
					// Marks a timeout for the disconnect check; the retry loop goes on to the next
					// attempt.
					bTimeoutOccured = true;
					if(!_acceptor.getTransport().isOpen()){
						blnLostComms = true;
					}

					_acceptor.log(String.format("Timeout Exception : %s", srtEx.getMessage()));
				} catch (AcceptorException aEx){
					_acceptor.log(String.format("Unknown Exception : %s", aEx.getMessage()));
				}
			}
		}

		_acceptor._cmdQueue.clear();
		_acceptor.getTransport().close();
	}
}
