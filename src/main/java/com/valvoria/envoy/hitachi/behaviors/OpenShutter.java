/*
 * Sends an open-shutter request with no parameters to the receiver and wraps the binary-string
 * reply in an OpenCloseRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.OpenCloseRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.OpenShutterRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class OpenShutter implements ICommand {

    private static final String NAME = "Open Shutter Command";
    private Receiver receiver;

    public OpenShutter(Receiver receiver) {
        this.receiver = receiver;
        // getName reads only a static constant, so it already returns the name while the
        // constructor runs.
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        // buildCmd is called inside execute, so each execution serializes a new request.
        return new OpenCloseRsp(receiver.openShutter(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        OpenShutterRequest openRequest = new OpenShutterRequest();
        return new Bytestring(openRequest.serialize());
    }
    
    public String getName() {
    	return NAME;
    }       
}
