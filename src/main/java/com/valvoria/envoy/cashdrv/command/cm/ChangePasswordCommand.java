package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

/**
 * K command.
 * <br>
 * When executed, an OPEN session command has to be previously executed.
 * <br>
 * Command rules:
 * <br>Command ID: {@link CommandId#CHANGE_PASSWORD}
 * <br>CDS version: -
 * <br>response timeout (ms): 5000
 */
public class ChangePasswordCommand extends SidedCommand {
    private static final String COMMA = ",";
    /**
     * Left as the char default until setTargetCassette is called, and it is sent as is.
     */
    private char targetCasette;
    private String oldKeyCode;
    private String newKeyCode;
    
    /**
     * Constructs a ChangePasswordCommand instance.
     */
    public ChangePasswordCommand() {
        setCommandId(CommandId.CHANGE_PASSWORD);
        setMachineCommandId(CommandLabel.K);
        // The reply has at least 5 tokens: the command id at 0, the sequence number at 1 and the
        // reply code at 4, not the default 2.
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * Returns the command string for ChangePasswordCommand.
     */
    @Override
    public String toCommandText() {
        // oldKeyCode and newKeyCode stay null unless a setter accepted them, and a null one is
        // sent as the text "null".
        return getMachineCommandId().getValue() + COMMA + 
                getSeqNumber() + COMMA +
                getSide() +COMMA + 
                targetCasette + COMMA + 
                oldKeyCode + COMMA + 
                newKeyCode;
    }
    
    /**
     * Sets the target cassette.
     * @param target
     */
    public void setTargetCassette(char target) {
        this.targetCasette = target;
    }
    
    /**
     * Sets the old 6-char keyCode.<br>
     * The keyCode string cannot be null and its length must be 6.
     * @param keyCode
     * @return true if successful
     */
    public boolean setOldKeyCode(String keyCode) {
        // A rejected key keeps the previous value; callers must check the returned boolean.
        if (keyCode != null && keyCode.length() == 6) {
            this.oldKeyCode = keyCode;
            return true;
        }
        return false;
    }
    
    /**
     * Sets the new 6-char keyCode.<br>
     * The keyCode string cannot be null and its length must be 6.
     * @param keyCode
     * @return true if successful
     */
    public boolean setNewKeyCode(String keyCode) {
        if (keyCode != null && keyCode.length() == 6) {
            this.newKeyCode = keyCode;
            return true;
        }
        return false;
    }
    
    /**
     * The get decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] { 
            CommandRule.unversioned(null, ChangePasswordCommand.class, 5000)
        };
    }
}
