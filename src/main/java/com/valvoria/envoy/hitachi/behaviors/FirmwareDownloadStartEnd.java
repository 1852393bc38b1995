/*
 * Sends the start or end marker of a firmware download, chosen by the startEnd string. buildCmd
 * serializes a FirmwareDownloadStartEndRequest from that string alone. execute sends it through
 * the same receiver.firmwareDownload call used for data blocks and wraps the binary-string reply
 * in a Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.FirmwareDownloadStartEndRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Firmware Download.
 * 
 */
public class FirmwareDownloadStartEnd implements ICommand{

    private Receiver receiver;
    private static final String NAME = "Firmware";
    private String startEnd;

    public FirmwareDownloadStartEnd(Receiver receiver, String startEnd) {
        this.receiver = receiver;
        // startEnd must be assigned before setCmdName, because getName reads it. In the other
        // order, the receiver would be given "Firmware null".
        this.startEnd = startEnd;
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response (receiver.firmwareDownload(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        FirmwareDownloadStartEndRequest firmwareDownloadRequest = new FirmwareDownloadStartEndRequest(this.startEnd);
        return new Bytestring(firmwareDownloadRequest.serialize());

    }

    @Override
    public String getName() {
        // The name is composed from the marker. For example, a startEnd of X gives "Firmware X".
        return NAME + " " + startEnd;
    }

}
