/*
 * Builds the dispense command with a 44-byte data region. The caller sets counts for up to eight
 * cassettes, and optionally the testing flag; serialize, from EnhancedRequestFrame, then calls
 * getDH1, getDH3 and getData. Each count is encoded as two digit bytes by the ISO even parity
 * helpers, so counts must stay within 0 to 99. Any cassette left unset sends a count of 0.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import java.nio.ByteBuffer;

public class DispenseMediaRequest extends EnhancedRequestFrame
{
    /**
     * The highest value two digits can carry; shortAsIsoEvenParity rejects anything above it.
     */
    private final static int MAXIMUM_ISO_EVEN_PARITY_VALUE = 99;
    private final static int DATA_REGION_LENGTH = 44;
    /**
     * Sent for each of the eight cassettes as the allowed reject count; 2 encodes as 0x30 then
     * 0xB2.
     */
    private final static short MAXIMUM_REJECTS_COUNT = 2;
    /**
     * Sent unencoded, as one byte per cassette.
     */
    private final static byte PICK_RETRIES = 2;

    private boolean testingDispense;
    /**
     * The counts are stored unchecked by the setters, so a value outside 0 to 99 only fails, with
     * IllegalArgumentException, when getData runs.
     */
    private int cassetteOneDispenseCount;
    private int cassetteTwoDispenseCount;
    private int cassetteThreeDispenseCount;
    private int cassetteFourDispenseCount;
    private int cassetteFiveDispenseCount;
    private int cassetteSixDispenseCount;
    private int cassetteSevenDispenseCount;
    private int cassetteEightDispenseCount;

    int getCassetteOneDispenseCount()
    {
        return cassetteOneDispenseCount;
    }

    public void setCassetteOneDispenseCount(int dispenseCount)
    {
        this.cassetteOneDispenseCount = dispenseCount;
    }

    int getCassetteTwoDispenseCount()
    {
        return cassetteTwoDispenseCount;
    }

    public void setCassetteTwoDispenseCount(int dispenseCount)
    {
        this.cassetteTwoDispenseCount = dispenseCount;
    }

    int getCassetteThreeDispenseCount()
    {
        return cassetteThreeDispenseCount;
    }

    public void setCassetteThreeDispenseCount(int dispenseCount)
    {
        this.cassetteThreeDispenseCount = dispenseCount;
    }

    int getCassetteFourDispenseCount()
    {
        return cassetteFourDispenseCount;
    }

    public void setCassetteFourDispenseCount(int dispenseCount)
    {
        this.cassetteFourDispenseCount = dispenseCount;
    }

    int getCassetteFiveDispenseCount()
    {
        return cassetteFiveDispenseCount;
    }

    public void setCassetteFiveDispenseCount(int dispenseCount)
    {
        this.cassetteFiveDispenseCount = dispenseCount;
    }

    int getCassetteSixDispenseCount()
    {
        return cassetteSixDispenseCount;
    }

    public void setCassetteSixDispenseCount(int dispenseCount)
    {
        this.cassetteSixDispenseCount = dispenseCount;
    }

    int getCassetteSevenDispenseCount()
    {
        return cassetteSevenDispenseCount;
    }

    public void setCassetteSevenDispenseCount(int dispenseCount)
    {
        this.cassetteSevenDispenseCount = dispenseCount;
    }

    int getCassetteEightDispenseCount()
    {
        return cassetteEightDispenseCount;
    }

    public void setCassetteEightDispenseCount(int dispenseCount)
    {
        this.cassetteEightDispenseCount = dispenseCount;
    }

    @Override
    public byte getDH1()
    {
        return (byte) (testingDispense ? 0x11 : 0x03);
    }

    @Override
    public short getDH3()
    {
        return DATA_REGION_LENGTH;
    }

    boolean isTestingDispense()
    {
        return testingDispense;
    }

    public void setTestingDispense(boolean testingDispense)
    {
        this.testingDispense = testingDispense;
    }

    @Override
    protected int getDataRegionLength()
    {
        return DATA_REGION_LENGTH;
    }

    @Override
	public byte[] getData() {
		// The buffer holds exactly 44 bytes: a 4-byte mode word, then for each group of four
		// cassettes four encoded counts (8 bytes), four reject limits (8) and four retry bytes
		// (4), which gives 4 + 20 + 20. One more put would throw BufferOverflowException.
		// ByteBuffer's default big-endian order writes each tens digit before its units digit.
		final ByteBuffer dataBuffer = ByteBuffer.allocate(DATA_REGION_LENGTH);

		// Operation mode word.
		dataBuffer.putInt(-19088744);
		// Numbers to dispense for cassettes one to four.
		dataBuffer.putShort(intAsIsoEvenParity(cassetteOneDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteTwoDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteThreeDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteFourDispenseCount));
		// How many rejects a media type is allowed to have.
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		// How many tries to pick.
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);
		// Same layout for cassettes five to eight.
		dataBuffer.putShort(intAsIsoEvenParity(cassetteFiveDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteSixDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteSevenDispenseCount));
		dataBuffer.putShort(intAsIsoEvenParity(cassetteEightDispenseCount));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.putShort(shortAsIsoEvenParity(MAXIMUM_REJECTS_COUNT));
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);
		dataBuffer.put(PICK_RETRIES);

		// array() hands back the buffer's backing array, which is new on each call, and serialize
		// zeroes it after copying it.
		return dataBuffer.array();
	}

    /**
     * Maps one decimal digit to its byte through a fixed table. Any value outside 0 to 9,
     * including negatives, throws IllegalArgumentException.
     */
    static byte convertDigitToIsoEvenParity(int digit)
    {
        switch (digit)
        {
            case 0:
                return (byte) 0x30;
            case 1:
                return (byte) 0xB1;
            case 2:
                return (byte) 0xB2;
            case 3:
                return (byte) 0x33;
            case 4:
                return (byte) 0xB4;
            case 5:
                return (byte) 0x35;
            case 6:
                return (byte) 0x36;
            case 7:
                return (byte) 0xB7;
            case 8:
                return (byte) 0xB8;
            case 9:
                return (byte) 0x39;
            default:
                throw new IllegalArgumentException("The value is not a single digit.");
        }
    }

    /**
     * Splits a number from 0 to 99 into tens and units, converts each digit, and packs the tens
     * into the high byte and the units into the low byte. For example, 12 gives 0xB1 and 0xB2, so
     * 0xB1B2, and 7 gives 0x30B7. Numbers above 99 throw here. Negative numbers pass this check
     * but produce a negative digit, which convertDigitToIsoEvenParity then rejects.
     */
    static short shortAsIsoEvenParity(short number) throws IllegalArgumentException
    {
        if (MAXIMUM_ISO_EVEN_PARITY_VALUE < number)
        {
            throw new IllegalArgumentException("The value exceeds the maximum allowable by the specification.)");
        }

        short isoValue = (short) ((convertDigitToIsoEvenParity(number / 10) & 0xFF) << 8);

        // Without & 0xFF, a byte such as 0xB2 would widen to 0xFFB2 and its ones would overwrite
        // the tens byte in the OR.
        isoValue |= convertDigitToIsoEvenParity(number % 10) & 0xFF;

        return isoValue;
    }

    /**
     * Narrows the count to its low 16 bits and then applies the short encoding, so ordinary counts
     * from 0 to 99 pass through unchanged.
     */
    static short intAsIsoEvenParity(int number) throws IllegalArgumentException
    {
        return shortAsIsoEvenParity((short) (number & 0xFFFF));
    }
}
