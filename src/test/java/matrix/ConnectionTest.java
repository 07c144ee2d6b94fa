/*
 * Tests Connection over a loopback socket pair that is built fresh before each test and closed
 * after it. One test checks that an unknown message type code is refused. The other checks that
 * real-time messages queued behind a large one collapse, so that only the newest value per tag
 * reaches the reader.
 */
package matrix;

import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import matrix.vrml.MFFloat;
import matrix.vrml.SFInt32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {
	Socket sender, receiver;

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// connection. The 8192-byte buffers are far smaller than the 4 MB message the queue test
		// sends.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		listener.setReceiveBufferSize(8192);
		sender = new Socket("127.0.0.1", listener.getLocalPort());
		sender.setSendBufferSize(8192);
		receiver = listener.accept();
		// Five seconds, so a message that never comes fails the test instead of hanging it.
		receiver.setSoTimeout(5000);
		listener.close();
	}

	@After
	public void close() throws Exception {
		sender.close();
		receiver.close();
	}

	@Test(expected = UnknownMessageException.class)
	public void unknownMessageTypeIsRefused() throws Exception {
		// Only this int is written, so getMessage refuses its type code before it reads anything
		// further.
		new DataOutputStream(sender.getOutputStream()).writeInt(3);
		new Connection(receiver).getMessage();
	}

	/**
	 * A message far larger than the socket buffers holds the sender thread, so the ones after it
	 * stay queued until the receiver reads.
	 */
	@Test
	public void queuedRealTimeValuesKeepOnlyTheNewest() throws Exception {
		Connection out = new Connection(sender);
		// 1 << 20 floats is 1,048,576 values, about 4 MB, so the writer stays busy while the next
		// four messages wait in the queue.
		out.sendMessage(new RealTimeMessage("big", new MFFloat(new float[1 << 20]), true));
		out.sendMessage(new RealTimeMessage("pos", new SFInt32(1), true));
		out.sendMessage(new RealTimeMessage("pos", new SFInt32(2), true));
		out.sendMessage(new RealTimeMessage("other", new SFInt32(9), true));
		out.sendMessage(new RealTimeMessage("pos", new SFInt32(3), true));

		// Nothing is read until all five sends are queued.
		Connection in = new Connection(receiver);
		assertEquals("big", ((RealTimeMessage) in.getMessage()).tag);
		// Values 1 and 2 of pos never arrive, and other comes before the surviving pos.
		RealTimeMessage m = (RealTimeMessage) in.getMessage();
		assertEquals("other", m.tag);
		assertEquals(9, ((SFInt32) m.data).value);
		m = (RealTimeMessage) in.getMessage();
		assertEquals("pos", m.tag);
		assertEquals(3, ((SFInt32) m.data).value);
		out.close();
		in.close();
	}
}
