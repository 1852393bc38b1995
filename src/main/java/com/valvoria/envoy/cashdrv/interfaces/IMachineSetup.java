package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.VersionNumber;

import java.util.List;

/*
 * Interface to be implemented by any machine setup
 * To be used to simplify managing of the Machine information available to commands.
 */
public interface IMachineSetup {
	public void setFirmwareVersion(VersionNumber firmware);
	public VersionNumber getFirmwareVersion();
	List<HwModule> getAdditionalModules();
}
