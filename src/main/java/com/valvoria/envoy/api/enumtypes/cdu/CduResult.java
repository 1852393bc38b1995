/*
 * Maps the dispenser's result value to SUCCESS or FAIL through fromInt, which compares it with
 * each constant's stored value and throws APICommandException with BADPARAMETER for any other
 * number.
 */
package com.valvoria.envoy.api.enumtypes.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

public enum CduResult {
	SUCCESS(0x4F, "Success"), 
	FAIL(0x46, "Fail");
	
	private static final String MSG_UNKNOWN_CODE = "Value not associated with a known CDU result code.";
	
	private int value;
	private String desc;
	
	CduResult(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}
	
	/**
	 * Returns the raw code given at construction, the same value that fromInt matches against.
	 */
	public int getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return this.desc;
	}
	
	public static CduResult fromInt(int value){
		for (CduResult cduResult : CduResult.values()) {
			if(cduResult.value == value) {
				return cduResult;
			}
		}
		throw new APICommandException(EnvoyError.BADPARAMETER, MSG_UNKNOWN_CODE);
	}
}
