/*
 * Queries the acceptor's variant part number with one auxiliary command and adapts the
 * AcceptorPartNumberIdReply into a PartNumberId through PartNumberIdAdapter. A false return from
 * perform means the link could not be prepared or no reply arrived, and in that case result is not
 * touched.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorVariantPartNumberCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorPartNumberIdReply;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PartNumberIdAdapter;

public class QueryVariantPartNumber extends EbdsBehavior
{
    /**
     * Assigned only on success, so it is null until the first reply and keeps its old value after
     * a failed run.
     */
    private PartNumberId result;

    public QueryVariantPartNumber(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryVariantPartNumber";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorVariantPartNumberCommand command = new QueryAcceptorVariantPartNumberCommand();
            AcceptorPartNumberIdReply reply = sendAndReceive(command, AcceptorPartNumberIdReply.class);

            // A null reply ends the run with false before the adapter is reached.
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
