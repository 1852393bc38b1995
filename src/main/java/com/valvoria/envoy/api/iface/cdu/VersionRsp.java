package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.cdu.CduResult;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

/**
 * This class provides an easy way for the developer to accept a Response from the CDU
 */
public class VersionRsp extends APIObject {
	
	private byte[] binaryStr;
	private CduResult cduResult;
	private String unitName = "";
	private String countryInfo = "";
	private int numberOfCassettes;
	private String cduType = "";
	private String version = "";
	
	/**
	 * Constructor for the Version Response class
	 * @param binaryStr The byte array of the response to parse into Java
	 */
	public VersionRsp(byte[] binaryStr) {
		// The setters below index straight into this array, so it must be stored first; a response
		// shorter than 17 bytes throws ArrayIndexOutOfBoundsException during construction.
		setBinaryStr(binaryStr);
		// Field order is fixed by byte position: result at 3, unit name 4-6, country 7, cassette
		// count 8, type 9, version 10-16.
		setCduResult();
		setUnitName();
		setCountryInfo();
		setNumberOfCassettes();
		setCduType();
		setVersion();
	}

	private void setBinaryStr(byte[] binaryStr) {
		this.binaryStr = binaryStr;
	}

	private byte[] getBinaryStr() {
		return binaryStr;
	}
	
	/**
	 * Gets the result of the version response from the CDU
	 * @return The CDU result
	 */
	public CduResult getResult() {
		return cduResult;
	}
	
	/**
	 * Gets the name of the unit from the response
	 * @return The unit name
	 */
	public String getUnitName() {
		return unitName;
	}

	/**
	 * Gets the country information
	 * @return The country information
	 */
	public String getCountryInfo() {
		return countryInfo;
	}
	
	/**
	 * Gets the number of cassettes in the device
	 * @return The number of cassettes
	 */
	public int getCassetteCount() {
		return numberOfCassettes;
	}

	/**
	 * Gets the type of CDU this is queried from
	 * @return The CDU Type
	 */
	public String getCduType() {
		return cduType;
	}
	
	/**
	 * Gets the version reported by the device
	 * @return The version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Byte 3 is passed as a signed value, so codes of 0x80 and above reach fromInt as negative
	 * numbers.
	 */
	private void setCduResult() throws APICommandException {
		cduResult = CduResult.fromInt(getBinaryStr()[3]);
	}

	private void setUnitName() {
		// Each byte becomes one character by its signed value; the round trip through a decimal
		// string does not change it, so ASCII 'A' (65) gives 'A'.
		char unitName1 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[4]));
		char unitName2 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[5]));
		char unitName3 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[6]));
		
		unitName = Character.toString(unitName1) + Character.toString(unitName2) + Character.toString(unitName3);
		
	}

	private void setCountryInfo() {
		char countryInfo1 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[7]));
		
		countryInfo = Character.toString(countryInfo1);
	}

	private void setNumberOfCassettes() {
		// The count is sent as an ASCII digit, e.g. byte 0x33 becomes '3' and then the int 3; a
		// non-digit byte makes parseInt throw NumberFormatException.
		char numOfCass1 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[8]));
		
		numberOfCassettes = Integer.parseInt(Character.toString(numOfCass1));
	}

	private void setCduType() {
		char cduType1 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[9]));
		
		cduType = Character.toString(cduType1);
	}

	private void setVersion() {
		// The version is seven single-byte characters taken in order from bytes 10 to 16.
		char version1 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[10]));
		char version2 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[11]));
		char version3 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[12]));
		char version4 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[13]));
		char version5 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[14]));
		char version6 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[15]));
		char version7 = (char)Integer.parseInt(String.valueOf(getBinaryStr()[16]));
		
		version = Character.toString(version1) + Character.toString(version2) + 
				Character.toString(version3) + Character.toString(version4) +
				Character.toString(version5) + Character.toString(version6) +
				Character.toString(version7);
	}

}
