package com.valvoria.envoy.cdu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.Serializable;

/**
 * The Command Interface declares abstract methods that are common to all commands.
 * 
 * @param <Result>
 *            Type of result that the execution of the command gives back.
 */
public interface ICommand<Result extends Serializable> {
	/**
	 * Executes the command using the Receiver.
	 */
	Result execute() throws APICommandException;

	/**
	 * Common method for building command data.
	 */
	Bytestring buildCmd();

	/**
	 * Getter for the command name.
	 */
	String getName();
}
