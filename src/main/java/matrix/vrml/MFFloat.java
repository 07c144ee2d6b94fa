/*
 * Holds a list of floats in the public array values and writes it as an int count followed by each
 * float in four bytes; {1.5f, 2f}, for example, takes 4 + 8 = 12 bytes.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFFloat extends Field{

	public  float[] values;
	
	public MFFloat(float[] value) {
	    setValue(value);
	}
	
	public MFFloat(MFFloat mffloat) {
	    setValue(mffloat.values);
	}
	
	public MFFloat(DataInputStream in) throws IOException {
	    int length = in.readInt();
	    if (length < 0) {
	        throw new IOException("Invalid length: " + length);
	    }
	    Vector read = new Vector();
	    // Each float is boxed into the Vector and unboxed again below, and then setValue copies
	    // the result once more.
	    for (int i = 0; i < length; i++) {
	        read.addElement(new Float(in.readFloat()));
	    }
	    float[] tmp = new float[read.size()];
	    for (int i = 0; i < tmp.length; i++) {
	        tmp[i] = ((Float) read.elementAt(i)).floatValue();
	    }
	    setValue(tmp);
	}
	
	public void set1Value(int index, float value) {
	    this.values[index] = value;
	}
	
	public byte getType() {
	    return Field.MFFLOAT;
	}
	
	/**
	 * Copies element by element, so later changes to the caller's array do not reach this field; a
	 * null argument throws NullPointerException.
	 */
	public void setValue(float[] values) {
	    this.values = new float[values.length];
	    for(int i = 0; i < this.values.length; i++) {
	        this.values[i] = values[i];
	    }
	}
	
	/**
	 * Unlike setValue, this hands out the stored array itself, so writes to it change this field.
	 */
	public float[] getValue() {
	    return values;
	}

	public float get1Value(int i) {
	    return values[i];
	}           

	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFFLOAT) {
			setValue(((MFFloat)f).values);
		} else {
			throw new InvalidFieldException("Data not MFFloat field");
		}
	}
	
	public void write(DataOutputStream out) throws IOException {
	    out.writeInt(this.values.length);
	    for (int i = 0; i < values.length; i++) {
	        out.writeFloat(values[i]);
	    }
	}
}
