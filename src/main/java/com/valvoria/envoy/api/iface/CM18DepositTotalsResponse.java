/*
 * Keeps the older method names on top of DepositTotalsRsp by forwarding to the superclass. The
 * cassette list and denomination map it returns are copies.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.cm18.responses.DepositTotalsRsp;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * @deprecated Use the sister class, which can be found at
 * com.valvoria.envoy.cm18.responses.DepositTotalsRsp, instead.
 */
@Deprecated
public class CM18DepositTotalsResponse extends DepositTotalsRsp {

    public CM18DepositTotalsResponse(int replyCode, String replyCodeDesc, LinkedList<CM18Cassette> cassettes,
            HashMap<String, Integer> multipleNotes, MoneyGram depositedNotes) {
        super(replyCode, replyCodeDesc, cassettes, multipleNotes, depositedNotes);
    }

    /**
     * Forwards to getReplyCodeDescription in the superclass.
     */
    public String getReplyCodeDesc() { return super.getReplyCodeDescription(); }

    @Override
    public LinkedList <CM18Cassette> getCassettes() {
        // Returns a new LinkedList on each call, so callers that add or remove entries leave the
        // superclass's list unchanged.
        return new LinkedList<CM18Cassette>(super.getCassettes());
    }

    /**
     * Copies the superclass's multiple-notes map into a new HashMap, so callers may change the
     * result without affecting this object.
     */
    public HashMap<String,Integer> getDenoms() { return new HashMap<>(super.getMultipleNotes()); }
}
