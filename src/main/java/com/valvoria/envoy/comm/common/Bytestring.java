/*
 * Holds a growable byte buffer with a logical length, and reads and writes bits, bytes, 16-bit
 * words and 32-bit double words at byte addresses in big-endian order. Every way of changing the
 * size goes through setLength, which reallocates to a power-of-two capacity and zeroes the old
 * array. Single-value reads and writes go through checkAddr, so they stay below the logical length
 * rather than the capacity. Contents can be built from hex text, byte arrays or other instances,
 * and shown as hex or as ASCII with names for control codes.
 */
package com.valvoria.envoy.comm.common;

import java.util.Arrays;

public class Bytestring
{
    public static final int BYTESIZE   = 1;
    public static final int WORDSIZE   = 2;
    public static final int DWORDSIZE  = 4;
     
    private static final int INICAP = 16;
    private static final int MAXCAP = 1048576;

    /**
     * Backing array whose capacity is always greater than length once constructed; bytes past
     * length can remain from earlier contents.
     */
    private byte  []byteStr;
    /**
     * Count of valid bytes; getters, equals, hashCode and the text forms look only at this prefix.
     */
    private int    length;

    public Bytestring()
    {
        clear();
    }

    /**
     * The new bytes are zero because the array is freshly allocated.
     */
    public Bytestring(int len)
    {
        setLength(len);
    }

    public Bytestring(byte []msg)
    {
        copy(msg);
    }

    /**
     * Parses hex pairs after removing spaces, so "0A FF" gives the bytes 0x0A and 0xFF; a non-hex
     * character makes Integer.parseInt throw NumberFormatException.
     */
    public Bytestring(String text)
    {
        if (text == null)
        {
            throw new IllegalArgumentException("Some text is required.");
        }

        String compact = text.replaceAll(" ", "");  // Remove all the spaces.

        int len = compact.length();
        if (len == 0)
        {
            throw new IllegalArgumentException("Some text is required.");
        }
        else
        if ((len % 2) != 0)
        {
            throw new IllegalArgumentException("The compacted text has an odd length.");
        }

        int bytesLength = (compact.length() / 2);
        byte[] msg    = new byte[bytesLength];
        char[] enc    = compact.toCharArray();
        
        for (int i = 0; i < enc.length; i += 2)
        {
            msg[i / 2] = (byte) Integer.parseInt(new String(enc, i, 2), 16);
        }
        copy(msg);
        // The temporary arrays are zeroed once their bytes are in the buffer, as setLength does
        // for replaced buffers.
        Arrays.fill(enc, (char) 0);
        Arrays.fill(msg, (byte) 0);
    }

    public Bytestring(Bytestring msg)
    {
        copy(msg);
    }
    
    /**
     * Checks 0 <= len <= MAXCAP and reallocates only when len reaches the current capacity.
     * Because the test is len >= cap, capacity always ends above len: len 20 gives floor(log2
     * 20)+1 = 5, so capacity 32, and len 16 also gives 32. At MAXCAP, log2 1048576 is 20, so
     * capacity becomes 2097152. Shrinking keeps the array and only lowers length. Returns the
     * capacity.
     */
    private int setLength(int len)
    {
        if (len > MAXCAP)
        {
            throw new IllegalArgumentException("Provided length too big.");
        }
        else
        if (len < 0)
        {
            throw new IllegalArgumentException("Provided length must be positive.");
        }

        int cap = 0;

        // On the first call from a constructor the array is still null, so cap starts at 0 and
        // even len 0 allocates INICAP bytes.
        if (byteStr != null)
        {
            cap = byteStr.length;
        }

        if (len >= cap)
        {
            if (len < INICAP)
            {
                cap = INICAP;
            }
            else
            {
                int factor = (int) (Math.log(len) / Math.log(2)) + 1;
                cap = 1 << factor;
            }

            if (byteStr != null)
            {
                // Arrays.copyOf keeps the old bytes at the front; the old array is then zeroed
                // before being dropped.
                byte[] newByteStr = Arrays.copyOf(byteStr, cap);

                Arrays.fill(byteStr, (byte) 0); // Secure disposal.
                byteStr = newByteStr;
            }
            else
            {
                byteStr = new byte[cap];
            }
        }
        length = len;
        return cap;
    }

    public void copy(Bytestring cpy)
    {
        copy(cpy.byteStr, 0, cpy.getLength());
    }

    /**
     * The source's length is passed as the exclusive end, so this copies bytes start up to the end
     * of cpy.
     */
    public void copy(Bytestring cpy, int start)
    {
        copy (cpy.byteStr, start, cpy.getLength());        
    }

    public void copy(Bytestring cpy, int start, int end)
    {
        copy (cpy.byteStr, start, end);        
    }

    public void copy (byte[] toBeCopied)
    {
        copy(toBeCopied, 0, toBeCopied.length);
    }

    public void copy (byte []toBeCopied, int start)
    {
        copy(toBeCopied, start, toBeCopied.length);
    }

    /**
     * end is exclusive and the new length is end - start, so copy(a, 2, 5) yields 3 bytes; start >
     * end gives a negative length, which setLength rejects.
     */
    public void copy (byte[] toBeCopied, int start, int end)
    {
        int newLength = (end - start);
        setLength(newLength);

        for (int x = 0, y = start; y < end; y++, x++)
        {
            byteStr[x] = toBeCopied[y];
        }
    }

    public void clear()
    {
        setLength(0);
    }

    /**
     * Bit indexes past 7 carry into later bytes: addr 2, bit 10 becomes addr 3, bit 2. Bit 0 is
     * the least significant bit of a byte.
     */
    public void setBit(int addr, int bit)
    {
        addr += (bit / 8);
        bit %= 8;
        
        checkAddr(addr, BYTESIZE);
        byte mask = (byte) (1 << bit);

        byteStr[addr] |= mask;
    }

    public void clearBit(int addr, int bit)
    {
        addr += (bit / 8);
        bit %= 8;

        checkAddr(addr, BYTESIZE);
        byte mask = (byte) (1 << bit);
        // XOR with all ones inverts the mask, so only the chosen bit is cleared by the AND below.
        mask ^= 0xFFFFFFFF;

        byteStr[addr] &= mask;
    }

    public void setWord(int addr, short word)
    {
        // The short cast and arithmetic shift can sign-extend, but the byte cast keeps only the
        // low 8 bits, which are the high byte of word.
        byte hb = (byte) ((short) (word & 0xFF00) >> 8);
        byte lb = (byte) ((word & 0x00FF));

        setWord(addr, hb, lb);
    }

    public void setWord(int addr, Bytestring word)
    {
        if ((word.getLength()) < 2)
        {
            throw new IllegalArgumentException ("Provided bytestring is smaller than a word.");
        }

        byte hb = word.byteStr[0];
        byte lb = word.byteStr[1];

        setWord(addr, hb, lb);
    }

    /**
     * The high byte goes to the lower address, so the word is stored big-endian.
     */
    public void setWord(int addr, byte hb, byte lb)
    {
        checkAddr(addr, WORDSIZE);
        setByte(addr, hb);
        setByte(addr + 1, lb);
    }

    public void setDWord(int addr, int dword)
    {
        checkAddr(addr, DWORDSIZE);
        // ~0xFFFFFF is 0xFF000000; the sign bits from >> 24 are dropped by the byte cast.
        setByte(addr  , (byte) ((dword & ~0xFFFFFF) >> 24));
        setByte(addr+1, (byte) ((dword & 0x00FF0000) >> 16));
        setByte(addr+2, (byte) ((dword & 0x0000FF00) >> 8));
        setByte(addr+3, (byte) ((dword & 0x000000FF)));
    }

    public void setDWord(int addr, Bytestring dword)
    {        
        checkAddr(addr, DWORDSIZE);

        if ((dword.getLength()) < 4)
        {
            throw new IllegalArgumentException ("Provided bytestring is smaller than a double word.");
        }

        for (int x = 0; x < 4; x++)
        {
            setByte(addr + x, dword.byteStr[x]);
        }
    }

    public boolean getBit(int addr, int bit)
    {
        addr += (bit / 8);
        bit %= 8;

        checkAddr(addr, BYTESIZE);
        byte mask = (byte) (1 << bit);
        byte b    = byteStr[addr];
        b &= mask;

        return ((b == 0) ? false : true);
    }

    public byte getByte(int addr)
    {
        checkAddr(addr, BYTESIZE);

        return (byteStr[addr]);
    }

    /**
     * Returns an unsigned value from 0 to 65535; bytes 0x12 0x34 give 0x1234.
     */
    public int getWord(int addr)
    {
        checkAddr(addr, WORDSIZE);

        return ((byteStr[addr] & 255) << 8) | (byteStr[addr + 1] & 255);
    }
        
    /**
     * Reads the same two bytes in little-endian order, so 0x12 0x34 give 0x3412.
     */
    public int getReverseWord(int addr)
    {
        checkAddr(addr, WORDSIZE);

        return ((byteStr[addr + 1] & 255) << 8) | (byteStr[addr] & 255);
    }

    /**
     * The result is negative when the byte at addr is 0x80 or higher.
     */
    public int getDWord(int addr)
    {
        checkAddr(addr, DWORDSIZE);

        return ((byteStr[addr  ] & 255) << 24) |
               ((byteStr[addr+1] & 255) << 16) |
               ((byteStr[addr+2] & 255) << 8)  |
               (byteStr[addr+3] & 255);
    }

    public int getLength()
    {
        return (length);
    }

    /**
     * Returns a separate array trimmed to length, so spare capacity is not exposed.
     */
    public byte[] toBinaryStr()
    {
        return Arrays.copyOf(byteStr, getLength());
    }

    /**
     * Writes each byte as two uppercase hex digits and a space, trailing space included, so 0x0A
     * 0xFF gives "0A FF ". The hex-text constructor accepts this form back.
     */
    @Override
    public String toString()
    {
        final char[] hexArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        int j = 0;
        int v = 0;
        char[] hexChars = new char[getLength() * 3];

        for (j = 0; j < getLength(); j++)
        {
            v = byteStr[j] & 0xFF;
            hexChars[j * 3] = hexArray[v >>> 4];
            hexChars[j * 3 + 1] = hexArray[v & 0x0F];
            hexChars[j * 3 + 2] = ' ';
        }
        return new String(hexChars);
    }

    public void setByte(int addr, byte val)
    {
        checkAddr(addr, BYTESIZE);

        byteStr[addr] = val;
    }

    /**
     * The length is raised before the loop so that setByte's range check accepts the new
     * addresses.
     */
    public Bytestring append(Bytestring str)
    {
        int oldLength = getLength();
        setLength(str.getLength() + oldLength);

        int lastByte = oldLength + str.getLength();

        for (int x = oldLength, y = 0; x < lastByte; x++, y++)
        {
            setByte(x, str.getByte(y));
        }
        return (this);
    }

    public Bytestring append(byte[] str)
    {
        int oldLength = length;
        setLength(str.length + getLength());

        int lastByte = oldLength + str.length;

        for (int x = oldLength, y = 0; x < lastByte; x++, y++)
        {
            setByte(x, str[y]);
        }
        return (this);
    }

    /**
     * Writes directly without checkAddr, since length - 1 is inside the length just set.
     */
    public Bytestring appendB(byte b)
    {
        setLength(1 + getLength());

        byteStr[length - 1] = b;

        return (this);
    }

    /**
     * Appends the high byte first, matching setWord's big-endian order.
     */
    public Bytestring appendS(short word)
    {
        setLength(2 + getLength());

        setByte(length - 2, (byte) (word >> 8));
        setByte(length - 1, (byte) (word));

        return (this);
    }

    /**
     * Appends four bytes from most to least significant, so getDWord at the old length reads the
     * value back.
     */
    public Bytestring appendI(int dword)
    {
        setLength(4 + getLength());

        setByte(length - 4, (byte) (dword >> 24));
        setByte(length - 3, (byte) (dword >> 16));
        setByte(length - 2, (byte) (dword >> 8));
        setByte(length - 1, (byte) (dword));

        return (this);
    }

    public int toInt()
    { // Special addition to get only 4 bytes, starting from the end.
        // For length 6 this reads bytes 2 to 5; with fewer than 4 bytes the address is negative
        // and checkAddr throws.
        int startAddr = getLength() - DWORDSIZE;

        return (getDWord(startAddr));
    }

    /**
     * The first test allows addr equal to length, and the second then rejects any width past the
     * end: with length 4, getDWord(1) fails since 1 + 4 > 4.
     */
    private void checkAddr(int addr, int width)
    {
        if ((addr < 0) || (addr > getLength()))
        {
            StringBuilder sb = new StringBuilder (100);
            sb.append ("Address not in range [0..");
            sb.append (getLength());
            sb.append ("]: ");
            sb.append (addr);
            throw new IllegalArgumentException(sb.toString());
        }

        if ((addr + width) > getLength())
        {
            StringBuilder sb = new StringBuilder (100);
            sb.append ("Width outside of address range. addr = ");
            sb.append (addr);
            sb.append (", width = ");
            sb.append (width);
            sb.append (", getLength = ");
            sb.append (getLength());
            throw new IllegalArgumentException(sb.toString());
        }
    }

    public boolean isEmpty()
    {
        return (getLength() == 0 ? true : false);
    }

    /**
     * Names a few control codes; every other byte becomes the char of the same value, so 0x80 to
     * 0xFF map to U+0080 to U+00FF.
     */
    public String toAsciiString()
    {
        StringBuilder output = new StringBuilder (25);

        for (int j = 0; j < getLength(); j++)
        {
            int v = byteStr[j] & 0xFF;

            if (v == 0x00) // NUL
            {
                output.append ("NUL ");
            }
            else
            if (v == 0x02) // STX
            {
                output.append ("STX ");
            }
            else
            if (v == 0x03) // ETX
            {
                output.append (" ETX ");
            }
            else
            if (v == 0x05) // ENQ
            {
                output.append ("ENQ ");
            }
            else
            if (v == 0x06) // ACK
            {
                output.append ("ACK ");
            }
            else
            if (v == 0x0A) // LF
            {
                output.append ("LF ");
            }
            else
            if (v == 0x0D) // CR
            {
                output.append ("CR ");
            }
            else
            if (v == 0x1C) // FS
            {
                output.append ("FS ");
            }
            else
            {
                output.append ((char) Integer.parseInt(Integer.toString(v), 10));
            }
        }
        // trim removes the trailing space left by the named codes and any leading space from ETX.
        return (output.toString().trim());
    }

    /**
     * Unlike copy, end is inclusive here: start 1 and end 3 return 3 bytes. Both bounds must be
     * below length.
     */
    public byte[] getSubstring(int start, int end)
    {
        byte [] substring;
        int i;

        if (start < 0)
        {
            throw new IllegalArgumentException ("Start of Range is Negative.");
        }

        if ((end >= getLength()) || (start >= getLength()))
        {
            throw new IllegalArgumentException ("Start or End of Range exceeds Length.");
        }

        if (start > end)
        {
            throw new IllegalArgumentException ("Start of Range is after End of Range.");
        }

        substring  = new byte [end-start+1];
        i          = 0;
        for (int x = start; x <= end; x++)
        {
            substring[i] = byteStr[x];
            i++;
        }
        return(substring);
    }

    /**
     * Hashes the hex text, which depends only on the bytes below length, in line with equals.
     */
    @Override
    public int hashCode()
    {
        return (toString().hashCode());
    }


    @Override
    public boolean equals (Object obj)
    {
        boolean equal = false;

            if (obj instanceof Bytestring)
            {
                // Equality compares the bytes below the length.
                equal = Arrays.equals(toBinaryStr(), ((Bytestring) obj).toBinaryStr());
            }
            return(equal);
    }

}
