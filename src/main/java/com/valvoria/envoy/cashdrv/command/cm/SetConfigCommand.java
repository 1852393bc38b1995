/*
 * Builds the S command that sends a side's denomination configuration and reads back one optional
 * message code. Callers set the side through SidedCommand and add entries with addNewConfig before
 * toCommandText is called, and the entries are sent in the order they were added. The open-session
 * requirement and the check that the reply echoes the side are inherited from SidedCommand.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.parameter.SetConfigParameter;
import com.valvoria.envoy.cashdrv.command.cm.response.ChangeDenominationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

public class SetConfigCommand extends SidedCommand {

    /**
     * Entries stay in insertion order and duplicates are not filtered. An empty list sends only
     * the header fields.
     */
    private List<SetConfigParameter> configurationParameters = new ArrayList<>();
    
    private static final String COMMA = ",";
    
    public SetConfigCommand() {
        setCommandId(CommandId.SET_CONFIG);
        setMachineCommandId(CommandLabel.S);
    }

    /**
     * Adds a configuration entry (denomination, enabled flag, target) to the command.
     *
     * @param configParameter the configuration entry to add
     */
    public void addNewConfig(SetConfigParameter configParameter) {
        this.configurationParameters.add(configParameter);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toCommandText() {
        
        // The header is built here instead of through super.toCommandText(), but it gives the same
        // label, sequence and side prefix.
        StringBuilder cmdString = new StringBuilder();
        
        cmdString.append(this.getMachineCommandId().getValue());
        cmdString.append(COMMA);
        cmdString.append(this.getSeqNumber());
        cmdString.append(COMMA);
        cmdString.append(this.getSide());
        
        // Each entry adds three fields: denomination, Y or N for the enabled flag, and target. For
        // example, side A with one enabled entry gives "S,<seq>,A,<denomination>,Y,<target>".
        for(SetConfigParameter config : this.configurationParameters) {
            
            cmdString.append(COMMA);
            cmdString.append(config.getDenomination());
            
            cmdString.append(COMMA);
            cmdString.append(config.isEnabled() ? "Y" : "N");
            
            cmdString.append(COMMA);
            cmdString.append(config.getTarget());
            
        }
        
        return cmdString.toString();
    }

    @Override
    protected Response readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        
        ChangeDenominationResponse changeDenominationResponse = new ChangeDenominationResponse(replyCodeInfo);
        
        // The message code is the token right after the reply code. If the reply ends at the reply
        // code, the response is returned without a message code.
        int iToken = getResponseReplyCodeTokenIndex() + 1;
        
        if (tokens.length >  iToken) {
            // Integer.parseInt throws NumberFormatException on a non-numeric token, and this
            // method does not convert it into a FormatException.
            changeDenominationResponse.setMessageCode(Integer.parseInt(tokens[iToken++]));
            
        }
        
        
        return changeDenominationResponse;
        
    }
    
    
    
    /**
     * Returns a list of all the specification "rules" about this particular command.
     * The rules account for all supported versions of the command.
     *
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
            CommandRule.unversioned(
                null,
                SetConfigCommand.class,
                60000)
        };
    }

}
