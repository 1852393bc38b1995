/*
 * Maps numeric status codes reported for deposit modules to named constants with readable
 * descriptions, through the ModuleStatus interface. fromCode turns a raw code into a constant, and
 * isADepositModule tells whether a module id belongs to this status table.
 */
package com.valvoria.envoy.cm18b;

import com.valvoria.envoy.cm18.ModuleStatus;

public enum DepositModuleStatus implements ModuleStatus {
	
	/**
	 * Codes are given in decimal; gaps such as 3, 6 to 9, 32 and 36 have no constant and so decode
	 * as Reserved.
	 */
	Reserved(0, "Reserved"),                   		// 0x00h
	Idle(1, "Idle"),                    			// 0x01h
	SyntaxError(2, "Syntax error"),             	// 0x02h
	Full(4, "Full"),                       			// 0x04h
	Empty(5, "Empty"),                      		// 0x05h
	FirmwareNotCompatible(10, "FW not compatible"),  // 0x0Ah
	FirmwareChecksumError(11, "Error on CRC FW"),  	// 0x0Bh
	ReservedForDownload(12, "Reserved (download phase - download ended"),  // 0x0Ch
	HardwareError(13, "Hardware error"),       		// 0x0Dh
	EepromBusError(14, "E2Prom bus error"),       	// 0x0Eh
	Rs485Error(15, "RS485 error"),           		// 0x0Fh
	UnexpectedCommand(16, "Unexpected command"),     // 0x10h
	StepMotorDriverError(17, "Step motor driver error"),// 0x11h
	OperatingSystemError(18, "Operating system error"), // 0x12h
	FirmwareLoadingError(19, "Firmware loading error"), // 0x13h
	OSFifoError(20, "O.S. Fifo error"),             // 0x14h
	InterruptError(21, "Interrupt error"),                    // 0x15h
	PowerFailure(22, "Power failure"),          			// 0x16h
	PhotosensorTrackTimeout(23, "Photo track timeout"),    // 0x17h
	TransportMotorMovementError(24, "Transport motor movement error"),// 0x18h
	StackerMotorMovementError(25, "Stacker motor movement error"), // 0x19h
	ElevatorOpenError(26, "Elevator's open error"),   			// 0x1Ah
	ElevatorCloseError(27, "Elevator's close error"),            // 0x1Bh
	ElevatorMotorMovementError(28, "Elevator motor movement error"),// 0x1Ch
	ElevatorSensorError(29, "Elevator sensor error"),           // 0x1Dh
	StackerMotorPositionError(30, "Stacker motor position error"),			// 0x1Eh
	ElevatorSensorBanknoteError(31, "Elevator sensor bn_h error"), 		// 0x1Fh
	OnlyEscrowOpenDarkAfterRepositioning(33, "Only escrow open sensor dark after repositioning"),   // 0x21h
	EscrowOpenAndCloseDarkAfterRepositioning(34, "Escrow open and escrow close sensors dark after repositioning"),	// 0x22h
	AllEscrowSensorsDarkAfterRepositioning(35, "All escrow sensors dark after repositioning"),  	// 0x23h
	EmptyFullSensorFailure(37, "Fempty/full sensor failure"),           // 0x25h
	Ok(64, "Ok"),  // 0x40h
	Busy(65, "Busy"),  // 0x41h
	OkInBootMode(96, "Ok in boot mode"),  // 0x60h
	BusyInBootMode(97, "Busy in boot mode");  // 0x61h

	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private int    code;
	private String description;
    
	DepositModuleStatus(int code, String description) {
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
	 * Scans values() in declaration order and returns the first constant whose code matches; the
	 * codes are unique, so at most one matches.
	 */
	public static DepositModuleStatus fromCode(int code) {
		// Default for unmatched codes: fromCode(3) returns Reserved, the same constant as
		// fromCode(0), so a caller cannot tell an unknown code from a real 0.
		DepositModuleStatus status = Reserved;
		for (DepositModuleStatus enumerated: values()) {
			if (enumerated.code == code) {
				status = enumerated;
				break;
			}
		}
		return status;
	}

	/**
	 * True only for module ids 'a' and 'b'; the match is case-sensitive, so 'A' or 'q' gives
	 * false.
	 */
	public static boolean isADepositModule(char moduleId) {
		boolean aDepositModule;
		switch(moduleId) {
			case 'a':
			case 'b':
				aDepositModule = true;
				break;
				
			default:
				aDepositModule = false;
		}
		return aDepositModule;
	}
}
