/*
 * Holds a list of strings in the public array strings, written as an int count followed by each
 * string in writeUTF form: a two-byte length, then modified UTF-8 bytes.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFString extends Field{

	public String[] strings;
	
	public MFString(String[] values) {
	    setValue(values);
	}
	
	public MFString(MFString mfstring) {
	    setValue(mfstring.getValue());
	}
	
	public MFString(DataInputStream in) throws IOException {
	    int length = in.readInt();
	    if (length < 0) {
	        throw new IOException("Invalid length: " + length);
	    }
	    Vector tmp = new Vector();
	    for (int i = 0; i < length; i++) {
	        tmp.addElement(in.readUTF());
	    }
	    strings = new String[tmp.size()];
	    tmp.copyInto(strings);
	}
	
	public byte getType() {
	    return Field.MFSTRING;
	}

	public void set1Value(int index, String value) {
	    strings[index] = value;
	}
	
	public String get1Value(int i) {
	    return strings[i];
	}
	
	/**
	 * Copies the array of references into a new one; the strings themselves are shared, and
	 * strings are immutable.
	 */
	public void setValue(String[] strings) {
	    this.strings = new String[strings.length];
	    for (int i = 0; i < this.strings.length; i++) {
	        this.strings[i] = strings[i];
	    }
	}
	
	public String[] getValue() {
	    return strings;
	}
	
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFSTRING) {
			setValue(((MFString)f).getValue());
		} else {
			throw new InvalidFieldException("Data not MFString field");
		}
	}
	
	public void write(DataOutputStream out) throws IOException {
	    out.writeInt(strings.length);
	    for (int i = 0; i < strings.length; i++) {
	        // writeUTF throws UTFDataFormatException for a string whose encoding exceeds 65535
	        // bytes, and it fails on a null element.
	        out.writeUTF(strings[i]);
	    }
	}
}
