package com.qualelia.ebds.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.State;

import org.junit.jupiter.api.Test;

class EbdsFramingTest {

	/** A transport whose read buffer is filled directly, as serialEvent would. */
	private static EBDS_SerialPort transportHolding(byte[] bytes) {
		EBDS_SerialPort port = new EBDS_SerialPort(new Acceptor());
		System.arraycopy(bytes, 0, port._buffer, 0, bytes.length);
		port._iWrite = bytes.length;
		return port;
	}

	@Test
	void receiveChecksTheXorChecksum() throws Exception {
		// Idling, cash box attached, model 'P': checksum is the XOR of length through data5.
		byte[] reply = { 0x02, 0x0B, 0x20, 0x01, 0x10, 0x00, 0x00, 0x50, 0x01, 0x03, 0x00 };
		byte sum = 0;
		for (int i = 1; i < 9; i++)
			sum ^= reply[i];
		reply[10] = sum;
		assertArrayEquals(reply, transportHolding(reply).receive());

		reply[10] ^= 0x01;
		AcceptorException ex = assertThrows(AcceptorException.class, () -> transportHolding(reply).receive());
		assertEquals(true, ex.getCause().getMessage().contains("Bad Checksum"));
	}

	@Test
	void escrowReplyWithNoteIndexGivesTheBillOfTheModelsTable() throws Exception {
		Acceptor acceptor = new Acceptor();
		// Escrow (data0 0x04), cash box attached, note index 3 in data2 bits 3-5, model 'P' (USD 1, 2, 5, 10, 20).
		byte[] reply = { 0x02, 0x0B, 0x20, 0x04, 0x10, 0x18, 0x00, 'P', 0x01, 0x03, 0x00 };
		acceptor.processReply(reply);
		assertEquals(State.Escrow, acceptor.getDeviceState());
		assertEquals(5.0, acceptor.getBill().getValue());
		assertEquals("USD", acceptor.getBill().getCountry());
	}
}
