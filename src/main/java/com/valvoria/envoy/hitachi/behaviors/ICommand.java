/*
 * Common contract for receiver commands: buildCmd serializes the request, and execute sends it and
 * returns a Serializable result.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

public interface ICommand<Result extends Serializable> {
    Result execute() throws APICommandException;
    Bytestring buildCmd();
    String getName();
}
