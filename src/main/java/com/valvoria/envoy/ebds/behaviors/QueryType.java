/*
 * Queries the acceptor type with one auxiliary command and stores the String from the reply. A
 * false return from perform means either the link could not be prepared or no reply came back.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorTypeCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorTypeReply;

public class QueryType extends EbdsBehavior
{
    /**
     * Written only when a reply arrives, so it stays null before the first success and keeps its
     * previous value after a failed run.
     */
    private String result;

    public QueryType(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryType";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorTypeCommand command = new QueryAcceptorTypeCommand();
            AcceptorTypeReply reply = sendAndReceive(command, AcceptorTypeReply.class);

            // getAcceptorType is reached only on a non-null reply.
            successful = reply != null;
            if (successful)
            {
                result = reply.getAcceptorType();
            }
        }
        return successful;
    }

    public String getResult()
    {
        return result;
    }
}
