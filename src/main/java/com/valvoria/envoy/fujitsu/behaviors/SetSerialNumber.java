package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.SetSerialNumberRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.GetDeviceInformationRspBuilder;

import java.io.Serializable;

/**
 * Command to set the serial number of the dispenser.
 */
public class SetSerialNumber implements ICommand {

    /**
     * The receiver is the only source of the serial number text; it is read when buildCmd() runs,
     * not in the constructor.
     */
    private Receiver receiver;
    /**
     * Held only for getParameters and setParameters; buildCmd and execute never read it, so
     * setting it does not change the bytes sent.
     */
    private Serializable params;
    private FujitsuDeviceState deviceState;
    private static final String NAME = "Set Serial Number";

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public SetSerialNumber(Receiver receiver) {
        this.receiver = receiver;
        // Captured once at construction, so later changes to the receiver's state object reference
        // are not seen here.
        this.deviceState = receiver.getDeviceState();
        // Uses the constant directly rather than getName(), which returns the same value.
        receiver.setCmdName(NAME);
    }
    /**
     * Sends the command and builds a GetDeviceInformationRspBuilder response from the device state,
     * the reply bytes and the device type.
     * @return Returns the response object.
     * @throws APICommandException
     */
    @Override
    public Serializable execute() throws APICommandException {

        final GetDeviceInformationRspBuilder response = new GetDeviceInformationRspBuilder();
        // The reply is parsed with the device information builder rather than the common builder.
        response.setState(deviceState).setBytestring(receiver.setSerialNumber(buildCmd())).setDeviceType(receiver.getDeviceType());

        return response.build();
    }

    /**
     *  Function to build the set serial cmd.
     *
     *  @return Returns a bytestring of the command to be sent.
     */
    @Override
    public Bytestring buildCmd() {

        final SetSerialNumberRequest setSerialNumberRequest = new SetSerialNumberRequest();
        // The serial number is taken from the receiver's data string at build time, so it must be
        // set on the receiver before execute() is called.
        setSerialNumberRequest.setSerialNumber(receiver.getDataStr());
        return new Bytestring(setSerialNumberRequest.serialize());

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
     * @return returns the parameters for this object
     */
    public Serializable getParameters() {
        return params;
    }

    /**
     * @param prmIn the parameters for this object
     */
    public void setParameters(Serializable prmIn) {
        params = prmIn;
    }
}
