/*
 * Describes an RS232 link to a machine: the connection type is always fixed to RS232, and the
 * caller supplies the protocol. Port name, baud rate, parity and stop bit start as null and are
 * set afterwards. Only the port name is checked; the other setters store whatever they receive,
 * including null.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.BaudRate;
import com.valvoria.envoy.cashdrv.def.ConnectionType;
import com.valvoria.envoy.cashdrv.def.Parity;
import com.valvoria.envoy.cashdrv.def.ProtocolType;
import com.valvoria.envoy.cashdrv.def.StopBit;

public class SerialConnectionConfig extends ConnectionConfig {
	private static final long serialVersionUID = 734453664374030682L;
	
	// specific parameters for RS232 connections
	private String com;
	
	private BaudRate baudrate;
	
	private Parity parityBit;
		
	private StopBit stopBit;
	
	/**
	 * Create a new SerialConnectionConfig instance.
	 * 
	 * @param protocolType Serial protocol type
	 */
	public SerialConnectionConfig( ProtocolType protocolType ) {
		// The connection type is not a parameter, so every instance reports RS232.
		super(protocolType, ConnectionType.RS232);
	}

	public String getCom() {
		return this.com;
	}

	public void setCom(String com) {
		// Null and "" are both rejected; a name made only of spaces still passes.
		if ( com != null && !"".equals(com) ) {
			this.com = com;
		}
		else {
			throw new IllegalArgumentException("COM name is mandatory");
		}
	}

	/**
	 * Returns the value stored by setBaudrate, or null if it was never called.
	 */
	public BaudRate getBoudrate() {
		return this.baudrate;
	}

	public void setBaudrate(BaudRate baudrate) {
		this.baudrate = baudrate;
	}

	public Parity getParityBit() {
		return this.parityBit;
	}

	public void setParityBit(Parity parityBit) {
		this.parityBit = parityBit;
	}

	public StopBit getStopBit() {
		return this.stopBit;
	}

	public void setStopBit(StopBit stopBit) {
		this.stopBit = stopBit;
	}	
}
