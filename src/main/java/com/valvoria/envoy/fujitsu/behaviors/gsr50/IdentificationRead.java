/*
 * Reads the recycler's identification. buildCmd builds an ID-read request from the receiver's
 * date-time parameter and wraps it in the recycler frame with a 0x00 header byte. execute sends
 * that frame through the receiver's reset call and builds a FujitsuRecyclerIdRsp from the device
 * state, the reply bytes and the device type.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.IdentificationReadRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.IdRspBuilder;

/**
 * Command to read the Fujitsu GSR50 recycler's ID.
 */
public class IdentificationRead extends FujitsuRecyclerCommand implements ICommand<FujitsuRecyclerIdRsp> {

    /**
     * Command name.
     */
    private static final String NAME = "IdentificationRead";

    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public IdentificationRead(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        // The receiver's command name is set at construction, so creating this object changes it
        // even if execute never runs.
        receiver.setCmdName(getName());
    }

    @Override
    public FujitsuRecyclerIdRsp execute() throws APICommandException {
        final IdRspBuilder builder = new IdRspBuilder();
        builder.setState(deviceState);
        // buildCmd is evaluated as the argument, so the frame is built just before it is sent.
        builder.setBytestring(receiver.reset(buildCmd()));
        builder.setDeviceType(receiver.getDeviceType());
        return builder.build();
    }

    @Override
    public Bytestring buildCmd() {
        // The date-time parameter is read from the receiver each time a frame is built, not when
        // the command is constructed.
        final IdentificationReadRequest idReadRequest = new IdentificationReadRequest(receiver.getDateTimePrm());
        return new Bytestring(buildFinalCommand(idReadRequest.serialize(), new byte[]{0x00}));
    }

    @Override
    public String getName() {
        return NAME;
    }
}
