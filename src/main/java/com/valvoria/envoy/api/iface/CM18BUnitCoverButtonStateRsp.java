/*
 * Adds a book-open flag to the unit cover and button state reply.
 */
package com.valvoria.envoy.api.iface;

public class CM18BUnitCoverButtonStateRsp extends CM18UnitCoverButtonStateRsp
{
    private boolean bookOpen;

    public CM18BUnitCoverButtonStateRsp(boolean leftButton, boolean rightButton, boolean cat2BoxPresent, boolean cat2BoxStatus, int replyCode, String replyCodeDesc)
    {
        // bookOpen is not a constructor argument, so it stays false until setBookOpen is called.
        super(leftButton, rightButton, cat2BoxPresent, cat2BoxStatus, replyCode, replyCodeDesc);
    }

    public boolean isBookOpen()
    {
        return bookOpen;
    }

    public void setBookOpen(boolean state)
    {
        this.bookOpen = state;
    }
}
