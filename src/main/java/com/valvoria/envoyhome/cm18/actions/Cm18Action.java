/*
 * Base for every device action here: it holds the device handle and display name, reports no
 * parameters by default, and is performable unless a subclass overrides canBePerformed. Subclasses
 * call onChange whenever their readiness may have changed, and onChange forwards to the single
 * registered listener. Registering a listener triggers one immediate notification, so the
 * listener's view starts in sync.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18.CommonRsp;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.listeners.DeviceActionChangedListener;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.util.List;

public abstract class Cm18Action implements DeviceAction {

	private ICM18Device cm18;

	private String name;

	private DeviceActionChangedListener changedListener;

	protected Cm18Action(ICM18Device cm18, String name) {
		this.cm18 = cm18;
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean hasParameters() {
		return false;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		// Callers must check hasParameters first, since this default is null rather than an empty
		// list.
		return null;
	}

	public void onChange() {
		if (this.changedListener != null) {
			this.changedListener.onDeviceActionChanged(this);
		}
	}

	@Override
	public void setChangedListener(DeviceActionChangedListener changedListener) {
		this.changedListener = changedListener;
		onChange();
	}

	@Override
	public boolean canBePerformed() {
		return true;
	}

	protected ICM18Device getCm18() {
		return this.cm18;
	}

	protected void onResponseNotReceived(ConsoleOutput consoleOutput) {
		consoleOutput.println("A response was not received.");
	}

	/**
	 * A reply with code 3 and description X is printed as "Reply Code: 3 - X".
	 */
	protected void onResponseReceived(ConsoleOutput consoleOutput, CommonRsp rsp) {
		int replyCode = rsp.getReplyCode();
		String replyCodeDescription = rsp.getReplyCodeDescription();
		consoleOutput.println(String.format("Reply Code: %d - %s", replyCode, replyCodeDescription));
	}

	public void displayResult(ConsoleOutput consoleOutput) {
		consoleOutput.println();
	}

	@Override
	public String getToolTip() {
		return "";
	}
}
