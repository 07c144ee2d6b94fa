/*
 * Holds a list of ints in the public array values and writes it as an int count followed by each
 * value in four bytes; three ints, for example, take 4 + 12 = 16 bytes.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFInt32 extends Field{

	public  int[] values;
	
	public MFInt32(int[] value) {
	    setValue(value);
	}
	
	public MFInt32(MFInt32 mfint32) {
	    setValue(mfint32.values);
	}
	
	public MFInt32(DataInputStream in) throws IOException {
	    int length = in.readInt();
	    // A negative count is refused before any value is read, and zero yields an empty array.
	    if (length < 0) {
	        throw new IOException("Invalid length: " + length);
	    }
	    Vector read = new Vector();
	    for (int i = 0; i < length; i++) {
	        read.addElement(new Integer(in.readInt()));
	    }
	    int[] tmp = new int[read.size()];
	    for (int i = 0; i < tmp.length; i++) {
	        tmp[i] = ((Integer) read.elementAt(i)).intValue();
	    }
	    setValue(tmp);
	}
	
	public void set1Value(int index, int value) {
	    this.values[index] = value;
	}
	
	public byte getType() {
	    return Field.MFINT32;
	}
	
	/**
	 * After this call the field does not share storage with the argument.
	 */
	public void setValue(int[] values) {
	    this.values = new int[values.length];
	    for(int i = 0; i < this.values.length; i++) {
	        this.values[i] = values[i];
	    }
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] getValue() {
	    return values;
	}

	public int get1Value(int i) {
	    return values[i];
	}           

	/**
	 * Copying through setValue leaves the two fields independent of each other.
	 */
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFINT32) {
			setValue(((MFInt32)f).values);
		} else {
			throw new InvalidFieldException("Data not MFInt32 field");
		}
	}
	
	public void write(DataOutputStream out) throws IOException {
	    out.writeInt(this.values.length);
	    for (int i = 0; i < values.length; i++) {
	        out.writeInt(values[i]);
	    }
	}
}
