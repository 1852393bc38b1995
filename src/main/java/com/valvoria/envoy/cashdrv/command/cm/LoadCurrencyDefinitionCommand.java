/*
 * Builds the currency-definition load command: the base class text, then a comma, the fixed
 * command type "L,,,,," and the caller's data appended with no separator. The target is always
 * "3", and the single rule registers the class with the value 20000.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * 'L' command: LoadCurrencyDefinitionCommand
 */
public class LoadCurrencyDefinitionCommand extends LCommandCM {

    /**
     * Raw payload appended verbatim after the command type. It stays null until setData is called,
     * and String.format then writes the text "null".
     */
    private String data;

    /**
     * Default constructor
     */
    public LoadCurrencyDefinitionCommand() {
        super();
        setCommandId(CommandId.LOAD_CURRENCY_DEFINITION);
        initResponseTokenIndex(3, 0, 1, 2);
    }

    @Override
    public String getTarget() {
        return "3";
    }

    @Override
    public String getCommandType() {
        return "L,,,,,";
    }

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toCommandText() {
        // The data follows the last comma of "L,,,,," directly, so any field separators must
        // already be inside the data string.
        return String.format("%s,%s%s", super.toCommandText(), getCommandType(), getData());
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, LoadCurrencyDefinitionCommand.class, 20000)
        };
    }
}
