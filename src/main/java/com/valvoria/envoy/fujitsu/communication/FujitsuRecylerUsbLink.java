/*
 * USB link whose read takes one transfer of up to 2048 bytes and strips a four-byte header. Writes
 * use the inherited LibUSBCommLink write unchanged, so no header is added on the way out.
 * startTimeout only stores the value that read passes as the library read's timeout.
 */
package com.valvoria.envoy.fujitsu.communication;

import com.valvoria.envoy.comm.commlink.LibUSBCommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;

public class FujitsuRecylerUsbLink extends LibUSBCommLink implements FujitsuLink
{

  private long timeout;
  private static final int MAXIMUM_FRAMED_MESSAGE_READ_SIZE = 2048;

  public FujitsuRecylerUsbLink(IUSBDevice device, int readEndpoint, int writeEndpoint)
  {
    super(device, readEndpoint, writeEndpoint);
  }

  @Override
  public void startTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  @Override
  public CommError read(Bytestring response)
  {
    Bytestring framedMessage = new Bytestring();
    // A single library read collects the whole framed message, capped at 2048 bytes and bounded by
    // the stored timeout. The timeout is 0 until startTimeout is called.
    CommError result = read(framedMessage, MAXIMUM_FRAMED_MESSAGE_READ_SIZE, timeout);
    if (result == CommError.OK)
    {
      // The 4 passed to copy skips the leading four header bytes. The caller's response is left
      // untouched when the read fails.
      response.copy(framedMessage, 4);
    }
    return result;
  }

}
