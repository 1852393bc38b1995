package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

/**
 * Generic interface for commands
 * @param <Result> - the type returned from the execute() method
 */
public interface ICommand<Result extends Serializable> {
    /**
     * Sends the Command to the device plugin
     */
    Result execute() throws APICommandException;

    /**
     * Builds the command sent to the device plugin based on information provided by the API caller
     */
    Bytestring buildCmd();

    /**
     * Returns the name of this command
     */
    String getName();
}
