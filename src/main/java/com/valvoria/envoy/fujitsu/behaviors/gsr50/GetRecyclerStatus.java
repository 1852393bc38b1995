package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.protocol.requests.GetRecyclerStatusRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.StatusInfoRspBuilder;

/**
 * Command to get the status of the recycler.
 */
public class GetRecyclerStatus extends FujitsuRecyclerCommand implements ICommand<FujitsuStatusInfoRsp> {

    /**
     * Also registered with the receiver as the command name.
     */
    private static final String NAME = "Get Status";

    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    public GetRecyclerStatus(Receiver receiver) {

        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        receiver.setCmdName(getName());
    }

    /**
     * The reply is parsed as status information using the state captured at construction.
     */
    @Override
    public FujitsuStatusInfoRsp execute() throws APICommandException {

        //make the response builder
        final StatusInfoRspBuilder builder = new StatusInfoRspBuilder();

        //set all the things
        builder.setState(deviceState).setBytestring(receiver.getStatus(buildCmd())).setDeviceType(receiver.getDeviceType());

        //and get the response
        return builder.build();
    }

    /**
     *  Function to build the get status cmd.
     *
     *  @return Returns a bytestring of the command to be sent.
     */
    @Override
    public Bytestring buildCmd() {

        //make the request without a body
        final GetRecyclerStatusRequest getRecyclerStatusRequest = new GetRecyclerStatusRequest();

        // Flag byte 0x00 marks an unencrypted frame; the encrypted commands use 0x02.
        return new Bytestring(buildFinalCommand(getRecyclerStatusRequest.serialize(), new byte[]{0x00}));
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
