/*
 * Builds the extended-status request for a cash machine and parses its comma-separated reply into
 * a status response. After the reply code, the reply is read in a fixed order. Module entries come
 * first and start with a digit. Cassette entries follow. Escrow and deposit entries come last, and
 * only when the setup lists a deposit module; they go into an ExtendedStatusResponseB. Each reader
 * takes a start index and returns the index of the first token it did not consume, and the next
 * reader continues from there.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.command.cm.response.ExtendedStatusResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.ExtendedStatusResponseB;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.def.cm.CassetteStatusCode;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

public class ExtendedStatusCommand extends CommandCM {

	public ExtendedStatusCommand() {
		setCommandId(CommandId.EXTENDED_STATUS);
		setMachineCommandId(CommandLabel.E);
	}
	
	public String toCommandText() {
		// The request carries no arguments beyond the command label and the sequence number.
		return getMachineCommandId().getValue() + "," + getSeqNumber();
	}

	public boolean needSessionOpen() {
		return false;
	}
	
	/**
	 * When iToken is past the end of tokens, there is no token text to quote, so only its index is
	 * reported.
	 */
	public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
		if (iToken < tokens.length)
			return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText; 
		else
			return "Response format invalid (" + eMessage + "): error in reading expected token " + iToken  + " - " + responseText; 
	}

	@Override
	protected ExtendedStatusResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
		
		// Section data starts at the token right after the reply code.
		int iToken = getResponseReplyCodeTokenIndex() + 1;
		// The response subtype is fixed here from the setup, and the cast to
		// ExtendedStatusResponseB below depends on this choice.
		boolean bHaveDeposit = CashDrvUtility.isModulePresent(getMachineSetup().getAdditionalModules(), HwModuleTypeId.DEPOSIT);
		ExtendedStatusResponse response = null;
		
		if (bHaveDeposit) 
			response = new ExtendedStatusResponseB(replyCodeInfo);
		else
			response = new ExtendedStatusResponse(replyCodeInfo);

		// With nothing after the reply code, the empty response is returned and no count checks
		// run.
		if (tokens.length > iToken) {
			try {
				iToken = readModulesStatus(tokens, iToken, response,  responseText);
				iToken = readCassettesStatus(tokens, iToken, response,  responseText);
				if (bHaveDeposit) {
					iToken = readEscrowsDepositsStatus(tokens, iToken, (ExtendedStatusResponseB)response,  responseText);
				}

				// Any token left after the last section was not recognised by any reader, so the
				// reply is rejected.
				if (iToken < tokens.length)
					throw new FormatException("Cassette or Module identifier unknown: " + tokens[iToken] + " - " + responseText);
			}	catch (ArrayIndexOutOfBoundsException e) {
				// Each runtime exception is rethrown as the same type with the token index and the
				// reply text added. iToken changes only after a reader returns, so it holds the
				// start index of the section that failed.
				throw new ArrayIndexOutOfBoundsException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText)); 
			}	catch (NumberFormatException e) {
				throw new NumberFormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText)); 
			}	catch (UnsupportedOperationException e) {
				throw new UnsupportedOperationException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e); 
			}	catch (ClassCastException e) {
				throw new ClassCastException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText));
			}	catch (NullPointerException e) {
				throw new NullPointerException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText)); 
			}	catch (IllegalArgumentException e) {
				throw new IllegalArgumentException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText)); 
			} 	
		}
			
		return response;
	}

	/**
	 * Consumes consecutive tokens whose first character is a digit, splitting each into a
	 * one-character id and a status code. It stops at the first non-digit token or at the end.
	 */
	protected int readModulesStatus(String[] tokens, int iToken, ExtendedStatusResponse responseT, String responseText) throws FormatException {
		int token = iToken;
		for (token = iToken; token < tokens.length; token++) {
			
			char id = tokens[token].charAt(0);
			String extendedStatusCode = tokens[token].substring(1);
			
			if (!Character.isDigit(id))	break;
			else responseT.addNewModuleStatus(id, extendedStatusCode, tokens[token]);
		}
		
		int modulesNumExtStatus = ((MachineCMSetup)getMachineSetup()).getModulesNumberExtStatus();
		
		// The number of module entries must equal the count the machine setup expects.
		if (responseT.getModulesStatus().size() != modulesNumExtStatus)
			throw new FormatException("Modules status number (" + responseT.getModulesStatus().size() + ") different from expected (" + modulesNumExtStatus + "): " + responseText);
		
		return token;
	}
	
	protected int readCassettesStatus(String[] tokens, int iToken, ExtendedStatusResponse responseT, String responseText) throws FormatException {
		int token = iToken;
		// The expected id advances once per consumed token, whatever that token's id, so it tracks
		// position: the third cassette token expects 'C'.
		char expectedCassetteId = 'A';
		
		while (token < tokens.length) {
			char id = tokens[token].charAt(0);
			String extendedStatusCode = tokens[token].substring(1);

			MachineCMSetup localMachineSetup = ((MachineCMSetup)getMachineSetup());
			
			if (id == localMachineSetup.getSwitchedOffCassetteId()) {
				
				// For example, a switched-off token with code "0C" is recorded under cassette 'C'
				// with the unavailable status. Any other switched-off token is recorded under the
				// id expected at its position.
				if (extendedStatusCode.length() > 1 && extendedStatusCode.charAt(0) == '0' && isValidCassetteId(extendedStatusCode.charAt(1))) {
					responseT.addNewCassetteStatus(extendedStatusCode.charAt(1), String.valueOf(CassetteStatusCode.UNAVAIBLE.getValue()), tokens[token], true, false, true, expectedCassetteId);	
				} else {
					responseT.addNewCassetteStatus(expectedCassetteId, extendedStatusCode, tokens[token], true, false, false, expectedCassetteId);	
				}
				
			} else if (id == localMachineSetup.getNotPresentCassetteId()) {
				
				// With a deposit module, a not-present entry followed by a deposit id is the first
				// escrow, so the cassette section ends before it.
				if (responseT instanceof ExtendedStatusResponseB && token + 1 < tokens.length && DepositModule.isDepositId(tokens[token + 1].charAt(0)))
					break;
				// A not-present entry keeps the not-present id itself rather than a cassette
				// letter.
				responseT.addNewCassetteStatus(localMachineSetup.getNotPresentCassetteId(), extendedStatusCode, tokens[token], false, false, false, expectedCassetteId);	
				
			} else if (id == expectedCassetteId) {  // 'A' to 'R' in sequence
				
				responseT.addNewCassetteStatus(id, extendedStatusCode, tokens[token]);

			} else {
				
				// A letter from 'A' to 'R' that is out of sequence, such as 'D' where 'B' is
				// expected, is still recorded. Any other character ends the cassette section.
				if (isValidCassetteId(id)) {
					// valid cassette id, but out of the expected sequence
					responseT.addNewCassetteStatus(id, extendedStatusCode, tokens[token], true, true, true, expectedCassetteId);
					
				} else {
					break;
				}
			}
			
			token++;
			expectedCassetteId++;
		}
		
		// At least one cassette entry is required.
		if (responseT.getCassettesStatus().size() < 1)
			throw new FormatException("No cassettes found: " + responseText);
		
		return token;
	}

	protected boolean isValidCassetteId(char id) {	// 'A' to 'R'
		return (id >= 'A') && (id <= 'R');
	}

	
	
	/**
	 * Escrow and deposit entries are expected to alternate, with escrow first. Implicit escrow ids
	 * start at 'q' and implicit deposit ids at 'a'. An explicit id resets the matching counter to
	 * the next letter, so in the sequence 'r', not-present, not-present, the two unnamed entries
	 * become deposit 'a' and escrow 's'.
	 */
	protected int readEscrowsDepositsStatus(String[] tokens, int iToken, ExtendedStatusResponseB responseT, String responseText) throws FormatException {
		int token = iToken;
		boolean nextIsEscrow = true;
		char expectedEscrowId = 'q';
		char expectedDepositId = 'a';

		while (token < tokens.length) {
			char id = tokens[token].charAt(0); 
			String extendedStatusCode = tokens[token].substring(1);
			
			if (id == ((MachineCMSetup)getMachineSetup()).getNotPresentCassetteId()) {
				
				// A not-present entry carries no real id, so it takes the expected id of whichever
				// kind is due next.
				if (nextIsEscrow) {
					responseT.addNewEscrowStatus(expectedEscrowId, extendedStatusCode, tokens[token], false);
					expectedEscrowId++;
						nextIsEscrow = false;
				} else {
					responseT.addNewDepositStatus(expectedDepositId, extendedStatusCode, tokens[token], false);
					expectedDepositId++;
					nextIsEscrow = true;
				}
				
			} else if (EscrowModule.isEscrowId(id)) {
				
				responseT.addNewEscrowStatus(id, extendedStatusCode, tokens[token]);
				expectedEscrowId = (char) (id + 1);
				nextIsEscrow = false;
				
			} else if (DepositModule.isDepositId(id)) {
				
				responseT.addNewDepositStatus(id, extendedStatusCode, tokens[token]);
				expectedDepositId =  (char) (id + 1);
				nextIsEscrow = true;
				
			} else {
				break;
			}

			token++;
		}
		
		int escrowsNum = responseT.getEscrowsStatus().size();
		int numDeposits = responseT.getDepositsStatus().size();
		
		// A deposit reply needs at least one escrow and one deposit, in equal numbers.
		if (escrowsNum < 1) throw new FormatException("No escrow found: " + responseText);
		if (numDeposits < 1) throw new FormatException("No deposits found: " + responseText);
		if (escrowsNum != numDeposits) throw new FormatException("Escrows number (" + escrowsNum + ") is different from deposits number (" + numDeposits + "): " + responseText);
		
		return token;
	}

	// ----------------------------------------------------------------------------------------------------------------

	public static CommandRule[] getRules() {
		// Returns one rule, built with CommandRule.unversioned, that refers to this command class.
		return new CommandRule [] {
				CommandRule.unversioned(null, ExtendedStatusCommand.class, 0),
		};
	}
	
}
