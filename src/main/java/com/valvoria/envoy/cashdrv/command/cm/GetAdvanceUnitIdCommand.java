/*
 * Sends test type "88" to target "0" and parses the data after the reply code into a
 * GetAdvanceUnitIdData. The fields are read in a fixed order: protocol interface, a four-character
 * packed token, type name, five integer counts, a Cat2ModBox value and a LedType value. Unknown
 * enum values and runtime parse failures both become FormatException with the token index and the
 * full response text.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.GetAdvanceUnitIdData;
import com.valvoria.envoy.cashdrv.command.cm.response.GetAdvanceUnitIdResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.Cat2ModBox;
import com.valvoria.envoy.cashdrv.def.cm.LedType;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public class GetAdvanceUnitIdCommand extends TCommandCM {

	public GetAdvanceUnitIdCommand() {
		setCommandId(CommandId.ADVANCE_UNIT_ID);
		initResponseTokenIndex(
				5,	// tokens minimum number of entire response
				0,	// index of first token (header)
				1,	// index of sequence number
				4);	// index of reply code
	}

	@Override
	protected String getTarget() {
		return "0";
	}

	@Override
	protected String getTestType() {
		return "88";
	}

	private static final String L_PAREN = " (";
	private static final String R_PAREN = ") - ";

	/**
	 * If the index is in range the offending token is quoted; otherwise the message reports the
	 * index as an expected token that is missing.
	 */
	public String getExceptionMessage(String eMessage, int iToken,
			String[] tokens, String responseText) {
		if (iToken < tokens.length) {
			return "Response format invalid ("
					+ eMessage
					+ "): error in reading token "
					+ iToken
					+ L_PAREN
					+ tokens[iToken]
					+ R_PAREN
					+ responseText;
		} else {
			return "Response format invalid ("
					+ eMessage
					+ "): error in reading expected token "
					+ iToken
					+ " - "
					+ responseText;
		}
	}

	@Override
	public GetAdvanceUnitIdResponse readResponseData(String[] tokens,
			ReplyCodeInfo replyCodeInfo, String responseText)
					throws FormatException {

		GetAdvanceUnitIdResponse response = new GetAdvanceUnitIdResponse(
				replyCodeInfo);

		int iToken = getResponseReplyCodeTokenIndex() + 1;

		// With the reply code at index 4, data starts at 5 and at least 9 tokens are required. The
		// parse below reads ten data tokens, so a shorter reply past this check surfaces as
		// ArrayIndexOutOfBoundsException and is rewrapped in the catch.
		if (tokens.length < iToken + 4) {
			throw new FormatException("Response data format invalid: expected "
					+ (iToken + 4) + " tokens, " + tokens.length
					+ " present - " + responseText);
		}

		try {
			GetAdvanceUnitIdData advanceUnitIdData = new GetAdvanceUnitIdData();
			
			advanceUnitIdData.setProtInterface(tokens[iToken++]);
			// One token packs four single-character fields, and iToken advances only after the
			// fourth. For example, "MB42" gives model 'M', bank id type 'B', 4 recycling and 2
			// non-recycling cassettes. Character.getNumericValue returns -1 for a non-digit
			// character and values of 10 or more for letters.
			advanceUnitIdData.setCmModel(tokens[iToken].charAt(0));
			advanceUnitIdData.setBnkIdType(tokens[iToken].charAt(1));
			advanceUnitIdData.setRecyclingCasNum(Character.getNumericValue(tokens[iToken].charAt(2)));
			advanceUnitIdData.setNonRecyclingCasNum(Character.getNumericValue(tokens[iToken++].charAt(3)));
			advanceUnitIdData.setCmTypeName(tokens[iToken++]);
			// parseInt throws NumberFormatException, a subclass of IllegalArgumentException, so
			// the multi-catch below turns a non-numeric count into FormatException.
			advanceUnitIdData.setNumProtoCas(Integer.parseInt(tokens[iToken++]));
			advanceUnitIdData.setNumCas(Integer.parseInt(tokens[iToken++]));
			advanceUnitIdData.setNumProtoBag(Integer.parseInt(tokens[iToken++]));
			advanceUnitIdData.setNumBag(Integer.parseInt(tokens[iToken++]));
			advanceUnitIdData.setNumCd80(Integer.parseInt(tokens[iToken++]));

			Cat2ModBox cat2Box = Cat2ModBox.getEnumForValue(tokens[iToken++]);
			// getEnumForValue returns null for an unknown value, and that is reported as a
			// FormatException rather than stored.
			if (cat2Box == null) {
				throw new FormatException("Response format invalid: error in reading token " + iToken + L_PAREN
						+ tokens[iToken] + R_PAREN + responseText);
			}
			advanceUnitIdData.setCat2Box(cat2Box);

			// Type of LEDs used with the CM
			LedType ledType = LedType.getEnumForValue(tokens[iToken]);
			if (ledType == null) {
				throw new FormatException("Response format invalid: error in reading token " + iToken + L_PAREN
						+ tokens[iToken] + R_PAREN + responseText);
			}
			advanceUnitIdData.setLedType(ledType);

			response.setAdvanceUnitIdData(advanceUnitIdData);
			return response;
		} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException
				| NullPointerException | ClassCastException
				| UnsupportedOperationException e) {
			// FormatException thrown inside the try is not in this catch list, so it propagates
			// with its own message.
			throw new FormatException(getExceptionMessage(e.getMessage(),
					iToken, tokens, responseText), e);
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null,
				GetAdvanceUnitIdCommand.class, 5000) };
	}

}
