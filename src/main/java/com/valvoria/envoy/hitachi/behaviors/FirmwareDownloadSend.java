/*
 * Sends one block of a firmware download. Unlike most commands, it carries its own data: the block
 * buffer, block type and writing address are fixed at construction. buildCmd combines them with
 * the receiver's firmware download parameters into a FirmwareDownloadSendRequest. execute sends
 * the serialized bytes through receiver.firmwareDownload and wraps the binary-string reply in a
 * Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.FirmwareDownloadSendRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Command: Firmware Send.
 * 
 */
public class FirmwareDownloadSend implements ICommand{

    private Receiver receiver;
    private static final String NAME = "Firmware Send";
    /**
     * The block data for this command. The reference is kept as passed in, so the caller should
     * not change the buffer before the command is sent.
     */
    private ByteBuffer byteBuffer;
    private String blockType ;
    private int writingAddress;

    /**
     * Each instance describes one block, so sending a different block or address means creating a
     * new instance.
     */
    public FirmwareDownloadSend(Receiver receiver,ByteBuffer byteBuffer, String blockType, int writingAddress) {
        this.receiver = receiver;
        this.byteBuffer = byteBuffer;
        this.blockType = blockType;
        this.writingAddress = writingAddress;
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response (receiver.firmwareDownload(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {

        // The per-block values come from this instance, while the shared download parameters are
        // read from the receiver at build time.
        FirmwareDownloadSendRequest firmwareDownloadRequest = new FirmwareDownloadSendRequest(
                receiver.getFirmwareDownloadPrm(),this.byteBuffer, this.blockType, this.writingAddress);
        return new Bytestring(firmwareDownloadRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }

}
