package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.ResetRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.StatusInfoRspBuilder;

/**
 * Command to reset the recycler.
 */
public class Reset extends FujitsuRecyclerCommand implements ICommand<FujitsuStatusInfoRsp> {

    /**
     * Registered with the receiver as the command name in the constructor.
     */
    private static final String NAME = "Reset";

    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    public Reset(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        receiver.setCmdName(getName());
    }

    @Override
    public FujitsuStatusInfoRsp execute() throws APICommandException {

        //make the response builder
        final StatusInfoRspBuilder builder = new StatusInfoRspBuilder();



        //set all the things
        builder.setState(deviceState);
        // Sends through receiver.reset and parses the reply as status information.
        builder.setBytestring(receiver.reset(buildCmd()));
        builder.setDeviceType(receiver.getDeviceType());

        //and get the response
        return builder.build();
    }

    /**
     *  Function to build the reset cmd.
     *
     *  @return Returns a bytestring of the command to be sent.
     */
    @Override
    public Bytestring buildCmd() {

        // The reset request carries the receiver's date and time parameters at build time.
        final ResetRequest resetRequest = new ResetRequest(receiver.getDateTimePrm());

        // Always framed unencrypted, with flag byte 0x00.
        return new Bytestring(buildFinalCommand(resetRequest.serialize(), new byte[]{0x00}));
    }

    /**
     * Function to retrieve the NAME of this object.
     *
     * @return Returns a String of the command NAME.
     */
    @Override
    public String getName() {
        return NAME;
    }
}
