/*
 * Command message carrying an int command code and two strings. After the type int that Connection
 * writes, its wire form is the command int, then name and arg as UTF strings. read and write are
 * synchronized on the message, so filling it and sending it do not overlap.
 */
package matrix;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* Control messages from server to clients and vise versa
*/

public class ControlMessage extends Message {
public static final int LOGIN	  = 100;
public static final int LOGOUT	= 150;
public static final int OBJADD  = 200;
public static final int OBJDEL  = 210;
public static final int ROOM    = 400;
public static final int UPDATE	= 600;
public static final int MSG			= 700;
public static final int WHOIS		= 800;
public static final int ERROR   = 900;

/**
 * Connection writes this value first and its getMessage dispatches on it, so it has to differ from
 * RealTimeMessage.TYPE.
 */
public static final int TYPE = 1;

public int command;
public String name;
public String arg;

	public ControlMessage() {
	}

	public ControlMessage(int command, String name, String arg) {
		this.command = command;
		this.name = name;
		this.arg = arg;
	}

	public ControlMessage(InputStream s) throws IOException {
		read(s);
	}

	public int getType() {
		return TYPE;
	}

	public synchronized void read(InputStream s) throws IOException {
		DataInputStream in = new DataInputStream(s);

		command = in.readInt();
		name = in.readUTF();
		arg = in.readUTF();
	}

	public String toString() {
		return command + " " + name + " " + arg;
	}

	public synchronized void write(OutputStream s)  throws IOException {
		// Checked before any byte is written, because writeUTF cannot take null and a half-written
		// message would break the stream.
		if (name == null || arg == null)
			throw new IOException("Data items are null");

		DataOutputStream out = new DataOutputStream(s);

		out.writeInt(command);
		out.writeUTF(name);
		out.writeUTF(arg);
	}
}
