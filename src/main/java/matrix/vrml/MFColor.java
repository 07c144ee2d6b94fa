/*
 * Holds a list of colors as SFColor objects and converts between them and float[n][3] rows of red,
 * green and blue. In a stream it is an int count followed by each color's own payload, with no
 * type byte per element.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MFColor extends Field {

    SFColor[] colors;
    
    public MFColor(float[][] multi_color) {
	    setValue(multi_color);
	}
  
    public MFColor(MFColor mfcolor) {
	    setValue(mfcolor.getValue());
    }
    
    public MFColor(DataInputStream in) throws IOException {
    	int length = in.readInt();
    	// A negative count is refused, and zero gives an empty list.
    	if (length < 0) {
    	    throw new IOException("Invalid length: " + length);
    	}
    	Vector tmp = new Vector();
    	for (int i = 0; i < length; i++) {
    	    tmp.addElement(new SFColor(in));
    	}
    	colors = new SFColor[tmp.size()];
    	tmp.copyInto(colors);
    }
    
	public void set1Value(int index, float[] color) {
	    colors[index] = new SFColor(color);
	}

	public byte getType() {
	    return Field.MFCOLOR;
	}
	
    public void setValue(float[][] multi_color) {
    	colors = new SFColor[multi_color.length];
    	for (int i = 0; i < multi_color.length; i++) {
    	    colors[i] = new SFColor(multi_color[i]);
    	}
    }

    /**
     * Builds fresh arrays on each call, so callers can change the result without touching the
     * stored colors; two colors, for example, give a 2x3 array.
     */
    public float[][] getValue() {
	    float[][] multi_color = new float[colors.length][3];
	    for (int i = 0; i < colors.length; i++) {
	        multi_color[i][0] = colors[i].red;
	        multi_color[i][1] = colors[i].green;
	        multi_color[i][2] = colors[i].blue;
	    }
	    return multi_color;
	}
	
	/**
	 * Returns the stored SFColor itself, as getColors returns the stored array, so changes through
	 * either alter this field directly.
	 */
	public SFColor get1Color(int i) {
	    return colors[i];
	}
	
	public float[] get1Value(int i) {
	    return colors[i].getValue();
	}

	/**
	 * Goes through getValue and setValue, so this field ends up with its own new SFColor objects
	 * rather than sharing those of f.
	 */
	public void set(Field f) throws InvalidFieldException {
	    if (f.getType() == Field.MFCOLOR) {
			setValue(((MFColor)f).getValue());
		} else {
			throw new InvalidFieldException("Data not MFColor field");
		}
	}
	
	public void write(DataOutputStream out) throws IOException {	    
	    out.writeInt(colors.length);
	    for (int i = 0; i < colors.length; i++) {
	        colors[i].write(out);
	    }
	}
	
	public SFColor[] getColors() {
	    return colors;
	}
}
