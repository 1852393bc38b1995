/*
 * Maps the numeric status codes reported by the controller module, identified by MODULE_ID '2', to
 * named constants with readable descriptions. Each constant's code and text are fixed through the
 * private constructor and read through the ModuleStatus getters. fromCode scans values() in
 * declaration order and returns the first constant whose code matches. Any code with no constant
 * falls back to Reserved.
 */
package com.valvoria.envoy.cm18;

public enum ControllerModuleStatus implements ModuleStatus {
	Reserved(0x00, "Reserved"),
	NotReady(0x01, "Controller in real-time idle mode"),
	PushHomeError(0x02, "Problem with home pusher"),
	SetupError(0x03, "Setup error"),

	InqOver(0x04, "Banknote arrived on FTINQ without a target"),
	ShiftOver(0x05, "Banknote arrived on FSHIFT without a target"),
	CashOver(0x06, "Banknote arrived on FCASH without a target"),
	SaveOver(0x07, "Problem with target in SAFE module"),
	LowerTrackJamCount(0x08, "Lower track jam: Too many notes in the track"),
	LowerTrackTimeout(0x09, "lower track timeout: Banknote moving too slow"),
	FSHIFTTimeout(0x0A, "Timeout from feeder to FSHIFT"),
	Track1Jam(0x0B, "Too many notes in the upper track"),
	FeedCountJam(0x0C, "The shift counter is greater than the feed counter"),

	BanknoteNotOnFC3(0x0D, "Banknote coming from FSHIFT not arriving under FC3 within the specified time"),
	BanknoteNotOnFC4(0x0E, "Banknote coming from FC3 not arriving under FC4 within the specified time"),
	BanknoteOnFCASH(0x0F, "Banknote jammed at the entrance of the cross point area"),
	BanknoteOnFTINQ(0x10, "Banknote jammed at the entrance of the cross point area"),
	FSHIFTJammed(0x11, "Banknote jammed in the FSHIFT area"),
	DepositBanknoteOnFCNTX(0x12, "Banknote directed to operator side exit slot under FCNT at wrong time"),
	DepositBanknoteNotOnFCNTX(0x13, "Banknote directed to operator side exit slot not under FCNT in specified time"),
	BanknoteNotOnFTINQ(0x14, "Banknote directed to the safe, not arriving under FTINQ within the specified time"),
	/**
	 * Code 0x15 has no constant between BanknoteNotOnFTINQ and MdeJam1, so fromCode(0x15) returns
	 * Reserved.
	 */
	MdeJam1(0x16, "The MDE motor home command failed"),
	MdeJam2(0x17, "Unexpected banknote of FCNT"),

	FCASHJammed(0x18, "Banknote jammed in the FCASH area"),
	UnexpectedBanknoteOnFCASH(0x19, "Unexpected banknote on FCASH"),
	WithdrawalBanknoteOnFCNTX(0x1A, "Banknote coming from the safe area under FCNT at the wrong time"),
	WithdrawalBanknoteNotOnFCNTX(0x1B, "Banknote coming from safe area not arriving under FCNT within specified time"),
	Curve4Jammed(0x1C, "Banknote jammed in curve 4 near reject output"),
	Curve3Jammed(0x1D, "Banknote jammed in curve 3"),

	/**
	 * The twelve cassette letters A to L take consecutive codes 0x1E through 0x29, so the letter
	 * is the offset from 0x1E, e.g. 0x20 - 0x1E = 2 is cassette C.
	 */
	CassetteACountMismatch(0x1E, "'Sorter Off' operations count for cassette A exceeds accepted notes count into it"),
	CassetteBCountMismatch(0x1F, "'Sorter Off' operations count for cassette B exceeds accepted notes count into it"),
	CassetteCCountMismatch(0x20, "'Sorter Off' operations count for cassette C exceeds accepted notes count into it"),
	CassetteDCountMismatch(0x21, "'Sorter Off' operations count for cassette D exceeds accepted notes count into it"),
	CassetteECountMismatch(0x22, "'Sorter Off' operations count for cassette E exceeds accepted notes count into it"),
	CassetteFCountMismatch(0x23, "'Sorter Off' operations count for cassette F exceeds accepted notes count into it"),
	CassetteGCountMismatch(0x24, "'Sorter Off' operations count for cassette G exceeds accepted notes count into it"),
	CassetteHCountMismatch(0x25, "'Sorter Off' operations count for cassette H exceeds accepted notes count into it"),
	CassetteICountMismatch(0x26, "'Sorter Off' operations count for cassette I exceeds accepted notes count into it"),
	CassetteJCountMismatch(0x27, "'Sorter Off' operations count for cassette J exceeds accepted notes count into it"),
	CassetteKCountMismatch(0x28, "'Sorter Off' operations count for cassette K exceeds accepted notes count into it"),
	CassetteLCountMismatch(0x29, "'Sorter Off' operations count for cassette L exceeds accepted notes count into it"),

	/**
	 * Codes 0x2A to 0x3F have no constant and resolve to Reserved; Ok and Busy use 0x40 and 0x41,
	 * the same values as in the other module status enums shown.
	 */
	Ok(0x40, "Command correctly executed"),
	Busy(0x41, "Command currently executing");

	/**
	 * The module identifier of the controller module.
	 */
	public static final char MODULE_ID = '2';
	
	/**
	 * Value reported by the device for this status; every constant here has a distinct code, which
	 * is what lets fromCode stop at the first match.
	 */
	private int code;
	private String description;

	private ControllerModuleStatus(int code, String description) {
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
	 * A reported 0x00 and an unmapped code such as 0xFF both return Reserved, so the result never
	 * is null but cannot distinguish the two cases.
	 */
	public static ControllerModuleStatus fromCode(int code){
		ControllerModuleStatus ret = Reserved;
		
		for(ControllerModuleStatus enumerated : ControllerModuleStatus.values()){
			if(enumerated.code == code) {
				ret = enumerated;
				break;
			}
		}
		
		return ret;
	}
}
