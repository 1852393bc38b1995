/*
 * Carries the reply to an empty-and-reset cassette command: reply code and text, the cassette
 * involved, and the note counts at the start and the counts dispensed.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;

public class CM18EmptyAndResetCassetteResponse extends APIObject {
    private String replyCodeDesc;
    private int replyCode;

    private CM18Cassette cassette;

    private MoneyGram dispensed;
    private MoneyGram starting;

    /**
     * Used when only a reply code is available: the cassette is a new default object and starting
     * and dispensed stay null, so both note getters return null for responses built this way.
     */
    public CM18EmptyAndResetCassetteResponse(int replyCode, String replyCodeDesc) {
        this.replyCode = replyCode;
        this.replyCodeDesc = replyCodeDesc;
        this.cassette = new CM18Cassette();
    }

    /**
     * Every value is stored as passed; none is checked for null.
     */
    public CM18EmptyAndResetCassetteResponse(int replyCode, String replyCodeDesc, CM18Cassette cassette, MoneyGram start, MoneyGram dispensed) {
        this.replyCode = replyCode;
        this.replyCodeDesc = replyCodeDesc;
        this.cassette = cassette;
        this.starting = start;
        this.dispensed = dispensed;
    }

    public MoneyGram getNotesDispensed() { return this.dispensed; }
    public MoneyGram getNotesStarting() { return this.starting; }
    public int getReplyCode() {
        return replyCode;
    }
    public String getReplyCodeDesc() {
        return replyCodeDesc;
    }
    public CM18Cassette getCassette() { return cassette;}
}
