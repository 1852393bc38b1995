/*
 * Fetches the acceptor's quality performance measures and adapts the auxiliary reply into a
 * QualityPerformanceMeasuresAudit returned by getResult. perform prepares the port, then
 * sendAndReceive frames the query with the current ack/nak bit, reads the reply, resends after an
 * echoed command, a NAK or an unreadable reply with a bad checksum, and toggles the ack/nak bit
 * once the reply is accepted.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.auxiliary.QueryQualityPerformanceMeasuresCommand;
import com.valvoria.envoy.ebds.protocol.replies.auxiliary.AcceptorQualityPerformanceMeasuresReply;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAdapter;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;

/**
 * Performs a quality performance measures query on the device.
 */
public class GetAcceptorQualityPerformanceMeasures extends EbdsBehavior
{
    //-----------------------------------------------------------------------//
    // Group: Variable Members                                               //
    //-----------------------------------------------------------------------//
    private QualityPerformanceMeasuresAudit result;

    //-----------------------------------------------------------------------//
    // Group: Constructors                                                   //
    //-----------------------------------------------------------------------//

    /**
     * {@inheritDoc EbdsBehavior#EbdsBehavior(DeviceType, CommLink,
     *      EbdsAcceptorState, EbdsLog, Delayer)}
     */
    public GetAcceptorQualityPerformanceMeasures(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer) throws IllegalArgumentException
    {
        // Any device type other than MEI_CASHFLOW would be rejected by the base constructor with
        // IllegalArgumentException.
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
        return "GetQualityPerformanceMeasures";
    }

    /**
     * @see DeviceBehavior
     */
    @Override
    public boolean perform() throws APICommandException
    {
        // Closes and reopens the port; returns true or throws APICommandException.
        boolean successful = prepareCommunicationLink();
        if (successful)
        {
            QueryQualityPerformanceMeasuresCommand command = new QueryQualityPerformanceMeasuresCommand();
            // If framing the reply throws IllegalArgumentException while its checksum is valid,
            // the exception propagates out of perform; with an invalid checksum the query is
            // resent instead.
            AcceptorQualityPerformanceMeasuresReply reply = sendAndReceive(command, AcceptorQualityPerformanceMeasuresReply.class);
            // A null reply means the exchange ended on a read error after sendAndReceive's
            // one-second wait.
            successful = (reply != null);
            if (successful)
                this.result = new QualityPerformanceMeasuresAdapter().adapt(reply);
        }
        return successful;
    }

    //-----------------------------------------------------------------------//
    // Group: Accessors                                                      //
    //-----------------------------------------------------------------------//

    public QualityPerformanceMeasuresAudit getResult()
    {
        // Null until perform succeeds.
        return this.result;
    }
}
