/*
 * Asks the acceptor for its application ID with a single auxiliary query and turns the reply into
 * a PartNumberId through PartNumberIdAdapter. perform returns false when the link cannot be
 * prepared or no reply arrives, and getResult is meaningful only after a true return.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorApplicationIdCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorPartNumberIdReply;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PartNumberIdAdapter;

public class QueryApplicationId extends EbdsBehavior
{
    /**
     * Set only on success. A failed run leaves any value from an earlier successful run in place,
     * and the field is null before the first success.
     */
    private PartNumberId result;

    public QueryApplicationId(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryApplicationId";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorApplicationIdCommand command = new QueryAcceptorApplicationIdCommand();
            AcceptorPartNumberIdReply reply = sendAndReceive(command, AcceptorPartNumberIdReply.class);

            // A null reply means no answer was received, so the adapter is not called.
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
