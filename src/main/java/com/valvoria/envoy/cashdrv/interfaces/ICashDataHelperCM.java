/*
 * Turns cash data fields, already split into a String array, into a CashDataResponse or
 * CashDataResponseB, throwing FormatException when the fields do not fit.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponseB;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public interface ICashDataHelperCM {
	CashDataResponse readCashData(String[] data, int numValue, int module,
			ReplyCodeInfo rc, String accessCode, boolean isReplenish)
			throws FormatException;

	/**
	 * Takes separate warning and attention counts instead of the single value count.
	 */
	CashDataResponseB readCashDataB(String[] data, int numWarning,
			int numAttention, int module, ReplyCodeInfo rc, String accessCode,
			boolean isDispense) throws FormatException;
}
