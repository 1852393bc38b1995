/*
 * Decodes a Hitachi get-cassette-info response into text for five cassettes and their rooms. Each
 * cassette block starts 50 bytes after the previous one, with its type byte first and its room
 * records two bytes later. Within cassette 1, rooms 1A, 1B and 1C lie 12 bytes apart. Two switch
 * helpers map the type and operation bytes to fixed words, and the other fields are turned into
 * text through convertToAscii.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class CassetteInfoRsp extends Response {

    /**
     * Strips every leading zero, so "0020" becomes "20" and "0000" becomes an empty string.
     */
    private static final String REMOVE_LEADING_ZERO_REGX = "^0*";

    public CassetteInfoRsp(byte[] byteResponse) {
        super(byteResponse);
    }

    /**
     * Type byte offsets step by 50: 82, 132, 182, 232 and 282 for cassettes 1 to 5.
     */
    public String getCassette1Type() {
        return convertToDescription(getByteResponse()[82]);
    }

    public String getCassette2Type() {
        return convertToDescription(getByteResponse()[132]);
    }

    public String getCassette3Type() {
        return convertToDescription(getByteResponse()[182]);
    }

    public String getCassette4Type() {
        return convertToDescription(getByteResponse()[232]);
    }

    public String getCassette5Type() {
        return convertToDescription(getByteResponse()[282]);
    }

    /**
     * Codes 0x02 and 0x04, like any other value not listed, come back as "Unknown".
     */
    private String convertToDescription(byte type) {
        String typeDescription;
        switch (type) {
	        case 0x00:
	            typeDescription = "Cassette Unloaded";
	            break;
	        case 0x01:
	        	typeDescription = "RB";
	            break;
	        case 0x03:
	        	typeDescription = "AB";
                break;
	        case 0x05:
	        	typeDescription = "MAB";
                break;
	        default:
	        	typeDescription = "Unknown";
            	break;
	    }
		return typeDescription;
	}

	/**
	 * Each room record holds the operation byte at its start, three currency bytes two bytes on,
	 * four value bytes, then one version byte and one issuing bank byte; for 1A these are at 84,
	 * 86-88, 89-92, 93 and 94.
	 */
	public String get1ARoomOperation() {
        return decodeOperation(getByteResponse()[84]);
    }

    /**
     * Unlike the denomination value, the currency code is returned without trimming, so any spaces
     * stay in the string.
     */
    public String get1ACurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[86], getByteResponse()[87], getByteResponse()[88]});
    }

    /**
     * Trimming runs before the zero strip, so " 050" first becomes "050" and then "50".
     */
    public String get1ADenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[89], getByteResponse()[90], getByteResponse()[91], getByteResponse()[92]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    /**
     * Version and issuing bank are single bytes, each passed alone to convertToAscii.
     */
    public String get1ANoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[93]});
    }

    public String get1AIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[94]});
    }

    /**
     * Room 1B repeats the 1A layout 12 bytes later, starting at 96.
     */
    public String get1BRoomOperation() {
        return decodeOperation(getByteResponse()[96]);
    }

    public String get1BCurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[98], getByteResponse()[99], getByteResponse()[100]});
    }

    public String get1BDenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[101], getByteResponse()[102], getByteResponse()[103], getByteResponse()[104]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get1BNoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[105]});
    }

    public String get1BIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[106]});
    }

    /**
     * Room 1C starts another 12 bytes on, at 108.
     */
    public String get1CRoomOperation() {
        return decodeOperation(getByteResponse()[108]);
    }

    public String get1CCurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[110], getByteResponse()[111], getByteResponse()[112]});
    }

    public String get1CDenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[113], getByteResponse()[114], getByteResponse()[115], getByteResponse()[116]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get1CNoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[117]});
    }

    public String get1CIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[118]});
    }

    /**
     * Room 2A sits 50 bytes after 1A, at 134, matching the cassette block step; 3A to 5A follow at
     * 184, 234 and 284.
     */
    public String get2ARoomOperation() {
        return decodeOperation(getByteResponse()[134]);
    }

    public String get2ACurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[136], getByteResponse()[137], getByteResponse()[138]});
    }

    public String get2ADenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[139], getByteResponse()[140], getByteResponse()[141], getByteResponse()[142]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get2ANoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[143]});
    }

    public String get2AIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[144]});
    }

    public String get3ARoomOperation() {
        return decodeOperation(getByteResponse()[184]);
    }

    public String get3ACurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[186], getByteResponse()[187], getByteResponse()[188]});
    }

    public String get3ADenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[189], getByteResponse()[190], getByteResponse()[191], getByteResponse()[192]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get3ANoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[193]});
    }

    public String get3AIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[194]});
    }

    public String get4ARoomOperation() {
        return decodeOperation(getByteResponse()[234]);
    }

    public String get4ACurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[236], getByteResponse()[237], getByteResponse()[238]});
    }

    public String get4ADenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[239], getByteResponse()[240], getByteResponse()[241], getByteResponse()[242]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get4ANoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[243]});
    }

    public String get4AIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[244]});
    }

    public String get5ARoomOperation() {
        return decodeOperation(getByteResponse()[284]);
    }

    public String get5ACurrencyCode() {
        return convertToAscii(new byte[] {getByteResponse()[286], getByteResponse()[287], getByteResponse()[288]});
    }

    /**
     * Room 5A's value spans 289-292. The issuing bank at 294 is the highest index read, so the
     * response must be at least 295 bytes long for every getter to work.
     */
    public String get5ADenominationValue() {
        return convertToAscii(new byte[] {getByteResponse()[289], getByteResponse()[290], getByteResponse()[291], getByteResponse()[292]}).trim().replaceAll(REMOVE_LEADING_ZERO_REGX, "");
    }

    public String get5ANoteVersion() {
        return convertToAscii(new byte[] {getByteResponse()[293]});
    }

    public String get5AIssuingBank() {
        return convertToAscii(new byte[] {getByteResponse()[294]});
    }

    /**
     * Maps a room operation byte: 0x00 to 0x03 give Unloaded, Recycle, Deposit and Dispense, and
     * any other value gives "Unknown".
     */
    private String decodeOperation(byte inputByte) {
        String operation;
        switch (inputByte) {
	        case 0x00:
	            operation = "Unloaded";
	            break;
	        case 0x01:
	            operation = "Recycle";
	            break;
	        case 0x02:
	            operation = "Deposit";
	            break;
	        case 0x03:
	            operation = "Dispense";
	            break;
	        default:
	        	operation = "Unknown";
            	break;
	    }
		return operation;
	}

    @Override
    public String responseCodeDescription(){
        String responseCodeDescription;
        // Byte 15 holds the response code. 0x80 and 0xFF are compared through a (byte) cast
        // because Java bytes are signed, so 0x80 is stored as -128.
        if(getByteResponse()[15] == 0x00){
            responseCodeDescription = "Normal End.";
        } else if(getByteResponse()[15] == 0x40){
            responseCodeDescription = "Warning. Front or rear door open.";
        } else if(getByteResponse()[15] == (byte)0x80){
            responseCodeDescription = "Abnormal End.";
        } else if(getByteResponse()[15] == (byte)0xFF){
            responseCodeDescription = "Invalid command.";
        } else {
            responseCodeDescription = "Invalid Get Cassette Info response code from HCM2.";
        }
        return responseCodeDescription;
    }
}
