package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFVec3f
	extends Field
{
	/**
	 * Always length three: x, y, z.
	 */
	public float values[] = new float[3];

	

	/**
	This constructor creates a new field initialized to default
	values.
	*/
	public SFVec3f()
	{
	}
	
	/**
	This constructor creates a new field with the given 
	values for x,y, and z
	*/
	public SFVec3f(float x, float y, float z)
	{
		this.values[0] = x;
		this.values[1] = y;
		this.values[2] = z;
	}	
	 
	/**
	This constructor obtains information about the SFVec3f field from
	the given data input stream.
	*/
	public SFVec3f(DataInputStream in)
		throws IOException
	{
		this.values[0] = in.readFloat();
		this.values[1] = in.readFloat();
		this.values[2] = in.readFloat();
	}
	
	public SFVec3f(SFVec3f data)
	{
		// Copies the three floats, so this field keeps its own array even though getValue returns
		// the source's array.
		setValue(data.getValue());
	}
	
	public SFVec3f(float v[])
	{
		setValue(v);
	}
		
	public byte getType()
	{
		return Field.SFVEC3F;
	}
	
	/**
	 * Returns the live array, unlike SFVec2f, so callers can change this field through it.
	 */
	public float[] getValue()
	{
		return this.values;
	}

	/**
	 * Returns a new vector of this minus the argument, e.g. (3,5,7) minus (1,1,1) gives (2,4,6);
	 * neither operand changes.
	 */
	public SFVec3f minus(SFVec3f other) {
		return new SFVec3f(this.values[0]-other.values[0], this.values[1]-other.values[1], this.values[2]-other.values[2]);
	}

	/**
	 * Componentwise sum into a new vector; neither operand changes.
	 */
	public SFVec3f plus(SFVec3f other) {
		return new SFVec3f(this.values[0]+other.values[0], this.values[1]+other.values[1], this.values[2]+other.values[2]);
	}
	
	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFVEC3F)
			throw new InvalidFieldException("Data not SFVec3f field");
		else {
			setValue(((SFVec3f)field).getValue());
		}
		
	}

	public void setValue(float v[])
	{
		// Copies into the existing array, so references returned by getValue stay valid and see
		// the new values.
		this.values[0] = v[0];
		this.values[1] = v[1];
		this.values[2] = v[2];
	}
	
	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(this.values[0]);
		out.writeFloat(this.values[1]);
		out.writeFloat(this.values[2]);
	}
}
