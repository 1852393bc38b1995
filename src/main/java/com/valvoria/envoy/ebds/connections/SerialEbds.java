package com.valvoria.envoy.ebds.connections;

import com.valvoria.envoy.comm.commlink.RS232;
import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;

public class SerialEbds extends RS232{
    /**
     * This value is handed to setInterCharTimeout in the constructor; the overall timeout setters
     * below are no-ops.
     */
    private static final int INTER_CHARACTER_TIMEOUT = 20;
    
    public SerialEbds(String portName) {
        super(portName);
        setInterCharTimeout(INTER_CHARACTER_TIMEOUT);
    }

    /**
     * Sets the serial communication parameters. (Should not be called by the
     * client.)
     */
    @Override
    protected void setCommParams() {
        // Serial framing is 9600 baud, seven data bits, even parity and one stop bit.
        setBaudrate(BaudRate.B9600);
        setDataBit(DataBitWidth.SEVEN);
        setParityBit(ParityBit.EVEN);
        setStopBitCount(1);
    }

    /**
     * This method does nothing and always reports success.
     */
    @Override
    public CommError setTimeout(Integer timeoutInMillisec) {
        return CommError.OK;
    }

    /**
     * Gets the time-out setting.
     *
     * @return Always {@code null}, as no time-out is assigned.
     */
    @Override
    public Integer getTimeout() {
        return null;
    }
}
