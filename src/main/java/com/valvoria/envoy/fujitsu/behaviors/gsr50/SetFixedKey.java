/*
 * Sends a set-fixed-key request to the recycler. buildCmd serializes the request. When the
 * constructor's flag enables encryption, it encrypts the request with GSR50Crypto and frames it
 * with header byte 0x02; otherwise it frames the plain bytes with 0x00. execute sends the frame
 * and the flag through the receiver's setFixedKey and builds a FujitsuRecyclerSetKeyRsp from the
 * device state, the reply bytes and the device type.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.SetFixedKeyRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.SetKeyRspBuilder;

import org.apache.logging.log4j.Logger;

public class SetFixedKey extends FujitsuRecyclerCommand implements ICommand<FujitsuRecyclerSetKeyRsp>{

    private static final String NAME = "SetFixedKey";

    private static Logger logger;


    private boolean usesEncryption;

    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public SetFixedKey(Receiver receiver, boolean usesEncryption) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        this.usesEncryption = usesEncryption;

        receiver.setCmdName(getName());
    }

    @Override
    public FujitsuRecyclerSetKeyRsp execute() throws APICommandException {
        final SetKeyRspBuilder builder = new SetKeyRspBuilder();
        builder.setState(deviceState);
        // buildCmd runs inside this call, so the request is serialized, and encrypted if the flag
        // is set, anew on every execute.
        builder.setBytestring(receiver.setFixedKey(buildCmd(), usesEncryption));
        builder.setDeviceType(receiver.getDeviceType());
        return builder.build();
    }

    @Override
    public Bytestring buildCmd() {

        final SetFixedKeyRequest setFixedKeyRequest = new SetFixedKeyRequest();

        Bytestring cmdBS = null;

        if(usesEncryption) {

            try {
                // buildFinalCommand measures the ciphertext returned by encryptCommand, so the two
                // length bytes in the frame hold the encrypted size.
                cmdBS = new Bytestring(buildFinalCommand(GSR50Crypto.encryptCommand(FujitsuRecyclerKeys.KEY1.get(), FujitsuRecyclerKeys.KEY1.get(),
                        setFixedKeyRequest.serialize()), new byte[]{(byte) 0x02}));
            }

            catch (IllegalArgumentException e) {
                logger.error(e.getLocalizedMessage(), e);
            }

        }

        else {
            // Example: a 3-byte serialized request gives a 7-byte frame: 0x00, reserve byte 0x00,
            // length bytes 0x00 0x03, then the three request bytes.
            cmdBS = new Bytestring(buildFinalCommand(setFixedKeyRequest.serialize(), new byte[]{0x00}));
        }

        return cmdBS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
