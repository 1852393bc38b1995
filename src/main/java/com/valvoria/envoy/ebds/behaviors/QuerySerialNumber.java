/*
 * Reads the acceptor's serial number with one auxiliary query and keeps it as the String taken
 * from the reply. perform returns false if the link cannot be prepared or no reply arrives.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryAcceptorSerialNumberCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorSerialNumberReply;

public class QuerySerialNumber extends EbdsBehavior
{
    /**
     * Holds the serial number from the last successful run. It is null before any success, and a
     * failed run does not clear it.
     */
    private String result;

    public QuerySerialNumber(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QuerySerialNumber";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryAcceptorSerialNumberCommand command = new QueryAcceptorSerialNumberCommand();
            AcceptorSerialNumberReply reply = sendAndReceive(command, AcceptorSerialNumberReply.class);

            // The reply is checked for null before getSerialNumber is called on it, which is what
            // makes a missing reply safe to handle here.
            successful = reply != null;
            if (successful)
            {
                result = reply.getSerialNumber();
            }
        }
        return successful;
    }

    public String getResult()
    {
        return result;
    }
}
