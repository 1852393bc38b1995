package com.qualelia.ebds.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.qualelia.ebds.api.event.ConnectedEvent;

import org.junit.jupiter.api.Test;

/**
 * An Acceptor opened on one end of a socat pseudo-terminal pair polls; the library's own framing
 * class reads the polls back on the other end.
 */
class AcceptorSerialTest {

	@Test
	void openedAcceptorPollsWithWellFormedOmnibusFrames() throws Exception {
		Path dir = Files.createTempDirectory("ebds");
		Process socat = pair(dir);
		Acceptor acceptor = new Acceptor();
		EBDS_SerialPort deviceEnd = new EBDS_SerialPort(new Acceptor());
		try {
			deviceEnd.openPort(dir.resolve("device").toString());
			acceptor.open(dir.resolve("host").toString());

			// receive() checks STX, length, ETX and checksum itself.
			byte[] poll = receiveWithin(deviceEnd, 3000);
			assertEquals(8, poll.length);
			assertEquals(0x10, poll[2] & 0x70); // omnibus command
			assertEquals(0x00, poll[3]); // no notes enabled before connecting
			assertEquals(0x10, poll[4]); // escrow mode
		} finally {
			acceptor.close();
			deviceEnd.close();
			socat.destroy();
			socat.waitFor();
		}
	}

	@Test
	void aStackAskedForWhileTheDeviceIsSilentIsSentOnceItsPollIsGivenUp() throws Exception {
		Path dir = Files.createTempDirectory("ebds");
		Process socat = pair(dir);
		Acceptor acceptor = new Acceptor();
		EBDS_SerialPort deviceEnd = new EBDS_SerialPort(new Acceptor());
		try {
			deviceEnd.openPort(dir.resolve("device").toString());
			acceptor.open(dir.resolve("host").toString());
			connect(acceptor, deviceEnd);

			// The device stops answering: the poll is sent ten times, then given up.
			byte[] poll = receiveWithin(deviceEnd, 3000), next = poll;
			acceptor.escrowStack();
			for (long end = System.currentTimeMillis() + 6000; Arrays.equals(next, poll) && System.currentTimeMillis() < end;)
				next = receiveWithin(deviceEnd, 3000);
			assertEquals(0x20, next[4] & 0x20); // data1: stack the escrowed document
		} finally {
			acceptor.close();
			deviceEnd.close();
			socat.destroy();
			socat.waitFor();
		}
	}

	@Test
	void theThreadThatDeliversAnEventEndsOnceItIsDelivered() throws Exception {
		Path dir = Files.createTempDirectory("ebds");
		Process socat = pair(dir);
		Acceptor acceptor = new Acceptor();
		EBDS_SerialPort deviceEnd = new EBDS_SerialPort(new Acceptor());
		CompletableFuture<Thread> delivering = new CompletableFuture<>();
		acceptor.addAcceptorEventListener(evt -> {
			if (evt instanceof ConnectedEvent)
				delivering.complete(Thread.currentThread());
		});
		try {
			deviceEnd.openPort(dir.resolve("device").toString());
			acceptor.open(dir.resolve("host").toString());
			connect(acceptor, deviceEnd);

			Thread thread = delivering.get(5, TimeUnit.SECONDS);
			thread.join(2000);
			assertFalse(thread.isAlive());
		} finally {
			acceptor.close();
			deviceEnd.close();
			socat.destroy();
			socat.waitFor();
		}
	}

	/** A socat pseudo-terminal pair linked as dir/host and dir/device. */
	private static Process pair(Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
		String host = dir.resolve("host").toString(), device = dir.resolve("device").toString();
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + device)
				.redirectErrorStream(true).start();
		for (int i = 0; i < 50 && !(new File(host).exists() && new File(device).exists()); i++)
			Thread.sleep(100);
		return socat;
	}

	/** Answers every frame as an idling model 'P' acceptor until the acceptor is connected. */
	private static void connect(Acceptor acceptor, EBDS_SerialPort deviceEnd) throws Exception {
		while (!acceptor.getConnected()) {
			byte[] command = receiveWithin(deviceEnd, 3000);
			byte[] reply = { 0x02, 0x0B, (byte) (0x20 | (command[2] & 0x01)), 0x01, 0x10, 0x00, 0x00, 'P', 0x01, 0x03, 0x00 };
			for (int i = 1; i < 9; i++)
				reply[10] ^= reply[i];
			deviceEnd.send(reply);
			Thread.sleep(50);
		}
	}

	private static byte[] receiveWithin(EBDS_SerialPort port, long ms) throws Exception {
		long start = System.currentTimeMillis();
		while (true) {
			try {
				return port.receive();
			} catch (com.qualelia.ebds.api.util.SerialReadTimeout e) {
				if (System.currentTimeMillis() - start > ms)
					throw e;
			}
		}
	}
}
