/*
 * Maps the status codes reported by the safe module, identified by MODULE_ID '4', to named
 * constants with descriptions. The constants cover transport errors, per-cassette count
 * mismatches, jams and failures, and boot-mode download results. fromCode returns the first
 * constant with an equal code and Reserved otherwise. Unlike the other module enums shown, this
 * one also defines boot-mode Ok and Busy at 0x60 and 0x61 alongside 0x40 and 0x41.
 */
package com.valvoria.envoy.cm18;

public enum SafeModuleStatus implements ModuleStatus{
	
	Reserved(0x00, "Reserved"),
	
	NotReady(0x01, "Controller board not ready"),
	
	SyntaxError(0x02, "Invalid command syntax"),
	
	LowTrackTimeout(0x03, "A banknote in transit is too slow"),
	
	LowTrackNumber(0x06, "Too many notes in low track"),
	
	UnexpectedBanknoteOnFCASH(0x07, "Unexpected banknote on photosensor FCASH"),
	
	FSHIFTToFCASHTimeout(0x08, "Banknote transit timeout from FSHIFT to FCASH photosensors"),
	
	FCASHTimeout(0x0A, "Banknote transit timeout on FCASH photosensor"),
	
	/**
	 * Count mismatches for cassettes A to L use 0x0B to 0x16 here, while ControllerModuleStatus
	 * uses 0x1E to 0x29 for the same texts, so a code has to be decoded with the enum of the
	 * module that reported it.
	 */
	CassetteACountMismatch(0x0B, "'Sorter Off' operations count for cassette A exceeds accepted notes count into it"),
	CassetteBCountMismatch(0x0C, "'Sorter Off' operations count for cassette B exceeds accepted notes count into it"),
	CassetteCCountMismatch(0x0D, "'Sorter Off' operations count for cassette C exceeds accepted notes count into it"),
	CassetteDCountMismatch(0x0E, "'Sorter Off' operations count for cassette D exceeds accepted notes count into it"),
	CassetteECountMismatch(0x0F, "'Sorter Off' operations count for cassette E exceeds accepted notes count into it"),
	CassetteFCountMismatch(0x10, "'Sorter Off' operations count for cassette F exceeds accepted notes count into it"),
	CassetteGCountMismatch(0x11, "'Sorter Off' operations count for cassette G exceeds accepted notes count into it"),
	CassetteHCountMismatch(0x12, "'Sorter Off' operations count for cassette H exceeds accepted notes count into it"),
	CassetteICountMismatch(0x13, "'Sorter Off' operations count for cassette I exceeds accepted notes count into it"),
	CassetteJCountMismatch(0x14, "'Sorter Off' operations count for cassette J exceeds accepted notes count into it"),
	CassetteKCountMismatch(0x15, "'Sorter Off' operations count for cassette K exceeds accepted notes count into it"),
	CassetteLCountMismatch(0x16, "'Sorter Off' operations count for cassette L exceeds accepted notes count into it"),
	
	/**
	 * Jams take 0x17 to 0x22 and failures 0x23 to 0x2E in letter order, so the cassette is the
	 * offset from the block start, e.g. 0x19 - 0x17 = 2 is cassette C.
	 */
	CassetteAJammed(0x17, "Jam in cassette A"),
	CassetteBJammed(0x18, "Jam in cassette B"),
	CassetteCJammed(0x19, "Jam in cassette C"),
	CassetteDJammed(0x1A, "Jam in cassette D"),
	CassetteEJammed(0x1B, "Jam in cassette E"),
	CassetteFJammed(0x1C, "Jam in cassette F"),
	CassetteGJammed(0x1D, "Jam in cassette G"),
	CassetteHJammed(0x1E, "Jam in cassette H"),
	CassetteIJammed(0x1F, "Jam in cassette I"),
	CassetteJJammed(0x20, "Jam in cassette J"),
	CassetteKJammed(0x21, "Jam in cassette K"),
	CassetteLJammed(0x22, "Jam in cassette L"),
	
	CassetteAFailed(0x23, "Failure in cassette A"),
	CassetteBFailed(0x24, "Failure in cassette B"),
	CassetteCFailed(0x25, "Failure in cassette C"),
	CassetteDFailed(0x26, "Failure in cassette D"),
	CassetteEFailed(0x27, "Failure in cassette E"),
	CassetteFFailed(0x28, "Failure in cassette F"),
	CassetteGFailed(0x29, "Failure in cassette G"),
	CassetteHFailed(0x2A, "Failure in cassette H"),
	CassetteIFailed(0x2B, "Failure in cassette I"),
	CassetteJFailed(0x2C, "Failure in cassette J"),
	CassetteKFailed(0x2D, "Failure in cassette K"),
	CassetteLFailed(0x2E, "Failure in cassette L"),
	
	CashOutCountError(0x2F, "FCASH timeout while in POLL_CASH_OUT with cassette status 0x1C or 0x1D"),
	
	SafeOpen(0x30, "Safe door open was opened during deposit"),
	
	/**
	 * Codes 0x31 to 0x39 have no constant and resolve to Reserved; boot download results occupy
	 * 0x3A to 0x3E.
	 */
	DownloadDllEnd(0x3A, "Boot Mode: The download was correctly performed"),
	BootFlashError(0x3B, "Boot Mode: A flash error happened during download"),
	WrongFirmware(0x3C, "The firmware selected for upload is not valid"),
	BootCRCInvalid(0x3D, "Boot Mode: Found invalid CRC during download"),
	UnexpectedBootCommand(0x3E, "Boot Mode: An unexpected command was received during download"),
	
	Ok(0x40, "Ok"),
	
	Busy(0x41, "Busy"),

	/**
	 * Boot-mode counterparts of Ok and Busy, each 0x20 above 0x40 and 0x41.
	 */
	BootOk(0x60, "Boot Mode: Ok"),
	BootBusy(0x61, "Boot Mode: Busy");
	
	
	/**
	 * The module identifier of the safe module.
	 */
	public static final char MODULE_ID = '4';
	
	
	private int code;
	private String description;

	private SafeModuleStatus(int code, String description) {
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
	 * For example, fromCode(0x04), fromCode(0x05) and fromCode(0x09) return Reserved because no
	 * constant uses those codes.
	 */
	public static SafeModuleStatus fromCode(int code){
		SafeModuleStatus ret = Reserved;
		
		for(SafeModuleStatus enumerated : SafeModuleStatus.values()){
			if(enumerated.code == code) {
				ret = enumerated;
				break;
			}
		}
		
		return ret;
	}
}
