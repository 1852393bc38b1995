package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

import java.io.Serializable;

/**
 * This response object is used to capture the basic elements of info returned
 * with most CS1one related event data.
 * 
 * 
 */
@Deprecated
public class CS1oneCommonRsp extends APIObject implements Serializable {

	/**
	 * replyCode and value are fixed at construction. command is the one mutable field and stays 0
	 * until setCommand is called.
	 */
	private final CS1oneReplyCodes replyCode;
	private final Serializable value;
	private byte command;

	public CS1oneCommonRsp(CS1oneReplyCodes replyCode, Serializable value) {

		this.replyCode = replyCode;
		this.value = value;
	}

	/**
	 * Builds a response with no value, so getValue returns null.
	 */
	public CS1oneCommonRsp(CS1oneReplyCodes replyCode) {

		this(replyCode, null);

	}

	public CS1oneReplyCodes getReplyCode() {

		return this.replyCode;
	}

	public Serializable getValue() {

		return this.value;
	}

	public byte getCommand() {
		return command;
	}

	public void setCommand(byte command) {
		this.command = command;
	}
}
