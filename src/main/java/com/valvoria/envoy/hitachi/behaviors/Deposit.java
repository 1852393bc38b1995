/*
 * Sends the Deposit request and wraps the reply. buildCmd serializes a DepositRequest from the
 * deposit parameters held by the receiver. execute sends those bytes through receiver.deposit and
 * wraps the binary-string form of the reply in a DepositRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.DepositRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.DepositRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Deposit.
 * 
 */
public class Deposit implements ICommand{

	private Receiver receiver;
	private static final String NAME = "Deposit";
	public Deposit(Receiver receiver) {
		this.receiver = receiver;
		this.receiver.setCmdName(this.getName());
	}

	@Override
	public Serializable execute() throws APICommandException {
		return new DepositRsp (receiver.deposit(buildCmd()).toBinaryStr());
	}

    @Override
	public Bytestring buildCmd() {
		
		// The parameters come from the receiver rather than from this command, so they must be
		// stored there before execute.
		DepositRequest depositRequest = new DepositRequest(receiver.getDepositPrm());
		return new Bytestring(depositRequest.serialize());
	}

	@Override
	public String getName() {
		return NAME;
	}
	
}
