/*
 * Closes the device session and, when the reply reports success, tells the given listener so that
 * session-bound actions can be disabled. It extends the base action directly, so it stays
 * performable whether or not a session is open.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.cm18.listeners.SessionListener;

import java.rmi.RemoteException;

public class CloseSession extends Cm18Action {

	public static final String NAME = "Close Session";

	private SessionListener sessionListener;

	private CM18CashDataRsp result;

	public CloseSession(ICM18Device cm18, SessionListener sessionListener) {
		super(cm18, NAME);
		this.sessionListener = sessionListener;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		this.result = getCm18().close();
	}

	public CM18CashDataRsp getResult() {
		return this.result;
	}

	@Override
	public void displayResult(ConsoleOutput consoleOutput) {
		// Nothing is printed if perform never ran or threw before storing a reply.
		if (this.result != null) {
			String replyCodeDescription = this.result.getReplyCodeDesc();
			if ("OK".equals(replyCodeDescription)) {
				consoleOutput.println("The active session is now closed.");
				// The listener is optional; with a null one the success message is still printed
				// but no one is notified.
				if (this.sessionListener != null) {
					this.sessionListener.onSessionClosed();
				}
			} else {
				consoleOutput.println(String.format("Error: %d - %s", this.result.getReplyCode(), replyCodeDescription));
			}
		}
	}
}
