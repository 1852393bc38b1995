/*
 * Sends a reject request to the recycler, plain or encrypted depending on a flag fixed at
 * construction. buildCmd fills in an RJ request, serializes it and frames it. With encryption it
 * first encrypts the request with the two recycler keys and uses header byte 0x02; without
 * encryption it uses 0x00. execute passes the frame and the flag to the receiver and builds the
 * reject response.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.gsr50.protocol.requests.RJ;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.FujitsuGSR50RejectRspBuilder;

import java.io.Serializable;

public class RejectCommand extends FujitsuRecyclerCommand implements ICommand {

    private static final String NAME = "Reject";

    private boolean usesEncryption;

    private Receiver receiver;

    /**
     * Constructor that takes in a Receiver object.
     *
     * @param receiver The Receiver object.
     *
     */
    public RejectCommand(Receiver receiver, boolean usesEncryption) {
        this.receiver = receiver;
        this.usesEncryption = usesEncryption;

        receiver.setCmdName(NAME);
    }

    @Override
    public Serializable execute() throws APICommandException {

        final FujitsuGSR50RejectRspBuilder rejectRspBuilder = new FujitsuGSR50RejectRspBuilder();

        // The device state is read from the receiver when execute runs, not captured in the
        // constructor.
        rejectRspBuilder.setState(receiver.getDeviceState());

        rejectRspBuilder.setBytestring(receiver.reject(buildCmd(),usesEncryption));

        rejectRspBuilder.setDeviceType(receiver.getDeviceType());

        return rejectRspBuilder.build();
    }

    @Override
    public Bytestring buildCmd() {

        final RJ request = new RJ();
        // Every request built here starts at sequential transaction number 1 with partial reset
        // set.
        request.setStartingSequentialTransactionNumber((short) 1);
        request.setPartialReset(true);

        Bytestring cmdBS;

        if(usesEncryption) {

            cmdBS = new Bytestring(buildFinalCommand(
                    GSR50Crypto.encryptCommand(FujitsuRecyclerKeys.KEY1.get(), FujitsuRecyclerKeys.KEY2.get(),
                            request.serialize()), new byte[]{(byte) 0x02}));
        } else {
            // Example: a 6-byte serialized request gives a 10-byte frame: 0x00, reserve byte 0x00,
            // big-endian length bytes 0x00 0x06, then the six request bytes.
            cmdBS = new Bytestring(buildFinalCommand(request.serialize(), new byte[]{0x00}));
        }

        return cmdBS;
    }

    @Override
    public String getName() {
        return null;
    }
}
