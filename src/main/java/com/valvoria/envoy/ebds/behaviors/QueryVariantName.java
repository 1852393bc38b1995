/*
 * Reads the acceptor's variant name with one auxiliary query and keeps the String from the reply.
 * perform returns false if the link cannot be prepared or no reply comes back.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorVariantNameCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorVariantNameReply;

public class QueryVariantName extends EbdsBehavior
{
    /**
     * Holds the name from the last successful run. It is null before any success and is not
     * cleared when a later run fails.
     */
    private String result;

    public QueryVariantName(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryVariantName";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorVariantNameCommand command = new QueryAcceptorVariantNameCommand();
            AcceptorVariantNameReply reply = sendAndReceive(command, AcceptorVariantNameReply.class);

            // getVariantName is called only after the reply has been checked for null.
            successful = reply != null;
            if (successful)
            {
                result = reply.getVariantName();
            }
        }
        return successful;
    }

    public String getResult()
    {
        return result;
    }
}
