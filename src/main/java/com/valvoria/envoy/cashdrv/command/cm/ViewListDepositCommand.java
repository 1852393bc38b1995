package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Class that represents VIEW LIST DEPOSIT command functionality.<br>
 * <b>
 * Gives the user the possibility of displaying the content of the DEPOSIT LISTS (i.e. the amount and quality of each
 * container at the last deposit time).<br/>
 * Notes of class "0" and "4" are not reported in the list, and the continuation flag is not set on.<br/>
 */
public class ViewListDepositCommand extends UCommandCM {

    public ViewListDepositCommand() {
        // The command text is built by UCommandCM; this class supplies only the id and the mode.
        setCommandId(CommandId.VIEW_LIST_DEPOSIT);
    }

    @Override
    protected String getUMode() {
        // Mode "2" selects the deposit list; other UCommandCM subclasses differ only in this
        // value.
        return "2";
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, ViewListDepositCommand.class, 5000) };
    }
}
