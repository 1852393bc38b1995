package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.SetUserDataRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.GetDeviceInformationRspBuilder;

import java.io.Serializable;

/**
 * Command to set the user data of the dispenser.
 */
public class SetUserData implements ICommand {

    private Receiver receiver;
    /**
     * Captured at construction together with the user data text.
     */
    private FujitsuDeviceState deviceState;
    /**
     * Read from the receiver in the constructor, so later changes to the receiver's data string
     * are not sent.
     */
    private String userData;

    private static final String NAME = "Set User Data";


    public SetUserData(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        // Unlike SetSerialNumber, the data string is fixed here, when the command is created.
        this.userData = receiver.getDataStr();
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
        // Uses the device information builder for the reply, the same as SetSerialNumber.
        response.setState(deviceState).setBytestring(receiver.setUserData(buildCmd())).setDeviceType(receiver.getDeviceType());

        return response.build();
    }

    /**
     *  Function to build the set user data cmd.
     *
     *  @return Returns a bytestring of the command to be sent.
     */

    @Override
    public Bytestring buildCmd() {
        final SetUserDataRequest setUserDataRequest = new SetUserDataRequest();
        // The value passed on is whatever the receiver held at construction, including null or
        // empty.
        setUserDataRequest.setUserData(userData);
        return new Bytestring(setUserDataRequest.serialize());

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
