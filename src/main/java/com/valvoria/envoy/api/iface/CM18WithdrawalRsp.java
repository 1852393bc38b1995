/*
 * Pairs a withdrawal reply code and description with the MoneyGram passed in, which is kept by
 * reference; the inherited cash-data list starts empty.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;

import java.util.LinkedList;

/**
 * Reports the result of a CM18 Withdrawal
 * 
 */
public class CM18WithdrawalRsp extends CM18CashDataResponse {

	private final MoneyGram mg;

	public CM18WithdrawalRsp(MoneyGram moneyGram, int rc, String rcDesc) {

		super(rc, rcDesc, new LinkedList<>());

		mg = moneyGram;
	}

	public MoneyGram getMg() {
		return mg;
	}
}
