/*
 * Sends operator-typed text to the CM unchanged and wraps the raw reply in a generic Response.
 * getResponseFromText splits the reply on commas and finds the reply-code token at a position that
 * depends on the first character of the first token. That token is parsed as an integer and mapped
 * through the reply code manager. The command keeps its own command id, needs no open session, and
 * holds no machine setup.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.Command;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.interfaces.IReplyCodeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Command to be sent upon operator demand directly to the CM
 */
public class InjectAnyCommand extends Command {
	private static final String COMMA = ",";
	
	/**
	 * Reply-code token position keyed by command label; labels are case-sensitive, so 'D' and 'd'
	 * differ.
	 */
	private static final Map<Character, Integer> LABEL_RC_INDICES = new HashMap<Character, Integer>();
	
	static {
		/* Reply code token index per command label */
		LABEL_RC_INDICES.put('A', 2);
		LABEL_RC_INDICES.put('B', 2);
		LABEL_RC_INDICES.put('C', 3);
		LABEL_RC_INDICES.put('D', 3);
		LABEL_RC_INDICES.put('d', 4);
		LABEL_RC_INDICES.put('E', 2);
		LABEL_RC_INDICES.put('F', 3);
		LABEL_RC_INDICES.put('G', 3);
		LABEL_RC_INDICES.put('H', 2);
		LABEL_RC_INDICES.put('I', 5);
		LABEL_RC_INDICES.put('J', 3);
		LABEL_RC_INDICES.put('K', 4);
		LABEL_RC_INDICES.put('L', 2);
		LABEL_RC_INDICES.put('M', 3);
		LABEL_RC_INDICES.put('N', 3);
		LABEL_RC_INDICES.put('O', 3);
		LABEL_RC_INDICES.put('R', 3);
		LABEL_RC_INDICES.put('S', 3);
		LABEL_RC_INDICES.put('T', 4);
		LABEL_RC_INDICES.put('t', 3);
		LABEL_RC_INDICES.put('U', 3);
		LABEL_RC_INDICES.put('u', 4);
		LABEL_RC_INDICES.put('V', 2);
		LABEL_RC_INDICES.put('W', 3);
		LABEL_RC_INDICES.put('w', 3);
		LABEL_RC_INDICES.put('X', 2);
		LABEL_RC_INDICES.put('Y', 2);
		LABEL_RC_INDICES.put('Z', 4);
	}
	
	/**
	 * Raw command text, returned verbatim by toCommandText; it stays null until
	 * setArbitraryCommand is called.
	 */
	private String arbitraryCommand;
	private CommandId commandId;
	
	
	public InjectAnyCommand() {
		setCommandId(CommandId.INJECT_COMMAND);
	}
	
	@Override
	public String toCommandText() {
		return arbitraryCommand;
	}
	
	
	@Override
	public boolean needSessionOpen() {
		return false;
	}
	
	
	/**
	 * The reply is not split into fields here; the caller gets only the reply code and the full
	 * text.
	 */
	protected Response readResponseData(ReplyCodeInfo replyCodeInfo,
		String responseText) throws FormatException {
		Response response = new Response(replyCodeInfo);
		response.setResponse(responseText);
		return response;
	}
	
	
	/**
	 * Stores any text without checking it and returns true for every input.
	 */
	public boolean setArbitraryCommand(String command) {
		this.arbitraryCommand = command;
		return true;
	}
	
	
	public static CommandRule[] getRules() {
		return new CommandRule[] {
				CommandRule.unversioned(null, InjectAnyCommand.class, 60000), };
	}
	
	/**
	 * The id is kept in this class's own field, so getCommandId returns whatever was last set
	 * here.
	 */
	@Override
	public void setCommandId(CommandId cid) {
		commandId = cid;
	}
	
	@Override
	public CommandId getCommandId() {
		return commandId;
	}
	
	@Override
	public Response getResponseFromText(String responseText) throws FormatException, ConfigException {
		String[] tokens = getResponseTokens(responseText);
		ReplyCodeInfo replyCodeInfo = readReplyCode(tokens);
		Response response = readResponseData(replyCodeInfo, responseText);
		response.setResponse(responseText);
		return response;
	}
	
	protected String[] getResponseTokens(String responseText) {
		return responseText.split(COMMA);
	}
	
	ReplyCodeInfo readReplyCode(String[] tokens) throws FormatException, ConfigException {
		// For example, the reply "C,12,3,0" starts with label 'C', which maps to index 3, so
		// tokens[3] = "0" is the reply code.
		int responseReplyCodeTokenIndex = getReplyCodeIndex(tokens[0]);
		IReplyCodeManager replyCodeManager = getReplyCodeManager();
		// Checked before the token is parsed, so a missing manager fails with ConfigException even
		// when the reply is well formed.
		if (replyCodeManager == null) {
			throw new ConfigException("ReplyCodeManager missing");
		}
        String replyCodeToken = tokens[responseReplyCodeTokenIndex];
        int replyCode;
        try {
        	replyCode = Integer.parseInt(replyCodeToken);
        } catch (NumberFormatException e) {
            throw new FormatException("Reply code format invalid: NumberFormatException " + e.getMessage());
        }
		// An integer the manager does not recognise yields a GENERIC_ERROR info that keeps the raw
		// code, not a null result.
		ReplyCodeInfo replyCodeInfo = replyCodeManager.getReplyCodeFromMachineRC(replyCode, getCommandId());
		if (replyCodeInfo == null) {
			replyCodeInfo = new ReplyCodeInfo(ReplyCodeVal.GENERIC_ERROR, "Unknown reply code", replyCode, null);
		}
		return replyCodeInfo;
	}
	
	
	private int getReplyCodeIndex(String commandLabel) {
		return LABEL_RC_INDICES.get(commandLabel.charAt(0));
	}



	/**
	 * Ignores the setup entirely; getMachineSetup always returns null.
	 */
	@Override
	public void setMachineSetup(IMachineSetup machineSetup) {
		
	}



	@Override
	public IMachineSetup getMachineSetup() {
		return null;
	}
}
