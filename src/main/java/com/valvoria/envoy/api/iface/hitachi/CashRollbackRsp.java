/*
 * Extends StackedAndFedNotesRsp with a parser for stacked notes grouped by denomination and
 * destination. That parser is built from the same response bytes after the superclass constructor
 * has run.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class CashRollbackRsp extends StackedAndFedNotesRsp {
    private StackedNotesByDenomAndDestinationRsp stackedNotesByDenomAndDestinationRsp;

    public CashRollbackRsp(byte[] byteResponse){
        super(byteResponse);
        this.stackedNotesByDenomAndDestinationRsp = new StackedNotesByDenomAndDestinationRsp(byteResponse);
    }

    public StackedNotesByDenomAndDestinationRsp getStackedNotesByDenomAndDestinationRsp() {
        return stackedNotesByDenomAndDestinationRsp;
    }
}
