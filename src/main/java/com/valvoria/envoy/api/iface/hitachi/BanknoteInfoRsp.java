/*
 * Decodes a Hitachi bank note information response. Per-note getters take a 1-based noteId and
 * read fixed offsets inside per-note blocks that begin at index 108. The constructor also builds a
 * BillValidatorIdRsp over the same byte array.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class BanknoteInfoRsp extends Response {

    private BillValidatorIdRsp billValidatorIdRsp;

    public BanknoteInfoRsp(byte[] byteResponse) {
        super(byteResponse);
        this.billValidatorIdRsp = new BillValidatorIdRsp(byteResponse);
    }

    // each note's data block is 16 bytes long
    public String getCurrencyCode(int noteId) {
        // For noteId 1 the currency bytes are 108-110; for noteId 2 they are 124-126.
        return convertToAscii(new byte[] { getByteResponse()[108 + ((noteId - 1) * 16)], getByteResponse()[109 + ((noteId - 1) * 16)], getByteResponse()[110 + ((noteId - 1) * 16)] }).trim();
    }

    public String getValue(int noteId) {
        return convertToAscii(new byte[] { getByteResponse()[111 + ((noteId - 1) * 16)], getByteResponse()[112 + ((noteId - 1) * 16)], getByteResponse()[113 + ((noteId - 1) * 16)], getByteResponse()[114 + ((noteId - 1) * 16)] }).trim().replaceAll("^0*", "");
    }

    public String getVersion(int noteId) {
        return convertToAscii(new byte[] {getByteResponse()[115 + ((noteId - 1) * 16)]}).trim();
    }

    public String getIssuingBank(int noteId) {
        return convertToAscii(new byte[] {getByteResponse()[116 + ((noteId - 1) * 16)]}).trim();
    }

    public int getLongEdge(int noteId) {
        // A space byte (0x20) reads as 0; any other byte is returned unsigned, so 0xC8 yields 200
        // rather than -56.
        return (getByteResponse()[118 + ((noteId - 1) * 16)] & 0xFF) == 0x20 ? 0x00 : getByteResponse()[118 + ((noteId - 1) * 16)] & 0xFF;
    }

    public int getShortEdge(int noteId) {
        return (getByteResponse()[119 + ((noteId - 1) * 16)] & 0xFF) == 0x20 ? 0x00 : getByteResponse()[119 + ((noteId - 1) * 16)] & 0xFF;
    }

    public BillValidatorIdRsp getBillValidatorIdRsp() {
        return billValidatorIdRsp;
    }
}
