package com.valvoria.envoy.api.iface;

/**
 * Base of the information objects decoded from a Fujitsu recycler response; keeps the response
 * bytes and reads bytes and big-endian words from them.
 */
public abstract class FujitsuRecyclerInformation extends APIObject {

    private final byte[] data;

    protected FujitsuRecyclerInformation(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    /**
     * @return the unsigned byte at the address.
     */
    protected int getByte(int address) {
        return data[address] & 0xFF;
    }

    /**
     * @return the unsigned big-endian word at the address and the byte after it.
     */
    protected int getWord(int address) {
        return ((data[address] & 0xFF) << 8) | (data[address + 1] & 0xFF);
    }

    /**
     * Turns hex digits into the characters they encode, two digits a character ("3230" gives "20");
     * an odd count is read as if it had a leading zero.
     */
    protected static String convertHexToAscii(String hex) {
        String digits = hex.length() % 2 == 0 ? hex : "0" + hex;
        StringBuilder ascii = new StringBuilder(digits.length() / 2);
        for (int i = 0; i < digits.length(); i += 2) {
            ascii.append((char) Integer.parseInt(digits.substring(i, i + 2), 16));
        }
        return ascii.toString();
    }
}
