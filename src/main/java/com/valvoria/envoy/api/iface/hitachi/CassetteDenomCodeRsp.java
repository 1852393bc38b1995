/*
 * Reads which denomination codes are set for each cassette room, using offsets relative to
 * getPacketIdIndex() from InfoRsp, which is given the bytes 0x05 0x15. Each room is decoded from a
 * 16-byte bitmap. Rooms 1A to 5A and 1B lie 16 bytes apart, and 1C starts 80 bytes after 1B.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class CassetteDenomCodeRsp extends InfoRsp implements Serializable {

    public CassetteDenomCodeRsp(byte[] byteResponse) {
        super(byteResponse, (byte)0x05, (byte)0x15);
    }

    public int[] get1ADenominations() {
        return getDenominations(getPacketIdIndex() + 6);
    }
    
    public int[] get2ADenominations() {
        return getDenominations(getPacketIdIndex() + 22);
    }
    
    public int[] get3ADenominations() {
        return getDenominations(getPacketIdIndex() + 38);
    }
    
    public int[] get4ADenominations() {
        return getDenominations(getPacketIdIndex() + 54);
    }
    
    public int[] get5ADenominations() {
        return getDenominations(getPacketIdIndex() + 70);
    }
    
    public int[] get1BDenominations() {
        return getDenominations(getPacketIdIndex() + 86);
    }
    
    public int[] get1CDenominations() {
        return getDenominations(getPacketIdIndex() + 166);
    }

    // decodes a 16-byte bitmap into the list of set denomination codes
    private int[] getDenominations(int startingPosition){
        byte start = 0x08;
        // Up to 128 codes fit, and unused trailing slots stay 0.
        int [] denoms = new int[128];
        int index = 0;
        for(int i = 0; i < 16; i++){
            byte byte1 = getByteResponse()[startingPosition + i];
            for(int bitPosition = 0;bitPosition < 8; bitPosition++){
                if(((byte1>>bitPosition) & 1) == 1) {
                    // Byte i covers codes 8i+1 to 8i+8, with bit 0 giving the highest code. For
                    // example, a first byte of 0x81 sets bits 0 and 7 and yields codes 8 and then
                    // 1.
                    denoms[index] = start * (i+1) - bitPosition;
                    index++;
                }
            }
        }
        return denoms;
    }
}
