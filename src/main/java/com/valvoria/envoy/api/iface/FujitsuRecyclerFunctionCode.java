/*
 * Decodes the two function-code bytes of a recycler message into four two-state flags and a block
 * number. The constructor reads the high and low bytes at the positions given by
 * FujitsuRecyclerAddresses and sets every field once. The getters only return those values.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.FujitsuRecyclerAddresses;

public class FujitsuRecyclerFunctionCode extends APIObject {

    enum EndInfo {
        NORMAL,
        ERROR;
    }

    enum ResponseKind {
        END, PROGRESS;
    }

    enum MessageKind {
        REQUEST, RESPONSE;
    }

    enum Continuity {
        COMPLETE, CONTINUE;
    }

    @SuppressWarnings("CanBeFinal")
    private EndInfo endInfo;
    @SuppressWarnings("CanBeFinal")
    private ResponseKind responseKind;
    @SuppressWarnings("CanBeFinal")
    private MessageKind messageKind;
    @SuppressWarnings("CanBeFinal")
    private Continuity continuity;
    @SuppressWarnings("CanBeFinal")
    private int dataBlockNum;

    public FujitsuRecyclerFunctionCode(byte[] response) {
        // Masking with 0xff turns the signed Java byte into 0–255, so a set top bit does not
        // sign-extend into the bit tests below.
        int high = response[FujitsuRecyclerAddresses.FUNCHIG.getValue()] & 0xff;
        int low = response[FujitsuRecyclerAddresses.FUNCLOW.getValue()] & 0xff;

        // The high byte carries one flag per bit; the low nibble is the data block number
        endInfo = (high & 1) == 1 ? EndInfo.ERROR : EndInfo.NORMAL;
        // A cleared bit selects the other constant. For example, a high byte of 0x06 gives NORMAL,
        // PROGRESS, RESPONSE and COMPLETE, and bits above 8 are ignored.
        responseKind = (high & 2) == 2 ? ResponseKind.PROGRESS : ResponseKind.END;
        messageKind = (high & 4) == 4 ? MessageKind.RESPONSE : MessageKind.REQUEST;
        continuity = (high & 8) == 8 ? Continuity.CONTINUE : Continuity.COMPLETE;
        // Only the low four bits count, so the block number is 0–15. A low byte of 0x23 gives 3.
        dataBlockNum = low & 0xf;
    }

    public EndInfo getEndInfo() {
        return endInfo;
    }

    public ResponseKind getResponseKind() {
        return responseKind;
    }

    public MessageKind getMessageKind() {
        return messageKind;
    }

    public Continuity getContinuity() {
        return continuity;
    }

    public int getDataBlockNum() {
        return dataBlockNum;
    }
}
