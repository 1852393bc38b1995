/*
 * Turns the tokens of a unit cover and button test reply into a slot-state object. The constructor
 * flags the reply as locked when its reply code equals the CM-locked value. parseTokens then picks
 * a minimum token count from that flag and the deposit-module flag, and it throws FormatException
 * when fewer tokens arrive. Unless the reply is locked, it builds a plain or B-variant state from
 * flags read at fixed positions. The state stays null before parsing and after parsing a locked
 * reply.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsState;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsStateB;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public class UnitCoverButtonTestResponse extends Response {

    /**
     * The 15 tokens cover positions 5 to 14, the 18 tokens add the B-only positions 15 to 17, and
     * a locked reply needs only 5 because no flags are read.
     */
    private static final int NORMAL_RESPONSE_TOKENS = 15;
    private static final int MINIMUM_RESPONSE_B_TOKENS = 18;
    private static final int MINIMUM_RESPONSE_C_TOKENS = 5;

    private static final String RFI_INSUFFICIENT_TOKENS = "Response format invalid: expecting %d+ tokens, received %d.";
    /**
     * A flag is true only when its token equals "1" exactly; "0", "01" or " 1" all read as false.
     */
    private static final String ONE = "1";

    private static final int SA_POS = 5;
    private static final int CA_POS = 6;
    private static final int CO_POS = 7;
    private static final int FE_POS = 8;
    private static final int IN_POS = 9;
    private static final int RE_POS = 10;
    private static final int LS_POS = 11;
    private static final int RS_POS = 12;
    private static final int PL_POS = 13;
    private static final int PR_POS = 14;

    //CM-B ONLY
    private static final int CG_POS = 15;
    private static final int GT_POS = 16;
    private static final int BG_POS = 17;

    //Pocket slot
    private static final int FKP_POS = 18;
    private static final int FKS_POS = 19;

    private UnitSlotsState unitSlotsState;
    private boolean cmLocked;

    /**
     * @param replyCodeInfo reply code information of the response
     */
    public UnitCoverButtonTestResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);

        // A null replyCodeInfo or a null reply code raises NullPointerException here.
        if (replyCodeInfo.getReplyCode().equals(ReplyCodeVal.CM_LOCKED)) {
            cmLocked = true;
        }
    }

    public UnitSlotsState getUnitSlotsState() {
        return unitSlotsState;
    }

    public void parseTokens(String[] tokens, boolean isDepositModule) throws FormatException {
        int expectedTokens = NORMAL_RESPONSE_TOKENS;

        if (isDepositModule) {
            expectedTokens = MINIMUM_RESPONSE_B_TOKENS;
        }

        // This check runs after the deposit check and overrides it, so a locked deposit reply
        // needs 5 tokens, not 18.
        if (cmLocked) {
            expectedTokens = MINIMUM_RESPONSE_C_TOKENS;
        }

        // For example, an unlocked non-deposit reply with 14 tokens throws "expecting 15+ tokens,
        // received 14", while one with 15 tokens goes on to read positions 5 to 14.
        if (tokens.length < expectedTokens) {
            throw new FormatException(String.format(RFI_INSUFFICIENT_TOKENS, expectedTokens, tokens.length));
        }

        if (!cmLocked) {
            if (isDepositModule) {
                // The local is typed as UnitSlotsStateB so that the three B-only setters can be
                // called before it is stored in the base-typed field.
                UnitSlotsStateB tmpUnitSlotsStateB = new UnitSlotsStateB();
                tmpUnitSlotsStateB.setSafeDoorOpen(ONE.equals(tokens[SA_POS]));
                tmpUnitSlotsStateB.setCassetteTrayOpen(ONE.equals(tokens[CA_POS]));
                tmpUnitSlotsStateB.setCoverOpen(ONE.equals(tokens[CO_POS]));
                tmpUnitSlotsStateB.setFeederOpen(ONE.equals(tokens[FE_POS]));
                tmpUnitSlotsStateB.setInputSlotBusy(ONE.equals(tokens[IN_POS]));
                tmpUnitSlotsStateB.setRejectSlotBusy(ONE.equals(tokens[RE_POS]));
                tmpUnitSlotsStateB.setLeftSlotBusy(ONE.equals(tokens[LS_POS]));
                tmpUnitSlotsStateB.setRightSlotBusy(ONE.equals(tokens[RS_POS]));
                tmpUnitSlotsStateB.setLeftExtBookBtnOn(ONE.equals(tokens[PL_POS]));
                tmpUnitSlotsStateB.setRightExtBookBtnOn(ONE.equals(tokens[PR_POS]));
                tmpUnitSlotsStateB.setCageOpen(ONE.equals(tokens[CG_POS]));
                tmpUnitSlotsStateB.setEscrowOpen(ONE.equals(tokens[GT_POS]));
                tmpUnitSlotsStateB.setBagOpen(ONE.equals(tokens[BG_POS]));
                unitSlotsState = tmpUnitSlotsStateB;
            } else {
                unitSlotsState = new UnitSlotsState();
                unitSlotsState.setSafeDoorOpen(ONE.equals(tokens[SA_POS]));
                unitSlotsState.setCassetteTrayOpen(ONE.equals(tokens[CA_POS]));
                unitSlotsState.setCoverOpen(ONE.equals(tokens[CO_POS]));
                unitSlotsState.setFeederOpen(ONE.equals(tokens[FE_POS]));
                unitSlotsState.setInputSlotBusy(ONE.equals(tokens[IN_POS]));
                unitSlotsState.setRejectSlotBusy(ONE.equals(tokens[RE_POS]));
                unitSlotsState.setLeftSlotBusy(ONE.equals(tokens[LS_POS]));
                unitSlotsState.setRightSlotBusy(ONE.equals(tokens[RS_POS]));
                unitSlotsState.setLeftExtBookBtnOn(ONE.equals(tokens[PL_POS]));
                unitSlotsState.setRightExtBookBtnOn(ONE.equals(tokens[PR_POS]));
            }

            //Pocket slot fields are only present in responses of 20+ tokens
            if (20 <= tokens.length) {
                unitSlotsState.setPocketSlotPresence(ONE.equals(tokens[FKP_POS]));
                unitSlotsState.setPocketSlotBusy(ONE.equals(tokens[FKS_POS]));
            }
        }
    }
}
