package com.valvoria.envoy.cashdrv.communication;

import com.valvoria.envoy.comm.commlink.RS232;
import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;

/**
 * Class with serial implementation of CMMessage-Std.
 *
 * <code>setTimeout()</code> and <code>getTimeout()</code> are replaced with dummies;
 * the timeout is given per command instead.
 *
 */
public class CMSerial extends RS232 {

    public CMSerial(String portName) {
        super(portName);
    }

    @Override
    public void setCommParams() {
        // Line settings are fixed at 9600 baud, 8 data bits, no parity, 1 stop bit; the device
        // only talks at this framing, so callers cannot override it.
        setBaudrate(BaudRate.B9600);
        setDataBit(DataBitWidth.EIGHT);
        setParityBit(ParityBit.NONE);
        setStopBitCount(1);
    }

    /**
     * Dummy: the command timeout is used instead.
     */
    @Override
    public CommError setTimeout(Integer to) {
	// Always reports success without storing anything, so a caller's timeout never reaches the
	// port.
	return CommError.OK;
    }

    /**
     * Dummy: the command timeout is used instead.
     */
    @Override
    public Integer getTimeout() {
	// Returns null rather than a number; callers must not unbox this.
	return null;
    }
}
