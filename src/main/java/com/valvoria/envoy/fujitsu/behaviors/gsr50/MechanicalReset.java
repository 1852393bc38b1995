/*
 * Sends a mechanical reset to the recycler, either plain or encrypted as chosen at construction.
 * buildCmd serializes a reset request. When encryption is on, it encrypts the request with the two
 * recycler keys and frames it with header byte 0x02; otherwise it frames the plain bytes with
 * header byte 0x00. execute passes the frame and the same flag to the receiver and builds the
 * response from the device state, the reply bytes and the device type.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerMechanicalResetRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.MechanicalResetRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.MechanicalResetRspBuilder;

import org.apache.logging.log4j.Logger;

public class MechanicalReset extends FujitsuRecyclerCommand implements ICommand<FujitsuRecyclerMechanicalResetRsp> {

    private static final String NAME = "Mecha Reset";

    private static Logger logger;

    /**
     * Set once in the constructor, this flag picks both the frame format in buildCmd and the send
     * mode passed to the receiver, so the two always match.
     */
    private boolean usesEncryption;

    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    /**
     * Constructor that takes in a Receiver object.
     * @param receiver The Receiver object.
     */
    public MechanicalReset(Receiver receiver, boolean usesEncryption) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        this.usesEncryption = usesEncryption;

        receiver.setCmdName(getName());
    }

    @Override
    public FujitsuRecyclerMechanicalResetRsp execute() throws APICommandException {
        final MechanicalResetRspBuilder builder = new MechanicalResetRspBuilder();
        builder.setState(deviceState);
        builder.setBytestring(receiver.mechanicalReset(buildCmd(), usesEncryption));
        builder.setDeviceType(receiver.getDeviceType());
        return builder.build();
    }

    @Override
    public Bytestring buildCmd() {

        final MechanicalResetRequest resetRequest = new MechanicalResetRequest();

        Bytestring cmdBS = null;

        if(usesEncryption) {

            try {
                // buildFinalCommand measures the ciphertext returned by encryptCommand, so the two
                // length bytes hold the encrypted size, not the size of the serialized request.
                cmdBS = new Bytestring(buildFinalCommand(
                        GSR50Crypto.encryptCommand(FujitsuRecyclerKeys.KEY1.get(), FujitsuRecyclerKeys.KEY2.get(),
                                resetRequest.serialize()), new byte[]{(byte) 0x02}));
            }

            catch (IllegalArgumentException e) {
                logger.error(e.getLocalizedMessage(), e);
            }

        }

        else {
            cmdBS = new Bytestring(buildFinalCommand(resetRequest.serialize(), new byte[]{0x00}));
        }

        return cmdBS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
