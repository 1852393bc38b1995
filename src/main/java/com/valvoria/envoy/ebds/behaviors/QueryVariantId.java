/*
 * Asks the acceptor for its variant ID with one auxiliary query and adapts the
 * AcceptorPartNumberIdReply into a PartNumberId, the same way the part-number queries do. perform
 * returns false when the link cannot be prepared or no reply arrives.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorVariantIdCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorPartNumberIdReply;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PartNumberIdAdapter;

public class QueryVariantId extends EbdsBehavior
{
    /**
     * Set only when a reply arrives. It is null before the first success and is left unchanged by
     * a failed run.
     */
    private PartNumberId result;

    public QueryVariantId(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryVariantId";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorVariantIdCommand command = new QueryAcceptorVariantIdCommand();
            AcceptorPartNumberIdReply reply = sendAndReceive(command, AcceptorPartNumberIdReply.class);

            // The adapter runs only on a non-null reply, and the same check decides what perform
            // returns.
            successful = reply != null;
            if (successful)
            {
                result = new PartNumberIdAdapter().adapt(reply);
            }
        }
        return successful;
    }

    public PartNumberId getResult()
    {
        return result;
    }
}
