package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.ConnectionType;
import com.valvoria.envoy.cashdrv.def.ProtocolType;

import java.io.Serializable;

/**
 * Base of the RS232, TCP and USB configurations; the two mandatory values are fixed at
 * construction and never change, and neither is checked for null.
 */
public class ConnectionConfig implements Serializable {
	private static final long serialVersionUID = 8241747801826545615L;
	
	// mandatory parameters
	private final ProtocolType protocolType;
	
	private final ConnectionType connectionType;
	
	/**
	 * Create a new ConnectionConfig instance.
	 * 
	 * @param protocolType Serial protocol type
	 * @param connectionType Physical connection type
	 */
	public ConnectionConfig( ProtocolType protocolType, ConnectionType connectionType ) {
		this.protocolType = protocolType;
		this.connectionType = connectionType;
	}

	public ProtocolType getProtocolType() {
		return protocolType;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}	
}
