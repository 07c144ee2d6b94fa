/*
 * Wraps one socket in buffered data streams and exchanges typed messages over it. getMessage reads
 * an int type and then builds a ControlMessage or RealTimeMessage from the rest of the stream.
 * sendMessage writes control messages at once, while other messages go to the inner MessageBuffer,
 * whose thread sends them in order and keeps only the newest queued message per tag and field
 * type. open, directly or through a constructor, must run before sending or reading, and close
 * stops the sender thread and drops the streams. Reads lock the input stream and writes lock the
 * output stream, so whole messages never interleave.
 */
package matrix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
*	Message- Verbindung mit Puffer und Ausgabethread
*/
public class Connection {
private Socket ConSocket = null;
private DataInputStream in;
private DataOutputStream out;
private boolean alive;
/**
 * Size in bytes of both stream buffers; the constructors that take a size set it before open, so
 * it applies to the streams.
 */
private int buffer = 2048;
/**
 * Created by each open and stopped and cleared by close, so one sender thread belongs to each open
 * socket.
 */
private MessageBuffer msgBuffer;

	public Connection() {
		alive = false;
	}


	public Connection(int buffersize) {
		buffer = buffersize;
		alive = false;
	}

	public Connection(String host, int port) throws IOException {
		open(host, port);
	}

	public Connection(String host, int port, int buffersize) 
			throws IOException {
		buffer = buffersize;
		open(host, port);
	}

	public Connection(Socket s) throws IOException {
		open(s);
	}

	public Connection(Socket s, int buffersize) throws IOException {
		buffer = buffersize;
		open(s);
	}


	public void close() {
		if (msgBuffer != null)
			msgBuffer.stop();
		msgBuffer = null;
		alive = false;

		try {
			if (ConSocket != null) {
				in.close();
				out.close();
				ConSocket.close();
			}
		} catch (IOException e) {}
		
		in = null;
		out = null;
		ConSocket = null;
	}

	public InetAddress getInetAddress() {
		if (isAlive())
			return ConSocket.getInetAddress();
		 else
			return null;
	}

	public Message getMessage() throws IOException {
		Message m;

		// Locking the stream keeps the type int and the message body it selects together when
		// several threads read.
		synchronized (in) {
			int type = in.readInt();
			switch (type) {
				case ControlMessage.TYPE :
					m = new ControlMessage(in);
					break;

				case RealTimeMessage.TYPE :
					m = new RealTimeMessage(in);
					break;
					
				default :
					throw new UnknownMessageException("unknown message type " + type);
			}
		}
		
		return m;
	}

	public int getPort() {
		if (isAlive())
			return ConSocket.getPort();
		else
			return -1;
	}

	public boolean isAlive() {
		return alive;
	}

	public void open(String host, int port) throws IOException {
		open(new Socket(host, port));
	}

	public void open(Socket s) throws IOException {
		// Closing first stops the old sender thread and closes the old socket when a connection is
		// reopened.
		close();

		ConSocket = s;
		in = new DataInputStream(new BufferedInputStream(ConSocket.getInputStream(), buffer));
		out = new DataOutputStream(new BufferedOutputStream(ConSocket.getOutputStream(), buffer));
		alive = true;
		msgBuffer = new MessageBuffer();
	}


	/**
	 * Control messages skip the queue, so they can reach the peer before real-time messages that
	 * are still waiting.
	 */
	public void sendMessage(Message m) throws IOException {
		// real time messages are filtered for the last value only
		if (m.getType() == ControlMessage.TYPE) 
		   sendRawMessage(m);
		else
		   msgBuffer.put(m);
	}

/**
* write data to stream
*/
	protected void sendRawMessage(Message m) throws IOException {
		// The lock keeps the sender thread and a caller sending a control message from mixing
		// their bytes; flush pushes each message out despite the buffer.
		synchronized (out) {
			out.writeInt(m.getType());
			m.write(out);
			out.flush();
		}
	}

/**
* buffer and filter (real time) messages
*/
	private class MessageBuffer implements Runnable {
		private Vector buffer = new Vector(10, 10);
		private Thread runner;

		MessageBuffer() {
			runner = new Thread(this, "msgBuffer");
			runner.start();
		}

		/**
		* put a real time message into the buffer and (if required) remove
		* old messages with the same routing information	
		* @param m RealTimeMessage
		*/
		public void put(Message m) {
			RealTimeMessage n, o;

			synchronized (buffer) {
				if (!buffer.isEmpty()) {
					for (Enumeration e = buffer.elements(); e.hasMoreElements();) {
						n = (RealTimeMessage) e.nextElement();
						o = (RealTimeMessage) m;
						// Example: the queue holds tag "pos" with a field of some type; a new
						// "pos" message with the same field type removes it and is appended at the
						// end.
						if (n.tag.equals(o.tag) && n.data.getType() == o.data.getType()) {
								buffer.removeElement(n);
								// Each put removes a match before appending, so at most one queued
								// entry exists per tag and field type.
								break;
							}
					}
				}
				buffer.addElement(m);
				// Wakes the sender thread if it is waiting in run.
				buffer.notify();
			}
		}

		/**
		* send the buffer content
		*/
		public void run() {
			Message msg;
			 
			// stop clears runner, so after the next wake-up this test fails and the thread ends.
			while (Thread.currentThread() == runner) {
				try {
					if (!buffer.isEmpty()) {
						synchronized (buffer) {
							msg = (Message) buffer.firstElement();
							buffer.removeElementAt(0);
						}
						// Sending outside the buffer lock lets put keep queueing while a slow
						// write is in progress.
						sendRawMessage(msg);
					} else {
						synchronized (buffer) {
							// checked again under the lock, so a put() or stop() since the tests
							// above is not missed
							if (buffer.isEmpty() && Thread.currentThread() == runner)
								buffer.wait();
						}
					}
				} catch (InterruptedException e) {
				} catch (Exception e) {
				System.out.println("msgBuffer Error "+e);
				}
			}
		}
		
		public void stop() {
			// runner is cleared before the notify so the woken loop sees it and exits.
			runner = null;
			synchronized (buffer) {
				buffer.notify();
			}
		}
	}
}
