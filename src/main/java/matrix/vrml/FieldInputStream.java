/*
 * Reads fields back from a stream written by FieldOutputStream. Each field is one type byte,
 * followed by the payload that the selected class's stream constructor consumes from this same
 * stream.
 */
package matrix.vrml;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FieldInputStream extends DataInputStream {

    public FieldInputStream(InputStream in) {
        super(in);
    }
    
	public Field readField() throws IOException {

	    // The tag byte is consumed even when it turns out to be unsupported, so after an exception
	    // the stream sits at the start of an unread payload.
	    byte fieldType = readByte();
	    	    
	    switch(fieldType) {
	        case Field.NOTHING:
	            // NOTHING is the tag that writeField emits for null, and it has no payload.
	            return null;
	        case Field.SFBOOL:
	            return new SFBool(this);
			case Field.SFCOLOR:
			    return new SFColor(this);
			case Field.SFFLOAT:
			    return new SFFloat(this);
			case Field.SFIMAGE:
			    return new SFImage(this);
			case Field.SFINT32:
			    return new SFInt32(this);
			case Field.SFROTATION:
			    return new SFRotation(this);
			case Field.SFSTRING:
			    return new SFString(this);
			case Field.SFTIME:
			    return new SFTime(this);
			case Field.SFVEC2F:
			    return new SFVec2f(this);
			case Field.SFVEC3F:
			    return new SFVec3f(this);
			case Field.MFCOLOR:
			    return new MFColor(this);
			case Field.MFFLOAT:
			    return new MFFloat(this);
			case Field.MFINT32:
			    return new MFInt32(this);
			case Field.MFROTATION:
			    return new MFRotation(this);
			case Field.MFSTRING:
			    return new MFString(this);
			case Field.MFVEC2F:
			    return new MFVec2f(this);
			case Field.MFVEC3F:
			    return new MFVec3f(this);
			case Field.FIELDARRAY:
			    return new FieldArray(this);				
			default:
			    // Any other byte lands here, the SFNODE and MFNODE codes included.
			    throw new UnsupportedFieldTypeException("type " + fieldType);
	    }
	}
	
	 
}
