/*
 * Carries the result of a deposit: counts of deposited, unfit and rejected notes, the cassette
 * list before and after, and the reply code and its text. All values are fixed at construction.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

public class CM18DepositRsp extends APIObject {

    private final int deposited;
    private final int unfit;
    private final int rejected;

    /**
     * Both lists are stored as given and returned as the same objects, so changes made through a
     * getter are seen by every holder of this response.
     */
    private final List<CM18Cassette> cassettesBefore, cassettesAfter;

    private final int replyCode;
    private final String replyCodeDesc;

    public CM18DepositRsp(int deposited, int unfit, int rejected, List<CM18Cassette> cassettesBefore, List<CM18Cassette> cassettesAfter,  int replyCode, String replyCodeDesc) {
        this.deposited = deposited;
        this.unfit = unfit;
        this.rejected = rejected;
        this.cassettesBefore = cassettesBefore;
        this.cassettesAfter = cassettesAfter;
        this.replyCode = replyCode;
        this.replyCodeDesc = replyCodeDesc;
    }
    public int getDeposited() {
        return deposited;
    }

    public int getUnfit() {
        return unfit;
    }

    public int getRejected() {
        return rejected;
    }

    public List<CM18Cassette>getCassettesBefore()
    {
        return cassettesBefore;
    }
    public List<CM18Cassette>getCassettesAfter(){
        return this.cassettesAfter;
    }
    /**
     * Only the first character of letStr is compared, so "AB" matches cassette A; an empty string
     * throws StringIndexOutOfBoundsException. With no match a new default CM18Cassette is returned
     * instead of null.
     */
    public CM18Cassette getCassetteBefore(String letStr)
    {
        for(CM18Cassette pos: this.cassettesBefore)
        {
            if(pos.getLetter() == letStr.charAt(0)) { return pos; }
        }
        return new CM18Cassette();
    }
    /**
     * Same lookup as getCassetteBefore but over the after list, with the same first-character and
     * empty-string behaviour.
     */
    public CM18Cassette getCassetteAfter(String letStr)
    {
        for(CM18Cassette pos: this.cassettesAfter)
        {
            if(pos.getLetter() == letStr.charAt(0)) { return pos; }
        }
        return new CM18Cassette();
    }

    public String getReplyCodeDesc() {
        return replyCodeDesc;
    }


    public int getReplyCode() {
        return replyCode;
    }
}
