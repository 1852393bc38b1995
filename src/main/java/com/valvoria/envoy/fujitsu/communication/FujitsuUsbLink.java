/*
 * USB link that puts an int length prefix in front of each outgoing message, then reads one
 * transfer of up to 512 bytes and strips the first four bytes. startTimeout only stores the
 * timeout, which read uses as the library read timeout. Unlike the serial link, no handshake or
 * deadline is kept between calls.
 */
package com.valvoria.envoy.fujitsu.communication;

import com.valvoria.envoy.comm.commlink.LibUSBCommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;

public class FujitsuUsbLink extends LibUSBCommLink implements FujitsuLink
{

  private long timeout;
  private static final int MAXIMUM_FRAMED_MESSAGE_READ_SIZE = 512;

  public FujitsuUsbLink(IUSBDevice device, int readEndpoint, int writeEndpoint)
  {
    super(device, readEndpoint, writeEndpoint);
  }

  @Override
  public void startTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  @Override
  public CommError write(Bytestring message)
  {
    Bytestring framedMessage = new Bytestring(0);
    // appendI writes the payload length as an int ahead of the payload, so the frame is that
    // header followed by the message bytes.
    framedMessage.appendI(message.getLength());
    framedMessage.append(message);
    return super.write(framedMessage);
  }

  @Override
  public CommError read(Bytestring response)
  {
    Bytestring framedMessage = new Bytestring();
    // A single library read of at most 512 bytes must hold the whole framed reply. The timeout is
    // 0 until startTimeout is called.
    CommError result = read(framedMessage, MAXIMUM_FRAMED_MESSAGE_READ_SIZE, timeout);
    if (result == CommError.OK)
    {
      // Passing 4 to copy skips the int length header, the same size as the one write prepends.
      // The response is left as it was if the read fails.
      response.copy(framedMessage, 4);
    }
    return result;
  }

}
