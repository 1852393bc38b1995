package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Validated parameters for the HCM2 Set Cassette Data command. Every check runs in the
 * constructor, so an instance that exists has passed them.
 */
public class SetCassetteDataPrm implements Serializable {
	private static final String SPACE = " ";
	private String cassette;
	private String room;
	private String roomOperation;
	private String currencyCode;
	private String value;
	private String version = SPACE;
	private String issuingBank = SPACE;
	private boolean multiDenom;
	
	/**
	 * Create a Set Cassette Data parameter for a HCM2 command.
	 * If a parameter is not used with cassette type set to multiple denomination,
	 * then the non-used parameters are ignored.
	 * @param cassette Cassette number of 1, 2, 3, 4, 5
	 * @param room Room location of the cassette.  Valid values are A, B, or C.
	 * @param roomOperation Cassette mode of operation when in room A.  Valid values are Recycle, Deposit, Dispense, Unloaded.
	 *                      When in room B or C, valid values are Deposit or Unloaded.
	 * @param multiDenom Cassette is a multiple denomination cassette.
	 * @param currencyCode Cash type contained in the three character ISO standard currency code.
	 * @param value Denomination of the note that the cassette is dedicated to storing. Up to three digits, optionally followed by M or K.
	 *              Examples of valid values are 500M, 10M, 5K, 100K, 10.
	 * @param version Version of the note being stored. Valid values are [a-zA-Z0-9 ].  Space is a valid value.
	 * @param issuingBank Issuing bank identifier of the note being stored.  Valid values are [a-zA-Z0-9 ].  Space is a valid value.
	 */
	public SetCassetteDataPrm(String cassette, String room, String roomOperation, boolean multiDenom,
							  String currencyCode, String value, String version, String issuingBank) {
		this.cassette = cassette;
		this.room = room;
		this.roomOperation = roomOperation;
		this.multiDenom = multiDenom;
		// A blank or null currency code becomes three spaces. For a single-denomination cassette
		// that then fails the [A-Z]{3} check in verifyParameters.
		if (currencyCode != null && !currencyCode.isEmpty()) {
			this.currencyCode = currencyCode.toUpperCase().trim();
		} else {
			this.currencyCode = "   ";
		}

		// A blank or null value becomes four spaces, the width formatValue produces, and later
		// fails the digit pattern unless the cassette is multi-denomination.
		if (value != null && !value.isEmpty()) {
			this.value = formatValue(value);
		} else {
			this.value = "    ";
		}

		// The "%1$1s" format only pads to a minimum width of one and never truncates, so a longer
		// version survives here and is rejected by the single-character pattern.
		if (version != null && !version.isEmpty()) {
			this.version = String.format("%1$1s", version);
		} else {
			this.version = SPACE;
		}

		if (issuingBank != null && !issuingBank.isEmpty()) {
			this.issuingBank = String.format("%1$1s", issuingBank);
		} else {
			this.issuingBank = SPACE;
		}

		// This must run after the fields are normalised, because it validates the formatted
		// strings, not the raw arguments.
		verifyParameters();
	}
	
	/**
	 * Get the cassette number.
	 * Valid values are 1, 2, 3, 4, 5.
	 */
	public String getCassetteNumber() {
		return cassette;
	}
	
	/**
	 * Get the cassette room. Valid values are A, B, C.
	 */
	public String getRoom() {
		return room;
	}
	
	/**
	 * Get the room mode of operation.  Valid values when in room A are Recycle, Deposit, Dispense, Unloaded.
	 * Valid values when in rooms B or C are Deposit or Unloaded.
	 */
	public String getRoomOperation() {
		return roomOperation;
	}
	
	/**
	 * Is the cassette configured as a multiple denomination cassette.
	 */
	public boolean isMultipleDenomination() {
		return multiDenom;
	}
	
	/**
	 * Get the configured cassette currency code.
	 * Examples are USD, EUR, MXN, CAD.
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	/**
	 * Get the configured cassette value.
	 * Valid values are decimals, non-decimals, with special values K and M.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Get the configured note version of notes stored in the cassette.
	 * Valid values are [a-zA-Z0-9 ].  Space is a valid value.
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Get the issuing bank of notes stored in the cassette.
	 * Valid values are [a-zA-Z0-9 ].  Space is a valid value.
	 */
	public String getIssuingBank() {
		return issuingBank;
	}

	/**
	 * Pads the value to four characters. Digits are zero-padded to three and a trailing space is
	 * added: "10" becomes "010 ". Values ending in M or K are zero-padded to four: "5K" becomes
	 * "005K" and "500M" stays as is.
	 */
	private String formatValue(String value) {
		if (!value.endsWith("M") && !value.endsWith("K")) {
			// The replace turns every space into '0', including any space inside the input, not
			// only the padding.
			return String.format("%3s", value).replace(' ', '0') + " ";
		}

		return String.format("%4s", value).replace(' ', '0');
	}
	
	private void verifyParameters() {
		// A null cassette, room or roomOperation throws NullPointerException here, from the method
		// reference, rather than APICommandException.
		if (!Stream.of("1", "2", "3", "4", "5").anyMatch(cassette::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Valid cassette values are 1, 2, 3, 4, or 5. Actual value is " + cassette);
		}

		if (!Stream.of("A", "B", "C").anyMatch(room::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Valid cassette values are A, B, or C. Actual value is " + room);
		}

		if (!Stream.of("Recycle", "Deposit", "Dispense", "Unloaded").anyMatch(roomOperation::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Valid cassette values are Recycle, Deposit, Dispense, or Unloaded.  Actual value is " + roomOperation);
		}

		// A multi-denomination cassette skips the currency, value, version and issuing bank
		// checks, and those fields are then blanked to empty strings.
		if (!multiDenom) {
			if (!Pattern.matches("[A-Z]{3}", currencyCode)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Currency code must be three characters long.");
			}
			if (!CurrencyCode.isSupported(currencyCode)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, currencyCode + " is not a supported currency code.");
			}
			// The optional trailing space in the pattern matches the padding formatValue adds to
			// values without M or K.
			if (!Pattern.matches("\\d{1,3}[MK ]?", value)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "The value is not in the correct format of \\d{1,3}[MK].  i.e. 500M or 10. The actual value is " + value);
			}
			if (version != null && !Pattern.matches("[a-zA-Z0-9 ]", version)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "The version is not in the correct format of [a-zA-Z0-9 ].  i.e. A. The actual version is " + version);
			}
			if (issuingBank != null && !issuingBank.isEmpty() && !Pattern.matches("[a-zA-Z0-9 ]", issuingBank)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "The issuing bank is not in the correct format of [a-zA-Z0-9 ].  i.e. A.  The actual value is " + issuingBank);
			}
		} else {
			currencyCode = "";
			value = "";
			version = "";
			issuingBank = "";
		}

		// This is checked after the per-field checks, so an invalid operation name is reported
		// before the room combination rule.
		if (!"A".equals(room) && ("Recycle".equals(roomOperation) || "Dispense".equals(roomOperation))) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Rooms B and C cannot be set to Recycle or Dispense.");
		}
	}
}
