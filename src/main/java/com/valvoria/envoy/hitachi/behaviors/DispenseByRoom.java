/*
 * Sends the Dispense By Room request and wraps the reply. buildCmd serializes a
 * DispenseByRoomRequest from the room-based dispense parameters held by the receiver. execute
 * sends those bytes through receiver.dispenseByRoom and wraps the binary-string reply in the same
 * DispenseRsp type used for denomination dispensing.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.DispenseByRoomRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Dispense By Room.
 * 
 */
public class DispenseByRoom implements ICommand{

    private Receiver receiver;
    private static final String NAME = "Dispense By Room";

    public DispenseByRoom(Receiver receiver) {
        this.receiver = receiver;
        // Gives the receiver this command's name as soon as the command is created.
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new DispenseRsp (receiver.dispenseByRoom(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // Room parameters are read from the receiver at build time, so the caller must store them
        // there first.
        DispenseByRoomRequest dispenseByRoomRequest = new DispenseByRoomRequest(receiver.getDispenseByRoomPrm());
        return new Bytestring(dispenseByRoomRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
