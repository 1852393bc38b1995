package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.EURCurrency;
import com.valvoria.envoy.api.currency.GBPCurrency;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.currency.USDCurrency;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

/**
 * This response object is used to capture the response from a CS1one's
 * getNoteCount command.
 * 
 * 
 */
@Deprecated
public class CS1oneGetNoteCountRsp extends CS1oneCommonRsp {

	private static final String ERRMSG_UNSUPPORTED_CURRENCY = "The provided currency is not supported.";
	private static final String ERRMSG_INVALID_NOTE_COUNT_DATA = "The provided note count array contains invalid data.";

	private MoneyGram noteCounts;
	private int genericNoteCount;

	public CS1oneGetNoteCountRsp(CS1oneReplyCodes replyCode,
			MoneyGram noteCounts, int genericNoteCount) {
		super(replyCode);

		this.noteCounts = noteCounts;
		this.genericNoteCount = genericNoteCount;
	}

	/**
	 * The byte layout is a 4-byte header, then 4 ASCII digits per denomination, then a 9-byte
	 * footer. Block i covers bytes i to i+3 and maps to cs1SupportedNotes[i/4 - 1], so i = 4 maps
	 * to 1 and i = 8 maps to 2.
	 */
	@Deprecated
	public CS1oneGetNoteCountRsp(CS1oneReplyCodes replyCode,
			byte[] noteCountBA, CurrencyCode currCode) {
		super(replyCode);

		Currency curr = null;

		// Only EUR, GBP and USD are accepted. A null currCode throws NullPointerException before
		// this check is reached.
		switch (currCode) {
		case EUR:
			curr = EURCurrency.getInstance();
			break;
		case GBP:
			curr = GBPCurrency.getInstance();
			break;
		case USD:
			curr = USDCurrency.getInstance();
			break;
		default:
			/* Empty block - default is no operation */
			break;
		}

		if (curr == null) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					ERRMSG_UNSUPPORTED_CURRENCY);
		}

		noteCounts = MoneyGram.zeroInit(currCode, MoneyType.BILL);

		final int[] cs1SupportedNotes = { 1, 2, 5, 10, 20, 50, 100, 200, 500,
				1000, 2000, 5000, 10000 };

		/**
		 * Iterate through the note count byte array replacing null noteCounts
		 * with actual count values
		 */
		// Start at 4 (skip header), end at -9 (skip footer)
		for (int i = 4; i < (noteCountBA.length - 9); i += 4) {

			for (int j = 0; j < 4; j++) {

				byte digit = noteCountBA[i + j];

				// Every byte in a block must be an ASCII digit from '0' to '9', which keeps
				// parseInt from failing.
				if ((digit < 48) || (digit > 57)) {
					throw new APICommandException(EnvoyError.BADPARAMETER,
							ERRMSG_INVALID_NOTE_COUNT_DATA);
				}
			}

			int noteCount = Integer.parseInt(new String(noteCountBA, i, 4));

			try {
				// When a denomination does not exist in this currency, IllegalArgumentException is
				// thrown and the count is dropped.
				noteCounts.add(
						curr.denom(MoneyType.BILL, cs1SupportedNotes[i / 4 - 1]),
						noteCount);
			} catch (IllegalArgumentException iae) {
				/*
				 * Denominations that cannot be added to the pre-initialized
				 * counts are skipped.
				 */
			}
		}

		// Generic count is read from the four bytes at offset 60
		genericNoteCount = Integer.valueOf(new String(noteCountBA, 60, 4));
	}

	public MoneyGram getNoteCounts() {
		return noteCounts;
	}

	public int getGenericNoteCount() {
		return genericNoteCount;
	}

	@Deprecated
	public MoneyGram getMoneyGram() {
		return noteCounts;
	}

	@Deprecated
	public String getGenericBankNoteCount() {
		return Integer.toString(genericNoteCount);
	}

}
