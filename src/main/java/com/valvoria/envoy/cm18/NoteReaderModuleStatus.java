/*
 * Maps the status codes reported by the note reader module, identified by MODULE_ID '3', to named
 * constants with descriptions. Each constant's code is fixed by the private constructor. fromCode
 * returns the first constant whose code equals the argument and defaults to Reserved. The code
 * space has many gaps, so a number of values between 0x00 and 0x41 come back as Reserved rather
 * than as a specific error.
 */
package com.valvoria.envoy.cm18;

public enum NoteReaderModuleStatus implements ModuleStatus{

	Reserved(0x00, "Reserved"),
	
	/**
	 * 0x01 has no constant, so fromCode(0x01) returns Reserved.
	 */
	SyntaxError(0x02, "Syntax error"),
	SerialTimeoutError(0x03, "Serial timeout error"),		
	DownloadError(0x04, "Download error"),
	ShadowRamError(0x05, "Shadow RAM error"),
	
	DSPTimeout(0x07, "DSP timeout error"), 
	DPSBusy(0x08, "DSP busy"),
	ImageMemoryError(0x09, "Image memory error"),
	DSPSPTDownloadError(0x0A, "DSP SPT download error"),

	DSPFPGALinkFault(0x0C, "DSP faulty link to FPGA"),
	
	IVALIDRefError(0x0F, "IVALID Ref error"),

	
	/**
	 * Values such as 0x0B, 0x0D, 0x0E and 0x11 have no constant and resolve to Reserved.
	 */
	RamErrorOnHost(0x10,  "Ram error on host"),

	
	FlashWriteError(0x12, "Flash write error"),
	
	InputSensorAdjustError(0x15, "Input sensor adjust error"),
	OpticalSensorAdjustError(0x16, "Optical sensor adjust error"),
	UvCalibrationError(0x17, "UV calibration error"),
	CISSymmetryError(0x18, "CIS SYMMETRY error"),
	InvalidKeyError(0x19, "Invalid key error"),
	DSPProgramError(0x1C, "DSP PROG error"),
	PowerError(0x1D, "Power error"),
	ReferenceLoadingError(0x1F, "REF LOADING error"),
	
	LazyNoteError(0x21, "Lazy note error"),
	NoteUnderSensorError(0x22, "Note under sensor error"),
	FPGAError(0x23, "FPGA error"),
	
	BootMode(0x26, "Boot mode"),
	DSPChecksumError(0x27, "DPS checksum error"),
	FPGAChecksumError(0x28, "FPGA checksum error"),
	SPTChecksumError(0x29, "SPT checksum error"),
	LORIFEChecksumError(0x2A, "LO RIFE checksum error"),
	

	SpeedError(0x2C, "SPEED error"),
	
	TapeSensorError(0x2F, "TAPE sensor error"),
	TapeLinkError(0x30, "TAPE link error"),
	MagLinkError(0x31, "MAG link error"),
	MagSensorError(0x32, "MAG sensor error"),
	StrobesError(0x33, "Strobes error"),
	
	/**
	 * Ok and Busy use 0x40 and 0x41, matching the other module status enums, though the
	 * descriptions here are worded for note processing.
	 */
	Ok(0x40, "Module OK"),

	Busy(0x41, "Module is still processing note fed");
	
	
	/**
	 * The module identifier of the note reader module.
	 */
	public static final char MODULE_ID = '3';
	
	
	private int code;
	private String description;

	private NoteReaderModuleStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns Reserved both for a reported 0x00 and for any unlisted code; the search stops at the
	 * first equal code.
	 */
	public static NoteReaderModuleStatus fromCode(int code){
		NoteReaderModuleStatus ret = Reserved;
		
		for(NoteReaderModuleStatus enumerated : NoteReaderModuleStatus.values()){
			if(enumerated.code == code) {
				ret = enumerated;
				break;
			}
		}
		
		return ret;
	}
	
	
}
