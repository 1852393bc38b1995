/*
 * Sends and receives Fujitsu-framed messages over an RS232 serial port. Each exchange begins with
 * a DLE ENQ handshake. Each message is framed as DLE STX, a two-byte length, the payload, DLE ETX
 * and a two-byte CRC-16. write and read are state machines that retry on timeouts and NAKs until
 * per-step retry limits are reached. Both also check one overall deadline set by startTimeout, so
 * that call must come before each exchange.
 */
package com.valvoria.envoy.fujitsu.communication;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.comm.commlink.RS232;
import com.valvoria.envoy.comm.common.BaudRate;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.DataBitWidth;
import com.valvoria.envoy.comm.common.ParityBit;
import com.valvoria.envoy.fujitsu.enums.FujitsuBytestrings;

public class FujitsuSerialLink extends RS232 implements FujitsuLink
{

  /**
   * Reflected form of the CRC-16 polynomial.
   */
  private static final short CHECK_SUM_POLY = (short) 0x8408;
  private static final Bytestring DLE_ENQ = FujitsuBytestrings.DLE_ENQ.get();
  private static final Bytestring DLE_ACK = FujitsuBytestrings.DLE_ACK.get();
  private static final Bytestring DLE_NAK = FujitsuBytestrings.DLE_NAK.get();
  /**
   * Shared by read and write. While both are still zero, isTimedOut is already true, so any
   * exchange fails with TIMEOUT until startTimeout has been called.
   */
  private long timeout, startTime;

  public FujitsuSerialLink(String serialPortPath)
  {
    super(serialPortPath);
  }

  @Override
  public void setCommParams()
  {
    setBaudrate(BaudRate.B9600);
    setDataBit(DataBitWidth.EIGHT);
    setParityBit(ParityBit.EVEN);
    setStopBitCount(1);
  }

  @Override
  public CommError setTimeout(Integer to)
  {
    // We're implementing á la carte, ignoring read/write timeouts.
    return CommError.OK;
  }

  @Override
  public Integer getTimeout()
  {
    // See above: not implemented.
    return null;
  }

  @Override
  public void startTimeout(long timeout)
  {
    this.timeout = timeout;
    this.startTime = System.currentTimeMillis();
  }

  private boolean isTimedOut()
  {
    // Strictly greater, in milliseconds: after startTimeout(5000) at time T, this is false at
    // T+5000 and true at T+5001.
    return timeout < (System.currentTimeMillis() - startTime);
  }

  private CommError sendAndRead(Bytestring out, Bytestring in, int bytesToRead, int msReadTimeout, boolean clearReadBuffer)
  {
    // super.write sends the raw bytes; calling this.write here would instead run the whole framed
    // handshake.
    super.write(out);
    if (clearReadBuffer)
    {
      in.clear();
    }
    return read(in, bytesToRead, msReadTimeout);
  }

  private CommError readByte(Bytestring buffer, boolean clearBufferFirst)
  {
    if (clearBufferFirst)
    {
      buffer.clear();
    }
    return read(buffer, 1, 4500);
  }

  private Bytestring calculateCheckSum(Bytestring response)
  {
    Bytestring checkSum = new Bytestring(2);
    byte responseBytes[] = response.toBinaryStr();
    long c = 0;
    // Starts at index 2, so the leading DLE STX pair never enters the CRC.
    for (int l = 2; l < responseBytes.length; l++)
    {
      long data = (long) (responseBytes[l] & 0xFF);
      for (byte i = 0; i < 8; i++)
      {
        // Bits are taken least significant first, matching the reflected polynomial.
        if (((c & 0x0000000000000001L) ^ (data & 0x0000000000000001L)) != 0)
        {
          // Widening the short constant gives 0xFFFFFFFFFFFF8408, so the 0xFFFF mask is what keeps
          // only the 16 polynomial bits.
          c = ((c >>> 1) ^ CHECK_SUM_POLY) & 0x000000000000FFFF;
        }
        else
        {
          c = (c >>> 1) & 0x000000000000FFFF;
        }
        data = data >>> 1;
      }
    }
    // Swaps the two bytes: a CRC of 0x1234 becomes 0x3412, so byte 0 is 0x34 and byte 1 is 0x12,
    // putting the low byte first on the wire.
    c = ((c << 8) & 0x000000000000FF00) | ((c >>> 8) & 0x00000000000000FF);
    checkSum.setByte(0, (byte) (c >>> 8 & 0x00000000000000FF));
    checkSum.setByte(1, (byte) (c & 0x00000000000000FF));

    return checkSum;
  }

  /*
  Takes the unframed message, creates a bytestring, and adds the DLE (0x10),STX (0x02), SIZE (2-bytes), DLE/ETX and CHECK SUM (2-bytes) fields.
   */
  private Bytestring frameMessage(Bytestring message)
  {
    int dataLength = message.getLength();
    Bytestring framed = new Bytestring(0);
    framed.appendB(Ascii.DLE.getByte());
    framed.appendB(Ascii.STX.getByte());
    // Only the low 16 bits of the length are sent. A 3-byte message gives length bytes 0x00 0x03
    // and an 11-byte frame.
    framed.appendB((byte) ((dataLength & 0xFF00) >> 8));
    framed.appendB((byte) (dataLength & 0xFF));
    framed.append(message);
    framed.appendB(Ascii.DLE.getByte());
    framed.appendB(Ascii.ETX.getByte());
    // The CRC covers the length, the message and DLE ETX, since calculateCheckSum skips the
    // leading DLE STX.
    framed.append(calculateCheckSum(framed));
    return framed;
  }

  @Override
  public synchronized CommError write(Bytestring command)
  {
    // Step 1 sends DLE ENQ and expects DLE, step 3 expects ACK, step 4 sends the frame, and steps
    // 9 and 10 read the device's answer.
    int step = 1;
    int timeoutCount = 0, nakCount = 0;
    CommError res = CommError.OK;
    Bytestring buffer = new Bytestring(0);
    while (true)
    {
      if (isTimedOut())
      {
        res = CommError.TIMEOUT;
        break;
      }
      if (step == 1)
      {
        if (sendAndRead(DLE_ENQ, buffer, 1, 4500, true) == CommError.TIMEOUT)
        {
          // Three timeouts in a row end the write with TIMEOUT. Errors other than TIMEOUT fall
          // through to the byte check below.
          if (++timeoutCount < 3)
          {
            continue;
          }
          res = CommError.TIMEOUT;
          break;
        }
        timeoutCount = 0;
        if (buffer.getByte(0) == Ascii.DLE.getByte())
        {
          step = 3;
          continue;
        }
        flushRead();
        res = CommError.INVALIDDATA;
        break;
      } else if (step == 3)
      {
        // This timeout is not counted, so a device that keeps failing here is stopped only by the
        // overall deadline.
        if (readByte(buffer,true) == CommError.TIMEOUT)
        {
          super.write(DLE_NAK);
          step = 1;
          continue;
        }
        // ENQ back from the device at this point ends the write with INVALIDDATA, without sending
        // the frame.
        if (buffer.getByte(0) == Ascii.ENQ.getByte())
        {
          flushRead();
          res = CommError.INVALIDDATA;
          break;
        } else if (buffer.getByte(0) == Ascii.ACK.getByte())
        {
          step = 4;
          continue;
        }
        // Any other byte flushes the input and restarts the handshake from DLE ENQ.
        flushRead();
        step = 1;
      } else if (step == 4)
      {
        // The frame is rebuilt on every resend, so its CRC is always recomputed from the command.
        super.write(frameMessage(command));
        step = 9;
      } else if (step == 9)
      {
        // One byte is read into a throwaway buffer without checking it or the result, so step 10
        // judges the byte after it.
        read(new Bytestring(0), 1, 4500);
        step = 10;
      } else if (step == 10)
      {
        if (readByte(buffer,true) == CommError.TIMEOUT)
        {
          if (++timeoutCount < 3)
          {
            step = 4;
            continue;
          }
          res = CommError.TIMEOUT;
          break;
        }
        timeoutCount = 0;
        // A byte that is neither ACK nor NAK leaves step at 10, so the next pass reads another
        // byte.
        if (buffer.getByte(0) == Ascii.ACK.getByte())
        {
          break;
        } else if (buffer.getByte(0) == Ascii.NAK.getByte())
        {
          if (++nakCount < 3)
          {
            step = 4;
            continue;
          }
          res = CommError.IOSTREAMERROR;
          break;
        }
      } else
      {
        // Only steps 1, 3, 4, 9 and 10 are ever assigned, so reaching this line means the step
        // logic itself has been changed.
        throw new IllegalStateException("Send Message State Machine Error.");
      }
    }
    return res;
  }

  private boolean readDLE(boolean nakOnFail)
  {
    boolean dleRead = false;
    Bytestring buffer = new Bytestring(0);
    CommError ce = read(buffer, 1, 4500);
    if (ce == CommError.OK && buffer.getLength() > 0)
    {
      dleRead = buffer.getByte(0) == Ascii.DLE.getByte();
    }
    // With nakOnFail, a missing DLE or a failed read answers the device with DLE NAK to ask for a
    // resend.
    if (!dleRead && nakOnFail) {
      super.write(DLE_NAK);
    }
    return dleRead;
  }

  private boolean readENQ()
  {
    boolean enqRead = false;
    Bytestring buffer = new Bytestring(0);
    CommError ce = read(buffer, 1, 4500);
    if (ce == CommError.OK && buffer.getLength() > 0)
    {
      enqRead = buffer.getByte(0) == Ascii.ENQ.getByte();
    }
    return enqRead;
  }

  private boolean readETX()
  {
    boolean etxRead = false;
    Bytestring buffer = new Bytestring(0);
    CommError ce = read(buffer, 1, 4500);
    if (ce == CommError.OK && buffer.getLength() > 0)
    {
      etxRead = buffer.getByte(0) == Ascii.ETX.getByte();
    }
    return etxRead;
  }

  private boolean computeAndValidateChecksum(Bytestring rsp)
  {
    Bytestring devCrc = new Bytestring(0);
    // The result of this read is not checked, so a short read leaves fewer than two bytes to
    // compare.
    read(devCrc, 2, 4500);
    int payloadLength = rsp.getLength();
    Bytestring framedResponseSansCheckSum = new Bytestring(0);
    // These two bytes are skipped by calculateCheckSum, so their values do not affect hostCrc.
    framedResponseSansCheckSum.appendB(Ascii.DLE.getByte());
    framedResponseSansCheckSum.appendB(Ascii.ETX.getByte());

    // The length is taken from the bytes actually received. For 0x8000, the short cast gives
    // -32768, shifting gives -128, and the byte cast still yields 0x80.
    framedResponseSansCheckSum.appendB((byte) ((short) (payloadLength & 0xFF00) >> 8));
    framedResponseSansCheckSum.appendB((byte) (payloadLength & 0xFF));
    framedResponseSansCheckSum.append(rsp);
    framedResponseSansCheckSum.appendB(Ascii.DLE.getByte());
    framedResponseSansCheckSum.appendB(Ascii.ETX.getByte());

    Bytestring hostCrc = calculateCheckSum(framedResponseSansCheckSum);  // The two leading bytes are skipped

    return hostCrc.equals(devCrc);
  }

  @Override
  public CommError read(Bytestring response)
  {
    // Row 1 waits for DLE and row 2 for ENQ, row 3 answers DLE ACK, and rows 4 to 7 read DLE STX,
    // the length and the payload. Rows 8 and 9 expect DLE ETX, and row 10 checks the CRC.
    int row = 1;
    int timeoutCount = 0;
    int dleNakCount = 0, dleCount = 0, nonDleCount = 0;
    int nonStxCount = 0;
    int respLength = 0;
    CommError res = CommError.OK;
    Bytestring buffer = new Bytestring(0);

    boolean validChecksum = false;
    while (res == CommError.OK && !validChecksum)
    {
      if (isTimedOut() || timeoutCount >= 3)
      {
        res = CommError.TIMEOUT;
        break;
      }
      // Three failures of the same kind end the read with IOSTREAMERROR. Only the successful step
      // resets a counter, and nonStxCount is never reset.
      if (dleCount >= 3 || nonStxCount >= 3 || nonDleCount >= 3 || dleNakCount >= 3)
      {
        res = CommError.IOSTREAMERROR;
        break;
      }
      if (row == 1)
      {
        // Bytes other than DLE ENQ are dropped here; only the overall deadline limits this wait.
        row = readDLE(false) ? 2 : 1;
      } else if (row == 2)
      {
        row = readENQ() ? 3 : 1;
      } else if (row == 3)
      {
        super.write(DLE_ACK);
        row = 4;
      } else if (row == 4)
      {
        buffer.clear();
        boolean to = read(buffer, 1, 4500) == CommError.TIMEOUT;
        // A timeout adds one, and any received byte resets the count to zero, so three timeouts in
        // a row end the read.
        timeoutCount += to ? 1 : -(timeoutCount);
        // After a timeout, DLE ACK is sent again. Bytes other than DLE are skipped.
        row = to ? 3 : buffer.getByte(0) == Ascii.DLE.getByte() ? 5 : 4;
      } else if (row == 5)
      {
        buffer.clear();
        read(buffer, 1, 4500);
        byte b = buffer.getByte(0);
        row = b == Ascii.STX.getByte() ? 6 : b == Ascii.DLE.getByte() ? 4 : 3;
        if (b != Ascii.STX.getByte())
        {
          // dleCount also grows in row 9 and is reset only by an ETX there. For example, two DLE
          // DLE pairs here followed by one bad ETX reach three.
          dleCount += b == Ascii.DLE.getByte() ? 1 : 0;
          nonStxCount += b != Ascii.DLE.getByte() ? 1 : 0;
        }
      } else if (row == 6)
      {
        buffer.clear();
        if (read(buffer, 2, 4500) == CommError.TIMEOUT)
        {
          res = CommError.TIMEOUT;
          continue;
        }
        // respLength is the number of payload bytes that row 7 reads.
        respLength = buffer.getWord(0);
        row = 7;
      } else if (row == 7)
      {
        // read clears response before filling it, so a retry after a failed checksum replaces
        // the earlier data.
        if (read(response, respLength, 4500) == CommError.TIMEOUT)
        {
          res = CommError.TIMEOUT;
          continue;
        }
        row = 8;
      } else if (row == 8)
      {
        boolean dleRead = readDLE(true);
        nonDleCount += dleRead ? -(nonDleCount) : 1;
        row = dleRead ? 9 : 4;
      } else if (row == 9)
      {
        boolean etxRead = readETX();
        dleCount += etxRead ? -(dleCount) : 1;
        row = etxRead ? 10 : 4;
        if (!etxRead)
        {
          super.write(DLE_NAK);
        }
      } else if (row == 10)
      {
        validChecksum = computeAndValidateChecksum(response);
        dleNakCount += validChecksum ? -(dleNakCount) : 1;
        // On a bad CRC, DLE NAK asks for a resend and the loop goes back to row 4. A third
        // consecutive failure ends the read.
        super.write(validChecksum ? DLE_ACK : DLE_NAK);
        if (!validChecksum)
        {
          row = 4;
        }
      } else
      {
        throw new IllegalStateException("Receive Message State Machine Error.");
      }
    }
    return res;
  }

}
