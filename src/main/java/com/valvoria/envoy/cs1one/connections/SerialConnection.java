package com.valvoria.envoy.cs1one.connections;

import com.valvoria.envoy.comm.commlink.RS232;
import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;

public class SerialConnection extends RS232 {
  public SerialConnection(String serialPort) { 
    super(serialPort); 
  }
  
  /**
   * RS232 parameters: 115200 baud, 8 data bits, no parity, 1 stop bit.
   */
  @Override
  protected void setCommParams() {
    setBaudrate(BaudRate.B115200);
    setDataBit(DataBitWidth.EIGHT);
    setParityBit(ParityBit.NONE);
    setStopBitCount(1);
  }
  
  // Timeout is not configurable on this connection; these override the
  // base class defaults with no-ops.
  @Override
  public CommError setTimeout(Integer to) { 
    return CommError.OK; 
  }
  /**
   * Always reports success without storing the value, so a later getTimeout still returns null.
   */
  @Override
  public Integer getTimeout() { 
    // Callers must handle null, since no timeout value is kept on this connection.
    return null;
  }
}
