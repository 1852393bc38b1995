/*
 * Sends the Cash Rollback request and wraps the reply. buildCmd serializes a CashRollbackRequest
 * using the receiver's rollback test-notes flag. execute sends those bytes through the receiver's
 * cashRollback call and stores the reply, as a binary string, in a CashRollbackRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CashRollbackRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.CashRollbackRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Cash Rollback.
 * 
 */
public class CashRollback implements ICommand{

	private Receiver receiver;
	private static final String NAME = "Cash Rollback Command";

	public CashRollback(Receiver receiver) {
		this.receiver = receiver;
		// The receiver gets the command name as soon as the command is created.
		this.receiver.setCmdName(this.getName());
	}

	@Override
	public Serializable execute() throws APICommandException {
		return new CashRollbackRsp (receiver.cashRollback(buildCmd()).toBinaryStr());							
	}

    @Override
	public Bytestring buildCmd() {
		// This uses the rollback-specific flag getter, not the one Cash Count uses, so the two
		// flags are set on the receiver separately.
		CashRollbackRequest cashRollbackRequest = new CashRollbackRequest(receiver.useTestNotesCashRollback());
		return new Bytestring(cashRollbackRequest.serialize());
	}

	@Override
	public String getName() {
		return NAME;
	}
}
