package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.UnitCoverButtonTestResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.List;

/**
 * Unit cover button test (T command, test type 8)
 */
public class UnitCoverButtonTestCommand extends TCommandCM {
    
    /**
     * Reply layout: five tokens, with the reply code at index 4, one later than in TCommandCM,
     * since target and test type are echoed.
     */
    public UnitCoverButtonTestCommand() {
        setCommandId(CommandId.UNIT_COVER_BUTTON_TEST);
        this.initResponseTokenIndex(5, 0, 1, 4);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTarget() {
        return "0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTestType() {
        return "8";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected UnitCoverButtonTestResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
                    throws FormatException {
        
        UnitCoverButtonTestResponse response = new UnitCoverButtonTestResponse(replyCodeInfo);
        // Whether a DEPOSIT module is in the machine setup changes how the reply tokens are read,
        // so the same reply is parsed differently on machines with and without one.
        List<HwModule> additionalModules = getMachineSetup().getAdditionalModules();
        boolean depositConfigured = CashDrvUtility.isModulePresent(additionalModules, HwModuleTypeId.DEPOSIT);

        response.parseTokens(tokens, depositConfigured);

        return response;
    }

    /**
     * Returns a list of all the specification "rules" about this particular command.
     * The rules account for all supported versions of the command.
     *
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        // A single unversioned rule carrying 0, unlike the 5000 of the other T tests.
        return new CommandRule[] {
            CommandRule.unversioned(
            null,
            UnitCoverButtonTestCommand.class,
            0)
        };
    }
}
