/*
 * Sends a device capabilities query and keeps the reply object as it is, without any adapter.
 * perform returns false when the link cannot be prepared or the acceptor does not answer.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryDeviceCapabilitiesCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.DeviceCapabilitiesReply;

public class QueryCapabilities extends EbdsBehavior
{
    /**
     * Assigned straight from sendAndReceive on every run that reaches the query, so a run without
     * a reply sets it back to null instead of keeping an older reply.
     */
    private DeviceCapabilitiesReply result;

    public QueryCapabilities(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "QueryCapabilities";
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            QueryDeviceCapabilitiesCommand command = new QueryDeviceCapabilitiesCommand();
            result = sendAndReceive(command, DeviceCapabilitiesReply.class);

            // Success means only that a reply of the expected type arrived; its contents are not
            // inspected here.
            successful = result != null;
        }
        return successful;
    }

    public DeviceCapabilitiesReply getResult()
    {
        return result;
    }
}
