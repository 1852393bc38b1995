/*
 * Sends a software reset command without waiting for a reply. When the send succeeds, it records
 * PoweringUp as the last device status in the shared EbdsAcceptorState.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.AcceptorSoftwareResetCommand;

public class Reset extends EbdsBehavior
{
    /**
     * Exposed through getBehaviorTimeout; its unit is set by whatever reads that value.
     */
    private static final int BEHAVIOR_TIMEOUT = 60000;

    public Reset(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "Reset";
    }

    public int getBehaviorTimeout()
    {
        return BEHAVIOR_TIMEOUT;
    }

    @Override
    boolean delayOnTimeout()
    {
        return false;
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            AcceptorSoftwareResetCommand command = new AcceptorSoftwareResetCommand();
            // Only send is used, not sendAndReceive, so success means the command went out, not
            // that the acceptor answered.
            successful = send(command);

            if (successful)
            {
                // Marks the device as powering up so later behaviors can see it is restarting;
                // nothing in this class clears that status.
                getDeviceState().setLastDeviceStatus(DeviceStatus.PoweringUp);
            }
        }
        return successful;
    }
}
