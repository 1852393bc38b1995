package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.RetrieveOperationType;
import com.valvoria.envoy.fujitsu.protocol.requests.RetrieveMediaRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.CommonRspBuilder;

import java.io.Serializable;

/**
 * Command to retrieve media from the front section of the dispenser.
 */
public class Retrieve implements ICommand {

    /**
     * Passed to the receiver through getName() in the constructor, so the receiver's command name
     * matches what this command reports.
     */
    private static final String NAME = "Retrieve";
    private Receiver receiver;
    private FujitsuRetrievePrm prm;
    private FujitsuDeviceState deviceState;

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public Retrieve(Receiver receiver) {
        // The device state and parameters are captured once here, so execute() works from the
        // values the receiver held when this command was built.
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        // The selection is read from these parameters only when buildCmd() runs.
        this.prm = receiver.getFujitsuRetrievePrm();
        // Set at construction, before execute(), so the name is in place before anything is sent.
        receiver.setCmdName(getName());
    }

    /**
     * Sends the command and builds the response from the device state, the reply bytes and the device type.
     * @return Returns the response object.
     * @throws APICommandException
     */
    @Override
    public Serializable execute() throws APICommandException {
        // The reply bytes come from receiver.retrieve, and the builder combines them with the
        // state captured at construction.
        final CommonRspBuilder response = new CommonRspBuilder();
        // buildCmd() runs inside this call, so the request is serialized only when the command
        // executes.
        response.setState(deviceState).setBytestring(receiver.retrieve(buildCmd())).setDeviceType(receiver.getDeviceType());

        return response.build();
    }

    /**
     *  Function to build the retrieve cmd; selection 1 moves media to the rear capture box,
     *  anything else to the pool section.
     *
     *  @return Returns a bytestring of the command to be sent.
     */
    @Override
    public Bytestring buildCmd() {
        final RetrieveMediaRequest retrieveRequest = new RetrieveMediaRequest();
        // Only the exact value 1 selects the rear capture box; 0, 2 or any other value falls
        // through to the pool section.
        if(prm.getSelection() ==1) {
            retrieveRequest.setOperationType(RetrieveOperationType.FrontToRearCaptureBox);
        } else {
            retrieveRequest.setOperationType(RetrieveOperationType.FrontToPoolSection);
        }
        // The serialized request is wrapped as is, without the recycler framing the gsr50 commands
        // add.
        return new Bytestring(retrieveRequest.serialize());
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
