package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.GetNoteCountsByTypeRsp;

import java.util.Map;

/**
 * This behavior handles retrieving the note counts by type from the hardware
 *
 */
public class GetNoteCountsByType extends SidBehavior {

	// the behavior name
	private final static String BEHAVIOR_NAME = "GetNoteCountsByType";
	
	// the expected length of the response
	private final static int RESPONSE_LENGTH = 128;
	
	// the amount of time to wait for the response to be received
	private final static int READ_TIMEOUT = 5000;
	
	/**
	 * The 128-byte reply holds 3 currency blocks. Each block has 16 two-byte counts, so the blocks
	 * use 96 bytes.
	 */
	private final static int CURRENCY_BLOCKS = 3;
	
	private final static int DENOMINATIONS_PER_CURRENCY = 16;
	
	
	// the command to execute for this behavior
	private Bytestring command;
	
	// the response from this behavior
	private GetNoteCountsByTypeRsp response;

	private CurrencyCode[] currCodes;

	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceName the registered device name
	 */
	public GetNoteCountsByType(CommLink communicationLink, String deviceName) {
		super(communicationLink, deviceName);
		// Without currency codes, no counts are mapped and the result is an empty money gram.
		currCodes = null;
		command = new Bytestring();
		command.appendB((byte) 0x06);
	}

	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceName the registered device name
	 * @param currCodes the currencies for each slot (in order)
	 */
	public GetNoteCountsByType(CommLink communicationLink, String deviceName, CurrencyCode[] currCodes) {
		super(communicationLink, deviceName);
		this.currCodes = currCodes;
		command = new Bytestring();
		command.appendB((byte) 0x06);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	private void processMessage(Bytestring message) {
		MoneyGram moneyGram = new MoneyGram();
		Currency currency = null;
		Map<Integer, Denomination> allDenoms = null;
		
		for (int currencyCounter = 0; currencyCounter < CURRENCY_BLOCKS; currencyCounter ++) {
			// Position in currCodes corresponds to the reply block. A null or missing entry skips
			// that block.
			if (currCodes != null && currencyCounter < currCodes.length) {
				currency = null;
				if (currCodes[currencyCounter] != null) {
					currency = currCodes[currencyCounter].getCurrency();
				}
				if (currency != null) {
					// The map is keyed by denomination index within the currency.
					allDenoms = currency.filterDenominationsByType(MoneyType.BILL);
					
					for (int denomCounter = 0; denomCounter < DENOMINATIONS_PER_CURRENCY; denomCounter ++) {
						// For example, block 1, denomination 3 gives (1*16+3)*2 = 38.
						int byteOffsetForCurrentDenomination = (currencyCounter * DENOMINATIONS_PER_CURRENCY + denomCounter) * 2;
						
						// get the note count for this slot
						int itemValue = message.getReverseWord(byteOffsetForCurrentDenomination);

						// set this quantity in the money gram
						if (!allDenoms.isEmpty()) {
							if (allDenoms.containsKey(denomCounter)) {
								// The entry is removed after use, which lets the loop stop once
								// every known bill denomination has a count.
								moneyGram.add(allDenoms.remove(Integer.valueOf(denomCounter)),itemValue);
							}
						}
						
						if (allDenoms.isEmpty()) {
							break;
						}
					}
				}
			}
		}
		response = new GetNoteCountsByTypeRsp(moneyGram);
	}

	/**
	 * Executes the behavior
	 * @return true if the behavior succeeds, otherwise false
	 */
	@Override
	public boolean perform() {
		if (prepareCommunicationLink()) {
			if (sendMessage(command)) {
				// wait for 64 byte device status & then the 128 byte note count data
				readMessage(64, READ_TIMEOUT);
				Bytestring rsp = readMessage(RESPONSE_LENGTH, READ_TIMEOUT);
				// check response length
				if (rsp.getLength() == RESPONSE_LENGTH) {
					processMessage(rsp);
				}
			}
		}
		
		// An earlier successful response makes a later failed call still return true.
		return (response != null);
	}

	/**
	 * Provides access to the behavior result
	 * @return the result from the behavior execution
	 */
	public GetNoteCountsByTypeRsp getResult() {
		return response;
	}
}
