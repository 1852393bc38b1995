/*
 * Holds what is known about one connected machine: its type, firmware version, extra hardware
 * modules and an access code. The type is fixed at construction, while the other values are filled
 * in later through setters. The firmware version and module list are the inputs that command rules
 * check to pick a command class.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.MachineTypeId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MachineConfig implements Serializable {
	private static final long serialVersionUID = 3358826643583934594L;

	private final MachineTypeId machineTypeId;
	
	private VersionNumber firmwareVersion;
	
	/**
	 * Starts empty and is never replaced, so getAdditionalModules always returns this same list.
	 */
	private final List<HwModule> additionalModules = new ArrayList<HwModule>();
	
	private String accessCode;
	
	public MachineConfig( MachineTypeId machineTypeId ) {
		this.machineTypeId = machineTypeId;
	}

	public MachineTypeId getMachineTypeId() {
		return machineTypeId;
	}

	public VersionNumber getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(VersionNumber firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	
	public void addAdditionalModule( HwModule module ) {
		// contains relies on HwModule.equals, so a second module with the same type id is silently
		// ignored.
		if ( !additionalModules.contains(module) ) {
			additionalModules.add(module);
		}
	}

	/**
	 * Returns the internal list itself, so anything added through it skips the duplicate check in
	 * addAdditionalModule.
	 */
	public List<HwModule> getAdditionalModules() {
		return additionalModules;
	}
	
	public String getAccessCode() {
		return accessCode;
	}
	
	public void setAccessCode( String accessCode ) {
		this.accessCode = accessCode;
	}
}
