/*
 * Holds the setup values of one machine as an IMachineSetup: a machine type fixed at construction,
 * plus a firmware version, access code, two cassette marker characters, several counts and a list
 * of extra hardware modules. Every value except the type and the module list can be replaced
 * through a setter, and only the access code is checked before it is stored.
 */
package com.valvoria.envoy.cashdrv.machine;

import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.VersionNumber;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;

import java.util.ArrayList;
import java.util.List;

public class MachineCMSetup implements IMachineSetup {

	private final MachineTypeId machineTypeId;
	private VersionNumber firmwareVersion;
	private final List<HwModule> additionalModules = new ArrayList<HwModule>();
	private String accessCode;
	/**
	 * Defaults used until a setter replaces them; cassettesNumberProto starts at 0, and
	 * firmwareVersion and accessCode start as null.
	 */
	private int modulesNumberExtStatus = 0x4;
	private char switchedOffCassetteId = 'Z';
	private char notPresentCassetteId = 'X';
	private int bankChannelsGroupsNumber = 0x1;
	private int cassettesNumberProto;
	private int maxBundleNumber = 200;

	public MachineCMSetup(MachineTypeId machineTypeId) {
		super();
		this.machineTypeId = machineTypeId;
	}

	public MachineTypeId getMachineTypeId() {
		return machineTypeId;
	}

	/**
	 * Null is accepted and clears the code; any other string must be exactly 6 characters, so
	 * "12345" throws IllegalArgumentException and the previous code stays in place.
	 */
	public void setAccessCode(String accessCode) {
		if(accessCode != null && accessCode.length()!=6)
			throw new IllegalArgumentException("Access code must be 6-chars long");
		this.accessCode = accessCode;
	}
	public String getAccessCode() {
		return accessCode;
	}

	@Override
	public void setFirmwareVersion(VersionNumber firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public VersionNumber getFirmwareVersion() {
		return firmwareVersion;
	}

	public char getSwitchedOffCassetteId() {
		return switchedOffCassetteId;
	}

	public void setSwitchedOffCassetteId(char switchedOffCassetteId) {
		this.switchedOffCassetteId = switchedOffCassetteId;
	}

	public char getNotPresentCassetteId() {
		return notPresentCassetteId;
	}

	public void setNotPresentCassetteId(char notPresentCassetteId) {
		this.notPresentCassetteId = notPresentCassetteId;
	}

	@Override
	public List<HwModule> getAdditionalModules() {
		return additionalModules;
	}

	public int getModulesNumberExtStatus() {
		return modulesNumberExtStatus;
	}

	public void setModulesNumberExtStatus(int modulesNumberExtStatus) {
		this.modulesNumberExtStatus = modulesNumberExtStatus;
	}

	public int getBankChannelsGroupsNumber() {
		return bankChannelsGroupsNumber;
	}

	public void setBankChannelsGroupsNumber(int bankChannelsGroupsNumber) {
		this.bankChannelsGroupsNumber = bankChannelsGroupsNumber;
	}

	public int getCassettesNumberProto() {
		return this.cassettesNumberProto;
	}

	public void setCassettesNumberProto(int cassettesNumberProto) {
		this.cassettesNumberProto = cassettesNumberProto;
	}

	public int getMaxBundleNumer() {
		return maxBundleNumber;
	}

	/**
	 * Stores the value without any range check, unlike setAccessCode.
	 */
	public void setMaxBundleNumer(int maxBundleNumer) {
		this.maxBundleNumber = maxBundleNumer;
	}
}
