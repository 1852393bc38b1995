/*
 * Describes a TCP/IP link to a machine, with the protocol fixed to SIMPLIFIED and the connection
 * type fixed to TCP. Host and port are set after construction and checked by their setters. SSL is
 * always reported as not used.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.ConnectionType;
import com.valvoria.envoy.cashdrv.def.ProtocolType;

public class TcpConnectionConfig extends ConnectionConfig {
	private static final long serialVersionUID = -667604265657439409L;
	
	// specific parameters for TCP/IP connections
	private String host;
	
	/**
	 * Stays 0 until setSocketPort is called, and the setter never accepts 0.
	 */
	private int socketPort;
	 
	/**
	 * Create a new TcpConnectionConfig instance.
	 */
	public TcpConnectionConfig() {
		super( ProtocolType.SIMPLIFIED, ConnectionType.TCP);
	}
		
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		// Null and "" are rejected; the value is not otherwise checked as a host name or address.
		if ( host != null && !"".equals(host) ) {
			this.host = host;
		}
		else {
			throw new IllegalArgumentException("Host name/address is mandatory");
		}
	}

	public int getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(int socketPort) {
		// Only the lower bound is checked, so for example 0 and -1 throw and 8080 is stored.
		if ( socketPort > 0 ) {
			this.socketPort = socketPort;
		}
		else {
			throw new IllegalArgumentException("Socket port must be a positive value");
		}
	}
	
	/**
	 * Return true if SSL is used.
	 * 
	 * @return false
	 */
	public boolean getUseSSL() {
		return false;
	}
}
