/*
 * Sends the Cash Count request and wraps the reply. buildCmd serializes a CashCountRequest using
 * the test-notes flag read from the receiver. execute passes those bytes to the receiver's
 * cashCount call and turns the returned bytes into a binary string inside a CashCountRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CashCountRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.CashCountRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Cash Count.
 * 
 */
public class CashCount implements ICommand {
	
	private static final String NAME = "Cash Count";
	private Receiver receiver;
	public CashCount(Receiver receiver) {
		this.receiver = receiver;
		// The name is pushed to the receiver at construction time, not when execute runs.
		this.receiver.setCmdName(this.getName());
	}

	@Override
	public Serializable execute() throws APICommandException {
		return new CashCountRsp(receiver.cashCount(buildCmd()).toBinaryStr());
	}

    @Override
	public Bytestring buildCmd() {		
		// The flag is read when the command is built, so it must already be set on the receiver
		// before execute.
		CashCountRequest cashCountRequest = new CashCountRequest(receiver.useTestNotesCashCount());
		return new Bytestring(cashCountRequest.serialize());

	}

	@Override
	public String getName() {
		return NAME;
	}

}
