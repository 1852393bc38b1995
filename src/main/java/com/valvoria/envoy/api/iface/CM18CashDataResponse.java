/*
 * Holds a cash data reply: the reply code, its description, the cassette list, and a deposit count
 * worked out once at construction.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

/**
 * An Object that represents a CM18 Cash Data response
 */
public class CM18CashDataResponse extends APIObject implements CM18CashDataRsp
{
	private final List<CM18Cassette> cassettes;
	private int deposited;
	private final int replyCode;
	private final String replyCodeDesc;
	
	public CM18CashDataResponse(int replyCode, String replyCodeDesc, List<CM18Cassette> cassettes)
	{
		this.replyCode = replyCode;
		this.replyCodeDesc = replyCodeDesc;
		this.cassettes = cassettes;
		// Sums the pieces in each cassette's MoneyGram, so cassettes holding 10 and 25 give 35 and
		// an empty list gives 0. The list and every cassette's MoneyGram must be non-null, and
		// later changes to the cassettes do not update the stored count.
		for (CM18Cassette cassette : this.cassettes)
		{
			this.deposited+=cassette.getMoneyGram().getTotalPieces();
		}
		
	}

	public List<CM18Cassette> getCassettes() {
		return cassettes;
	}

	public String getReplyCodeDesc() {
		return replyCodeDesc;
	}

	public int getDepositCount() {
		return deposited;
	}

	public int getReplyCode() {
		return replyCode;
	}
}
