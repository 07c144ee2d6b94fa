/*
 * Holds a list of 3D vectors as SFVec3f objects in the public array values and converts them to
 * and from float rows of three values. In a stream it is an int count followed by each vector's
 * own payload, with no type byte per element.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFVec3f extends Field {

    public SFVec3f[] values;
   
    public MFVec3f(float[][] values) {
	    setValue(values);
	}
	
	public MFVec3f(MFVec3f mfvec3f) {
	    setValue(mfvec3f.getValue());
	}
	
	public MFVec3f(DataInputStream in) throws IOException {
	    int size = in.readInt();
	    if (size < 0) {
	        throw new IOException("Invalid length: " + size);
	    }
	    Vector tmp = new Vector();
	    for (int i = 0; i < size; i++) {
	        tmp.addElement(new SFVec3f(in));
	    }
	    values = new SFVec3f[tmp.size()];
	    tmp.copyInto(values);
	}

	public void setValue(float[][] values) {
	    this.values = new SFVec3f[values.length];
	    for (int i = 0; i < values.length; i++) {
	        this.values[i] = new SFVec3f(values[i]);
	    }
	}
	
	public float[][] getValue() {
	    // Each preallocated three-float row is replaced by the array that SFVec3f.getValue
	    // returns.
	    float[][] values = new float[this.values.length][3];
	    for (int i = 0; i < this.values.length; i++) {
	        values[i] = this.values[i].getValue();
	    }
	    return values;
	}

	public byte getType() {
	    return Field.MFVEC3F;
	}

	/**
	 * Returns the stored array and its objects, so changes through them alter this field.
	 */
	public SFVec3f[] getVec3f() {
	    return values;
	}
	
	public float[] get1Value(int i) {
	    return values[i].getValue();
	}
	
	public SFVec3f get1Vec3f(int i) {
	    return values[i];
	}
	
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFVEC3F) {
			// Copying through getValue and setValue gives this field its own SFVec3f objects.
			setValue(((MFVec3f)f).getValue());
		} else {
			throw new InvalidFieldException("Data not MFVec3f field");
		}
	}
	
	/**
	 * Puts a new SFVec3f in place of the element; index must lie within the current length,
	 * because the array never grows here.
	 */
	public void set1Value(int index, float[] value) {
	    this.values[index] = new SFVec3f(value);
	}
	
	public void write(DataOutputStream out) throws IOException {
	    out.writeInt(values.length);
	    for (int i = 0; i < values.length; i++) {
	        values[i].write(out);
	    }
	}
}
