package com.syrolor.ihos.core.ui.engine;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.engine.IHosModule;

public class ExceptionServiceImplTest {

	/**
	 * A loopback server that takes each request and closes without an answer: the client sees a
	 * network failure (098) and requeues the reports.
	 */
	@Test
	public void reportToUnreachableServerIsRetriedThenDroppedAfterThirdTry() throws Exception {
		AtomicInteger tries = new AtomicInteger();
		// Port 0 picks any free port, and binding to loopback keeps the test on this machine.
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						readRequest(s.getInputStream());
						tries.incrementAndGet();
					} catch (IOException e) {
						// closed
					}
				}
			});
			// Daemon, so the accept loop cannot keep the JVM alive if closing the socket does not
			// end it.
			t.setDaemon(true);
			t.start();
			RemoteConfiger.iHosWeb = "http://127.0.0.1:" + server.getLocalPort() + "/";

			ExceptionServiceImpl service = new ExceptionServiceImpl();
			service.report("agent1", IHosModule.CORE, new Exception("boom"));
			// Four commits against three expected tries: the report is gone after its third failed
			// send, so the fourth commit sends nothing.
			for (int i = 0; i < 4; i++) {
				service.commit();
			}
		}
		assertEquals(3, tries.get());
	}

	private static void readRequest(InputStream in) throws IOException {
		int length = 0;
		// Headers end at the first blank line. The body is then read by Content-Length, so the
		// socket closes only after the whole request is in.
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			if (line.toLowerCase().startsWith("content-length:")) {
				// 15 is the length of "content-length:".
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		in.readNBytes(length);
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		// End of stream also ends the line, so a client that closes early gives an empty line and
		// ends the header loop. CR is dropped so CRLF lines compare as plain text.
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
