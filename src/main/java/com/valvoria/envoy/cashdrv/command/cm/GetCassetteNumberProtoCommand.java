/*
 * Variant of the cassette count query that uses test type 73 and machine label T, and keeps the
 * inherited parsing of the count token.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

public class GetCassetteNumberProtoCommand extends GetCassetteNumberCommand {
    public GetCassetteNumberProtoCommand() {
        setCommandId(CommandId.GET_CASSETTE_NUMBER_PROTO);
        // The T label is set here; the parent constructor, which runs first, sets only the command
        // id and token indices.
        setMachineCommandId(CommandLabel.T);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "0";
    }

    @Override
    protected String getTestType() {
        return "73";
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetCassetteNumberProtoCommand.class,
                                        5000)
        };
    }
}
