/*
 * Reports the result of a deposit. It holds counts of deposited, unfit and rejected notes,
 * cassette and escrow snapshots from before and after, and the device reply code. The two lookup
 * methods find a cassette by letter in either snapshot.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

public class CM18BDepositResponse extends APIObject
{
    private final int deposited;
    private final int unfit;
    private final int rejected;
    private final List<CM18Cassette> cassettesBefore;
    private final List<CM18Cassette> cassettesAfter;
    private final List<CM18BEscrowModule> escrowBefore;
    private final List<CM18BEscrowModule> escrowAfter;
    private final int replyCode;
    private final String replyCodeDesc;

    public CM18BDepositResponse(int[] dur, List<CM18Cassette> cassettesBefore, List<CM18Cassette> cassettesAfter, List<CM18BEscrowModule> escrowBefore, List<CM18BEscrowModule> escrowAfter, int replyCode, String replyCodeDesc)
	{
		// dur must hold at least three counts in the order deposited, unfit, rejected, such as
		// {10, 2, 1}. A shorter array throws ArrayIndexOutOfBoundsException.
		this.deposited = dur[0];
		this.unfit = dur[1];
		this.rejected = dur[2];
		this.cassettesBefore = cassettesBefore;
		this.cassettesAfter = cassettesAfter;
		this.replyCode = replyCode;
		this.replyCodeDesc = replyCodeDesc;
		this.escrowBefore = escrowBefore;
		this.escrowAfter = escrowAfter;
	}

    public int getDeposited()
    {
    	return this.deposited;
    }
    public int getUnfit()
    {
    	return this.unfit;
    }
    public int getRejected()
    {
    	return this.rejected;
    }
	public List<CM18Cassette> getCassettesBefore() {
		return cassettesBefore;
	}
	public List<CM18Cassette> getCassettesAfter() {
		return cassettesAfter;
	}
	/**
	 * Compares only the first character of letStr, so "B" and "Bx" both match cassette 'B', and
	 * the first match in list order wins. An empty string throws StringIndexOutOfBoundsException.
	 */
	public CM18Cassette getCassetteBefore(String letStr)
	{
		for (CM18Cassette pos: cassettesBefore)
		{
			if (pos.getLetter() == (letStr).charAt(0))
			{
				return pos;
			}
		}
		// With no match, returns a placeholder with letter '-' and an empty configuration.
		// isMissing reports it as missing, and its getMoneyGram returns null.
		return new CM18Cassette();
	}
	/**
	 * Does the same lookup as getCassetteBefore over the snapshot taken after the deposit.
	 */
	public CM18Cassette getCassetteAfter(String letStr)
	{
		for (CM18Cassette pos: cassettesAfter)
		{
			if (pos.getLetter() == (letStr).charAt(0))
			{
				return pos;
			}
		}	
		return new CM18Cassette();
	}
	public String getReplyCodeDesc() {
		return replyCodeDesc;
	}

	public int getReplyCode() {
		return replyCode;
	}

	public List<CM18BEscrowModule> getEscrowBefore()
	{
		return this.escrowBefore;
	}

	public List<CM18BEscrowModule> getEscrowAfter()
	{
		return this.escrowAfter;
	}
}
