/*
 * Decodes a sensor status reply into flags for the note sensors of four cassettes, the gate timing
 * and count sensors, the gate solenoid and a presence bit per cassette. It stores the raw bytes,
 * reads the result code from index 3, and then tests single bits in the bytes at indices 8, 9, 11,
 * 12 and 13. Each getter returns one flag.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.cdu.CduResult;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

public class SensorStatusRsp extends APIObject {
		
	private byte[] binaryStr;
	private CduResult cduResult;
	/**
	 * All flags start false and setStatuses only ever sets them to true, so a clear bit leaves its
	 * flag false.
	 */
	private boolean skra;
	private boolean skla;
	private boolean skrb;
	private boolean sklb;
	private boolean skrc;
	private boolean sklc;
	private boolean skrd;
	private boolean skld;
	private boolean gatrl;
	private boolean ejtrl;
	private boolean gsol;
	private boolean ida;
	private boolean idb;
	private boolean idc;
	private boolean idd;
	
	public SensorStatusRsp(byte[] binaryStr) {
		super();
		setBinaryStr(binaryStr);
		setCduResult();
		setStatuses();
	}

	protected void setBinaryStr(byte[] binaryStr) {
		this.binaryStr = binaryStr;
	}
	
	public byte[] getBinaryStr() {
		return binaryStr;
	}	
	
	public CduResult getResult() {
		return cduResult;
	}
		
	private void setCduResult() throws APICommandException {
		cduResult =  CduResult.fromInt(binaryStr[3]);
	}
	
	private void setStatuses(){
		// The local names run four behind the array index (byte4 is index 8), and index 10 is not
		// read. Parsing the string form gives the signed value, which still masks correctly; e.g.
		// -14 & 2 == 2.
		int byte4 = Integer.parseInt(String.valueOf(binaryStr[8]));
		int byte5 = Integer.parseInt(String.valueOf(binaryStr[9]));
		int byte7 = Integer.parseInt(String.valueOf(binaryStr[11]));
		int byte8 = Integer.parseInt(String.valueOf(binaryStr[12]));
		int byte9 = Integer.parseInt(String.valueOf(binaryStr[13]));
		
		// Index 8 carries four flags: bit 1 solenoid, bit 3 gate timing, bit 4 left and bit 5
		// right cassette-1 sensor. A value of 58 (0b00111010) sets all four.
		if((byte4 & 0b00000010) == 2) {
			gsol = true;
		}
		
		if((byte4 & 0b00001000) == 8) {
			gatrl = true;
		}
		
		if((byte4 & 0b00010000) == 16) {
			skla = true;
		}
		
		if((byte4 & 0b00100000) == 32){
			skra = true;
		}
		
		// Index 9 holds the cassette-1 presence flag at bit 4 and the count sensor at bit 5.
		if((byte5 & 0b00010000) == 16){
			ida = true;
		}
		
		if((byte5 & 0b00100000) == 32){
			ejtrl = true;
		}
		
		// Indices 11, 12 and 13 share one layout for cassettes 2, 3 and 4: bit 0 left sensor, bit
		// 1 right sensor and bit 3 presence flag.
		if((byte7 & 0b00000001) == 1){
			sklb = true;
		}
		
		if((byte7 & 0b00000010) == 2){
			skrb = true;
		}
		
		if((byte7 & 0b00001000) == 8){
			idb = true;
		}
		
		if((byte8 & 0b00000001) == 1){
			sklc = true;
		}
		
		if((byte8 & 0b00000010) == 2){
			skrc = true;
		}
		
		if((byte8 & 0b00001000) == 8){
			idc = true;
		}
		
		if((byte9 & 0b00000001) == 1){
			skld = true;
		}
		
		if((byte9 & 0b00000010) == 2){
			skrd = true;
		}
		
		if((byte9 & 0b00001000) == 8){
			idd = true;
		}

	}
	
	public boolean rightSensorCassette1HasNote() {
		return skra;
	}

	public boolean leftSensorCassette1HasNote() {
		return skla;
	}

	public boolean rightSensorCassette2HasNote() {
		return skrb;
	}

	public boolean leftSensorCassette2HasNote() {
		return sklb;
	}

	public boolean rightSensorCassette3HasNote() {
		return skrc;
	}

	public boolean leftSensorCassette3HasNote() {
		return sklc;
	}

	public boolean rightSensorCassette4HasNote() {
		return skrd;
	}

	public boolean leftSensorCassette4HasNote() {
		return skld;
	}

	public boolean gateTimingSensorHasNote() {
		return gatrl;
	}
	
	public boolean countSensorHasNote() {
		return ejtrl;
	}
	
	public boolean gateSolenoidPresent() {
		return gsol;
	}
	
	/**
	 * Returns the reply bit as decoded, with no inversion applied.
	 */
	public boolean isCassette1Missing() {
		return ida;
	}
	public boolean isCassette2Missing() {
		return idb;
	}
	public boolean isCassette3Missing() {
		return idc;
	}
	public boolean isCassette4Missing() {
		return idd;
	}

}
