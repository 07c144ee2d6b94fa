/*
 * Holds an ordered, growable list of fields, which may include nested arrays and nulls. It is
 * written as an int count followed by each element tagged through FieldOutputStream.writeField,
 * and the stream constructor reverses this with FieldInputStream.readField.
 */
package matrix.vrml;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class FieldArray extends Field {

	Vector data;

	public FieldArray(InputStream in) throws IOException {

		super();

		FieldInputStream pin = new FieldInputStream(in);
		int size = pin.readInt();
		// A negative count is rejected before any element is read, and a zero count yields an
		// empty array.
		if (size < 0)
			throw new IOException("Invalid field count: " + size);
		this.data = new Vector();

		for (int i = 0; i < size; i++)
			this.data.addElement(pin.readField());

	}

	public FieldArray(Field f[]) {

		super();

		this.data = new Vector(f.length);
		for (int i = 0; i < f.length; i++)
			this.data.addElement(f[i]);

	}

	public FieldArray() {

		super();

		this.data = new Vector();

	}

	public void addField(Field f) {

		this.data.addElement(f);

	}

	public Field fieldAt(int i) {
		return (Field) this.data.elementAt(i);
	}

	public byte getType() {
		return FIELDARRAY;
	}

	public void set(Field f) throws InvalidFieldException {
		if (f.getType() != FIELDARRAY)
			throw new InvalidFieldException("Data not FieldArray field");
		else {
			// Vector.clone is shallow, so both arrays then share the same element objects.
			this.data = (Vector) ((FieldArray) f).data.clone();
		}
	}

	public int size() {
		return this.data.size();
	}

	public void write(DataOutputStream out) throws IOException {

		FieldOutputStream pout = new FieldOutputStream(out);
		pout.writeInt(data.size());

		int i;
		for (i = 0; i < this.data.size(); i++)
			pout.writeField((Field) this.data.elementAt(i));

	}

	/**
	 * Returns a new array on each call, so rearranging it does not affect this list; the elements
	 * themselves are shared.
	 */
	public Field[] copyInto() {

		Field[] f = new Field[this.data.size()];

		this.data.copyInto(f);

		return f;
	}

}
