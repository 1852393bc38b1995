package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.ConnectionType;
import com.valvoria.envoy.cashdrv.def.ProtocolType;
import com.valvoria.envoy.comm.common.IUSBDevice;

/**
 * Always built with ConnectionType.USB; the device stays null until set.
 */
public class USBConnectionConfig extends ConnectionConfig {
	private static final long serialVersionUID = -7224226041824904513L;
	
	// specific parameters for USB connections
	private IUSBDevice device;
	
	/**
	 * Create a new USBConnectionConfig instance.
	 * 
	 * @param protocolType Serial protocol type
	 */
	public USBConnectionConfig( ProtocolType protocolType ) {
		super(protocolType, ConnectionType.USB);
	}

	public IUSBDevice getDevice() {
		return device;
	}
	
	public void setDevice( IUSBDevice device ) {
		this.device = device;
	}
}
