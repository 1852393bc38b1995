/*
 * Maps the status codes reported by the feeder module, identified by MODULE_ID '1', to named
 * constants with descriptions. fromCode returns the constant with the matching code. Any code not
 * listed, such as 0x02, 0x05 or 0x1D, resolves to Reserved.
 */
package com.valvoria.envoy.cm18;

public enum FeederModuleStatus implements ModuleStatus {
	
	Reserved(0x00, "Reserved"),
	Idle(0x01, "The device is in Post Reset mode"),

	Misfeeding(0x04, "The notes on the input slot cannot be fed"),
	
	//0x10-0x1C: Feeder Jams
	Jam1(0x10, "Photosensor FEED1 busy"),
	Jam2(0x11, "Photosensor FEED1 timeout"),
	Jam3(0x12, "Align cycle timeout"),
	Jam4(0x13, "Presser close operation timeout"),
	Jam5(0x14, "Presser home operation timeout"),
	Jam6(0x15, "Photosensor INH busy"),
	Jam7(0x16, "Photosensor FEED2 busy"),
	Jam8(0x17, "Photosensor FEED2 timeout"),
	Jam9(0x18, "Photosensors INH and FEED1 busy"),
	Jam10(0x19, "Photosensors INH and FEEDs busy"),
	Jam11(0x1A, "Photosensors INH, FEED1, and FEED2 busy"),
	Jam12(0x1B, "Photosensors INC_HIGH or INL_HIGH busy before close presser in deposit"),
	Jam13(0x1C, "Photosensors INC_HIGH or INL_HIGH busy after close presser in deposit"),
	
	Ok(0x40, "Command correctly executed"),
	Busy(0x41, "Command currently executing");
	

	/**
	 * The module identifier of the feeder module.
	 */
	public static final char MODULE_ID = '1';
	
	
	private int code;
	private String description;

	private FeederModuleStatus(int code, String description) {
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
	 * Linear scan over values(); the first equal code wins, which is enough because each code in
	 * this enum is distinct, and the Reserved default covers every unlisted value.
	 */
	public static FeederModuleStatus fromCode(int code){
		FeederModuleStatus ret = Reserved;
		
		for(FeederModuleStatus enumerated : FeederModuleStatus.values()){
			if(enumerated.code == code) {
				ret = enumerated;
				break;
			}
		}
		
		return ret;
	}
}
