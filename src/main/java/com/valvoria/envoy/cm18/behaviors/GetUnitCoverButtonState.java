/*
 * Runs the unit cover button test on the machine and records the reply code, its description, and
 * whether the machine reported CM_LOCKED. The slot state is stored only when the reply is not
 * CM_LOCKED. Callers can therefore check isLocked before relying on getResult.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.UnitCoverButtonTestCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsState;
import com.valvoria.envoy.cashdrv.command.cm.response.UnitCoverButtonTestResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetUnitCoverButtonState extends Cm18Behavior {


    /**
     * These fields are overwritten only on a successful reply, so after a failed perform they
     * still hold the previous values.
     */
    private int replyCodeValue;
    private String replyCodeDescription;
    private boolean isLocked;
    private UnitSlotsState result;

    public GetUnitCoverButtonState(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        UnitCoverButtonTestCommand command = getCommand(CommandId.UNIT_COVER_BUTTON_TEST);
        boolean successful = command != null;
        if(successful) {
            UnitCoverButtonTestResponse response = execute(command);
            successful = response != null;
            if(successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                replyCodeValue = replyCodeInfo.getMachineReplyCode();
                replyCodeDescription = replyCodeVal.toString();
                // True exactly when the mapped reply code is CM_LOCKED. Any other code, including
                // errors, counts as unlocked.
                isLocked = ReplyCodeVal.CM_LOCKED.equals(replyCodeVal);
                // When locked, result is not cleared, so it keeps any slot state from an earlier
                // unlocked reply, or null.
                if(!isLocked) {
                    result = response.getUnitSlotsState();
                }
            }
        }

        return successful;
    }

    public int getReplyCodeValue() {
        return replyCodeValue;
    }

    public String getReplyCodeDescription() {
        return replyCodeDescription;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public UnitSlotsState getResult() {
        return result;
    }
}
