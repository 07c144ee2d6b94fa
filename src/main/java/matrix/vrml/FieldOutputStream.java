/*
 * Writes a field as its one-byte type code followed by the payload from the field's own write, the
 * format that FieldInputStream.readField expects.
 */
package matrix.vrml;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FieldOutputStream extends DataOutputStream {

    public FieldOutputStream(OutputStream out) {
        super(out);
    }
    
	public void writeField(Field  f) throws IOException {
	    
	    if (f == null) {
	        writeByte(Field.NOTHING);
	        return;
	    }
	    
	    writeByte(f.getType());
	    f.write(this);
	}
	
}
