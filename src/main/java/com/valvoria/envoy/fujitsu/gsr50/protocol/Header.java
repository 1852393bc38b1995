/*
 * Gives a header's function code and command code; six bytes serialized.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol;

public interface Header {

    static final int SERIALIZED_LENGTH = 6;

    public FunctionCode getFunctionCode ();

    public String getCommandCode ();
}
