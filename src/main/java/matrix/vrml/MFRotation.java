/*
 * Holds a list of rotations as SFRotation objects and converts between them and float rows of four
 * values each. In a stream it is an int count followed by each rotation's own payload, with no
 * type byte per element.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFRotation extends Field {

    SFRotation[] values;
    
    public MFRotation(float[][] values) {
	    setValue(values);
	}
	
	public MFRotation(MFRotation mfrotation) {
	    setValue(mfrotation.getValue());
	}
	
	public MFRotation(DataInputStream in) throws IOException {
	    int size = in.readInt();
	    if (size < 0) {
	        throw new IOException("Invalid length: " + size);
	    }
	    Vector tmp = new Vector();
	    for (int i = 0; i < size; i++) {
	        tmp.addElement(new SFRotation(in));
	    }
	    values = new SFRotation[tmp.size()];
	    tmp.copyInto(values);
	}

	public void setValue(float[][] values) {
	    this.values = new SFRotation[values.length];
	    for (int i = 0; i < values.length; i++) {
	        this.values[i] = new SFRotation(values[i]);
	    }
	}
	
	public float[][] getValue() {
	    // Each four-float row allocated here is replaced by whatever that SFRotation's getValue
	    // returns, so SFRotation decides the width of each row.
	    float[][] values = new float[this.values.length][4];
	    for (int i = 0; i < this.values.length; i++) {
	        values[i] = this.values[i].getValue();
	    }
	    return values;
	}

	public byte getType() {
	    return Field.MFROTATION;
	}

	/**
	 * Returns the stored array and its objects, so changes through them alter this field.
	 */
	public SFRotation[] getRotations() {
	    return values;
	}
	
	public float[] get1Value(int i) {
	    return values[i].getValue();
	}
	
	public SFRotation get1Rotation(int i) {
	    return values[i];
	}
	
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFROTATION) {
	        // The other list types copy through getValue, but this one copies each element with
	        // the SFRotation copy constructor.
	        this.values = new SFRotation[((MFRotation)f).values.length];
	        for (int i = 0; i < this.values.length; i++) {
	            this.values[i] = new SFRotation(((MFRotation)f).values[i]);
	        }
		} else {
			throw new InvalidFieldException("Data not MFRotation field");
		}
	}
	
	public void write(DataOutputStream out ) throws IOException {
	    out.writeInt(values.length);
	    for (int i = 0; i < values.length; i++) {
	        values[i].write(out);
	    }
	}
}
