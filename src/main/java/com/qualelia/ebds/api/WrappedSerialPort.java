/*
 * Wraps a jssc serial port: openPort configures it and registers this object as listener, and each
 * receive event appends incoming bytes to a 256-byte linear buffer that subclasses read from
 * _iRead up to _iWrite. flushInputStream rewinds both indices to empty the buffer; bytes arriving
 * while it is full are dropped until then.
 */
package com.qualelia.ebds.api;

import com.qualelia.ebds.api.pub.AcceptorException;

import java.io.IOException;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class WrappedSerialPort implements SerialPortEventListener {

	private SerialPort _serialPort;
	protected String _strPortName = "";

	/**
	 * Not circular: reads and writes only move forward, so space is reclaimed only by
	 * flushInputStream.
	 */
	protected byte[] _buffer;
	protected int _iRead, _iWrite;

	public WrappedSerialPort() {
		super();

		_serialPort = null;
		_buffer = new byte[256];
		_iRead = 0;
		_iWrite = 0;
	}


	public boolean isOpen() {
		return _serialPort != null && _serialPort.isOpened();
	}

	public static String[] listPorts() {
		return SerialPortList.getPortNames();
	}

	public boolean openPort(String portName) throws AcceptorException {
		_strPortName = portName;
		_serialPort = new SerialPort(portName);

		try {
			_serialPort.openPort();
			// 9600 baud, 7 data bits, 1 stop bit, even parity in jssc's parameter order.
			_serialPort.setParams(9600, 7, 1, 2);
			_serialPort.addEventListener(this);
		} catch (SerialPortException ex) {
			throw new AcceptorException("Serial Port Exception: '"+ ex.getExceptionType() +"' Details: "+ ex.getMessage());
		}
		return true;
	}

	public void close() {
		// Close errors are ignored; the port object is kept, so isOpen then reports false.
		if (_serialPort != null) {
			try {
				_serialPort.removeEventListener();
				_serialPort.closePort();
			}
			catch (SerialPortException spEx) {
			}
		}
	}

	public synchronized void send(byte[] data) throws IOException {
			try {
				_serialPort.writeBytes(data);
		} catch (SerialPortException ex) {
			throw new IOException("Serial Port Exception detected during Send operation.", ex);
		}
	}

	protected void flushInputStream() {
		_iRead = 0;
		_iWrite = 0;
	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		switch (event.getEventType()) {
			case SerialPortEvent.RXCHAR:
				try {
					if (_serialPort.getInputBufferBytesCount() > 0) {
						byte[] arrRead = _serialPort.readBytes();
						if (arrRead != null) {
							// Example: with _iWrite at 250 and 10 bytes arriving, count is 6 and
							// the last 4 bytes are lost.
							int available = _buffer.length - _iWrite;
							int count = Math.min(arrRead.length, Math.max(available, 0));
							if (count > 0) {
								System.arraycopy(arrRead, 0, _buffer, _iWrite, count);
								_iWrite += count;
							}
						}
					}
				} catch (SerialPortException ex) {
					// A read error discards everything buffered so a partial frame is not parsed.
					flushInputStream();
				}
				break;
		}
	}
}
