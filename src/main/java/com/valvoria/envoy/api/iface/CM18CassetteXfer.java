/*
 * Records a transfer per cassette as the cassette together with a requested count and an actual
 * count, kept in the order they were added, and answers lookups by cassette letter. The superclass
 * always gets an empty cassette list, so getList rebuilds the cassette list from the stored
 * entries instead. Every letter lookup scans the entries in insertion order and stops at the first
 * match.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;
import java.util.LinkedList;

public class CM18CassetteXfer extends CM18CashDataResponse {
    private final LinkedList<Xfer> positions = new LinkedList<>();
    public CM18CassetteXfer(int replyCode, String replyCodeDesc) {
        super(replyCode, replyCodeDesc, new LinkedList<CM18Cassette>());
    }

    public LinkedList<CM18Cassette> getList() {
        // Each call builds a new list holding one CM18Cassette per stored entry, each created from
        // that entry's cassette, so adding to or removing from the returned list does not change
        // this object.
        LinkedList<CM18Cassette> posLst = new LinkedList<>();
        for (Xfer xfer: this.positions)
        {
            CM18Cassette pos = new CM18Cassette(xfer.getPos());
            posLst.add(pos);
        }
        return posLst;
    }

    public void add(CM18Cassette newPos, Integer req, Integer act) { Xfer xfer = new Xfer(newPos,req,act); this.positions.add(xfer); }

    public CM18Cassette getPosition(char letter) {
        // If a letter was added twice, the first entry wins; with no match a new default
        // CM18Cassette is returned, never null.
        for(Xfer xfer : this.positions) { if(xfer.getPos().getLetter() ==letter) { return xfer.getPos(); } }
        return new CM18Cassette();
    }

    public Integer getRequestedByLetter(char letter) {
        // With no matching letter this returns 0, so a missing cassette looks the same as one
        // whose requested count was 0.
        Integer act = 0;
        for(Xfer xfer : this.positions) { if(xfer.getPos().getLetter() == letter) { return xfer.getRequested();} }
        return act;
    }

    public Integer getActualByLetter(char letter) {
        Integer act = 0;
        for(Xfer xfer : this.positions) { if(xfer.getPos().getLetter() == letter) { return xfer.getActual();} }
        return act;
    }

    /**
     * Immutable triple of cassette, requested and actual counts, held in insertion order by the
     * list above.
     */
    private class Xfer extends APIObject implements Serializable {
        private final CM18Cassette position;
        private final Integer requested;
        private final Integer actual;

        Xfer(CM18Cassette pos, Integer req, Integer act) {
            this.position = pos;
            this.requested = req;
            this.actual = act;
        }

        public CM18Cassette getPos() { return this.position; }
        public Integer getRequested() { return this.requested; }
        public Integer getActual() { return this.actual; }
    }


}
