package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.response.DetailNotesAmountExtResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

/**
 * TRANSFER COMMAND (w command) implementation. This command implies a transfer operation from source cassette (SIDE) to
 * target Escrow module. It returns a detailed notes amount report.
 * 
 */
public class TransferCommand extends SidedCommand {

    /**
     * Must be an escrow id as checked by EscrowModule; left unset, it holds char 0 and that is
     * sent as the target.
     */
    private char targetModule;
    private List<INotesAmount> banknotesRequest;

    public TransferCommand() {
        setCommandId(CommandId.TRANSFER);
        setMachineCommandId(CommandLabel.w);
        // set default values
        banknotesRequest = new ArrayList<INotesAmount>();
    }

    /**
     * Sets the value of targetModule parameter
     * 
     * @param targetModule the value to be set to targetModule
     */
    public void setTargetModule(char targetModule) {
        if(!EscrowModule.isEscrowId(targetModule)) {
            throw new IllegalArgumentException("Invalid escrow target parameter: " + targetModule);
        }

        this.targetModule = targetModule;
    }

    /**
     * Adds a new notes amount request parameter to the list of transfer notes request.
     * If required notes amount combination is valid, it is added to banknotesRequest list.
     * 
     * @param notesRequest required notes combination
     */
    public void addNotesRequestParameter(INotesAmount notesRequest) {
        // Appends at the end, the same as passing a null position.
        addNotesRequestParameter(notesRequest, null);
    }
    
    /**
     * Adds a new notes amount request parameter to the list of transfer notes request in the specified position.
     * If required notes amount combination is valid, it is added to banknotesRequest list.
     * The parameter is added in the provided index if the index belongs to the defined range
     * (i.e. 0 <= index < size of current transfer notes request list).
     * 
     * @param notesRequest required notes combination
     * @param position position in the list for insertion
     */
    public void addNotesRequestParameter(INotesAmount notesRequest, Integer position) {
        
        if(notesRequest == null) {
            throw new IllegalArgumentException("Notes request can't be null");
        }
        
        if(!notesRequest.isValid()) {
            throw new IllegalArgumentException("Notes request not valid");
        }
        
        // Requests whose amount identifier is in suspect and not-authenticated mode are refused,
        // so such cassettes are never a transfer source.
        if (CashDrvUtility.isSuspectAndNotAuthenticatedMode(notesRequest.getAmountIdentifier())) {
            throw new IllegalArgumentException("The transfer operation from Suspect and Not Authenticated cassette is not allowed: "
            		+ notesRequest.getAmountIdentifier() + " refused");
        }
        
        // A null, negative or out-of-range position falls back to appending; position equal to
        // size also appends, with the same result as List.add(size, e).
        if (position == null || position.intValue() < 0 || position.intValue() >= banknotesRequest.size()) {
        	banknotesRequest.add(notesRequest);
        } else {
        	banknotesRequest.add(position.intValue(), notesRequest);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toCommandText() {
        // Adds a fixed "0" field and the escrow target after the side, e.g. "w,3,A,0,X" followed
        // by one field per request, in list order.
        String cmdString = String.format("%s,0,%c", super.toCommandText(), this.targetModule);

        for(INotesAmount request : banknotesRequest) {
            cmdString = cmdString.concat(String.format(",%s", request.toText()));
        }
        
        return cmdString;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DetailNotesAmountExtResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
                    throws FormatException {
        return this.readDetailNotesAmountExtResponse(tokens, replyCodeInfo, responseText);
    }

    /**
     * Returns a list of all the specification "rules" about this particular command. The rules account for all
     * supported versions of the command.
     * 
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        // A single unversioned rule carrying 800000, much larger than the 5000 most commands here
        // use.
        return new CommandRule[] {
            CommandRule.unversioned(
            null,
            TransferCommand.class,
            800000) 
        };
    }

}
