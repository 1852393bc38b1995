/*
 * Queries the acceptor's lifetime totals and converts the auxiliary reply into a LifeTimeTotals
 * value held for getResult. perform opens the port and hands the query to sendAndReceive, which
 * resends on NAKs, echoed commands and reply checksum failures, toggles the ack/nak bit on an
 * accepted reply and passes the exchange to detectEvents; a null reply means the read failed.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryLifeTimeTotalsCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorLifeTimeTotalsReply;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.LifeTimeTotalsAdapter;

/**
 * Performs a life time totals query on the device.
 */
public class GetAcceptorLifeTimeTotals extends EbdsBehavior
{
    //-----------------------------------------------------------------------//
    // Group: Variable Members                                               //
    //-----------------------------------------------------------------------//
    private LifeTimeTotals result;

    //-----------------------------------------------------------------------//
    // Group: Constructors                                                   //
    //-----------------------------------------------------------------------//

    /**
     * {@inheritDoc EbdsBehavior#EbdsBehavior(DeviceType, CommLink,
     *      EbdsAcceptorState, EbdsLog, Delayer)}
     */
    public GetAcceptorLifeTimeTotals(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer) throws IllegalArgumentException
    {
        // Only MEI_CASHFLOW is accepted by the base constructor, so this behavior always targets a
        // single-escrow bill acceptor.
        super(DeviceType.MEI_CASHFLOW, communicationLink, deviceState, deviceLog, delayer);
    }

    //-----------------------------------------------------------------------//
    // Group: Methods                                                        //
    //-----------------------------------------------------------------------//

    /**
     * @see DeviceBehavior
     */
    @Override
    public String getName()
    {
        return "GetLifeTimeTotals";
    }

    /**
     * @see DeviceBehavior
     */
    @Override
    public boolean perform() throws APICommandException
    {
        // Throws APICommandException instead of returning false when the port cannot be opened.
        boolean successful = prepareCommunicationLink();
        if (successful)
        {
            QueryLifeTimeTotalsCommand command = new QueryLifeTimeTotalsCommand();
            // A non-positive response timeout in the command is replaced by 250 ms inside
            // sendAndReceive.
            AcceptorLifeTimeTotalsReply reply = sendAndReceive(command, AcceptorLifeTimeTotalsReply.class);
            // A null reply comes from sendAndReceive ending on a read error, after its one-second
            // wait.
            successful = (reply != null);
            if (successful)
                this.result = new LifeTimeTotalsAdapter().adapt(reply);
        }
        return successful;
    }

    //-----------------------------------------------------------------------//
    // Group: Accessors                                                      //
    //-----------------------------------------------------------------------//

    public LifeTimeTotals getResult()
    {
        // Null until perform has succeeded.
        return this.result;
    }
}
