/*
 * Holds a list of 2D vectors as SFVec2f objects in the public array values and converts them to
 * and from float rows of two values. In a stream it is an int count followed by each vector's own
 * payload, with no type byte per element.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFVec2f extends Field {

    public SFVec2f[] values;
   
    public MFVec2f(float[][] values) {
	    setValue(values);
	}
	
	public MFVec2f(MFVec2f mfvec2f) {
	    setValue(mfvec2f.getValue());
	}
	
	public MFVec2f(DataInputStream in) throws IOException {
	    int size = in.readInt();
	    if (size < 0) {
	        throw new IOException("Invalid length: " + size);
	    }
	    Vector tmp = new Vector();
	    for (int i = 0; i < size; i++) {
	        tmp.addElement(new SFVec2f(in));
	    }
	    values = new SFVec2f[tmp.size()];
	    tmp.copyInto(values);
	}

	public void setValue(float[][] values) {
	    this.values = new SFVec2f[values.length];
	    for (int i = 0; i < values.length; i++) {
	        this.values[i] = new SFVec2f(values[i]);
	    }
	}
	
	public float[][] getValue() {
	    // Each preallocated two-float row is replaced by the array that SFVec2f.getValue returns.
	    float[][] values = new float[this.values.length][2];
	    for (int i = 0; i < this.values.length; i++) {
	        values[i] = this.values[i].getValue();
	    }
	    return values;
	}

	public byte getType() {
	    return Field.MFVEC2F;
	}

	/**
	 * Returns the stored array and its objects, so changes through them alter this field.
	 */
	public SFVec2f[] getVec2f() {
	    return values;
	}
	
	public float[] get1Value(int i) {
	    return values[i].getValue();
	}
	
	public SFVec2f get1Vec2f(int i) {
	    return values[i];
	}
	
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFVEC2F) {
			// Copying through getValue and setValue gives this field its own SFVec2f objects.
			setValue(((MFVec2f)f).getValue());
		} else {
			throw new InvalidFieldException("Data not MFVec2f field");
		}
	}
	
	/**
	 * Puts a new SFVec2f in place of the element; index must lie within the current length,
	 * because the array never grows here.
	 */
	public void set1Value(int index, float[] value) {
		values[index] = new SFVec2f(value);
	}
	
	public void write(DataOutputStream out) throws IOException {
	    out.writeInt(values.length);
	    for (int i = 0; i < values.length; i++) {
	        values[i].write(out);
	    }
	}
}
