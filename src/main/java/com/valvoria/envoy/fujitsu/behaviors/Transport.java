package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.DispenserModel;
import com.valvoria.envoy.fujitsu.protocol.requests.TransportMediaRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.CommonRspBuilder;

import java.io.Serializable;

/**
 * Command to transport media in the dispenser.
 */
public class Transport implements ICommand {

    private static final String NAME = "Transport";
    private Receiver receiver;
    /**
     * Only the selection field of these parameters is used, when the command is built.
     */
    private FujitsuTransportPrm prm;
    private FujitsuDeviceState deviceState;

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public Transport(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        this.prm = receiver.getFujitsuTransportPrm();
        receiver.setCmdName(getName());
    }

    /**
     * Sends the command and builds the response from the device state, the reply bytes and the device type.
     * @return Returns the response object.
     * @throws APICommandException
     */
    @Override
    public Serializable execute() throws APICommandException {

        final CommonRspBuilder builder = new CommonRspBuilder();
        builder.setState(deviceState);
        // buildCmd() can throw IllegalArgumentException for an unsupported device type before
        // anything is sent.
        builder.setBytestring(receiver.transport(buildCmd())).setDeviceType(receiver.getDeviceType());
        return builder.build();
    }

    /**
     *  Function to build the transport cmd; selection 0 marks the media as ready to deliver.
     *
     *  @return Returns a bytestring of the command to be sent.
     */
    @Override
    public Bytestring buildCmd() {
        final TransportMediaRequest transportRequest = new TransportMediaRequest();
        // The dispenser model must be set from the device type, because only the four listed types
        // convert.
        transportRequest.setDispenserModel(getModelFromType(receiver.getDeviceType()));
        // Only selection 0 sets ready to deliver; every other value sends the request without it.
        if(prm.getSelection() == 0) {
            transportRequest.setReadyToDeliver();
        }
        return new Bytestring(transportRequest.serialize());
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

    /**
     * Maps the API device type to the protocol model. Null or any type other than F53, F56, F400
     * or F510 throws IllegalArgumentException rather than returning a default.
     */
    private static DispenserModel getModelFromType(DeviceType deviceType) throws IllegalArgumentException {

        if(deviceType == null) {
            throw new IllegalArgumentException("Cannot convert a null API device type.");
        }

        DispenserModel converted;

        switch(deviceType) {
            case FUJITSU_F53:
                converted = DispenserModel.F53;
                break;
            case FUJITSU_F56:
                converted = DispenserModel.F56;
                break;
            case FUJITSU_F400:
                converted = DispenserModel.F400;
                break;
            case FUJITSU_F510:
                converted = DispenserModel.F510;
                break;
            // Includes device types such as recyclers, which have no transport model here.
            default:
                throw new IllegalArgumentException("The API device type is not convertible.");
        }
        return converted;
    }
}
