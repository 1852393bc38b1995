package com.valvoria.envoy.cm18b;

import com.valvoria.envoy.cm18.ModuleStatus;

/**
 * Escrow module status codes, with the hex value of each code shown beside it.
 */
public enum EscrowModuleStatus implements ModuleStatus {

	Reserved(0, "Reserved"),                   		// 0x00h
	Idle(1, "Idle"),                    			// 0x01h
	SyntaxError(2, "Syntax error"),             	// 0x02h
	Jam(3, "Jam"),                       			// 0x03h
	Full(4, "Full"),                       			// 0x04h
	Empty(5, "Empty"),                      		// 0x05h
	NotOperative(8, "Not operative"),      			// 0x08h
	NotPresent(9, "Not present"),      				// 0x09h
	Ok(64, "Ok"),  // 0x40h
	Busy(65, "Busy"),  // 0x41h
	OkInBootMode(96, "Ok in boot mode"),  // 0x60h
	BusyInBootMode(97, "Busy in boot mode");  // 0x61h

	private int    code;
	private String description;

	EscrowModuleStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	/**
	 * Any code not listed falls back to Reserved (code 0) and never returns null.
	 */
	public static EscrowModuleStatus fromCode(int code) {
		EscrowModuleStatus status = Reserved;
		for (EscrowModuleStatus enumerated: values()) {
			if (enumerated.code == code) {
				status = enumerated;
				break;
			}
		}
		return status;
	}

	/**
	 * Escrow modules are addressed by the lowercase letters 'q' to 'z'.
	 */
	public static boolean isAnEscrowModule(char moduleId) {
		return 'q' <= moduleId && moduleId <= 'z';
	}
}
