/*
 * Carries a VRML field value under a string tag, with an echo flag. Its wire form is the UTF tag,
 * the boolean echo, then the field through FieldOutputStream. Connection queues these and keeps
 * only the newest per tag and field type.
 */
package matrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import matrix.vrml.Field;
import matrix.vrml.FieldInputStream;
import matrix.vrml.FieldOutputStream;

public class RealTimeMessage extends Message {
/**
 * The type int Connection writes before the body and dispatches on when reading.
 */
public static final int TYPE = 2;

public String tag = null;
public Field data = null;
public boolean echo = true;

	public RealTimeMessage() {}

	public RealTimeMessage(InputStream s) throws IOException {
		read(s);
	}

	public RealTimeMessage(String tag, Field data, boolean echo) {
		this.tag = tag;
		this.data = data;
		this.echo = echo;
	}

	public int getType() {
		return TYPE;
	}

	public synchronized void read(InputStream s) throws IOException {
		FieldInputStream in = new FieldInputStream(s);
		
		tag = in.readUTF();
		echo = in.readBoolean();
		data = in.readField();
	}

	public String toString() {
		return tag + " " + echo + " " + data;
	}

	public synchronized void write(OutputStream s) throws IOException {
		if (data == null)
			throw new IOException("No data in RTMessage");
		// Both checks run before anything is written, so no partial message reaches the stream.
		if (tag == null)
			throw new IOException("No tag in RTMessage");

		FieldOutputStream out = new FieldOutputStream(s);

		out.writeUTF(tag);
		out.writeBoolean(echo);
		out.writeField(data);
	}
}
