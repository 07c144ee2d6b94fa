package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFVec2f
	extends Field
{
	public float x;
	public float y;

	/**
	This constructor creates a new field with the given float values
	for each of its components.
	 */
	public SFVec2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	This constructor obtains information about the SFVec2f field from
	the given data input stream.
	*/
	public SFVec2f(DataInputStream in)
		throws IOException
	{
		this.x = in.readFloat();
		this.y = in.readFloat();
	}
	
	public SFVec2f(SFVec2f data)
	{
		// getValue builds a new array, so no storage is shared with the source.
		setValue(data.getValue());
	}

	/**
	 * Only v[0] and v[1] are read; shorter arrays throw.
	 */
	public SFVec2f(float v[])
	{
		setValue(v);
	}
	
	/**
	Returns the number id for this node
	*/
	public byte getType()
	{
		return Field.SFVEC2F;
	}
	
	/**
	 * Returns a copy; edits to it do not reach x or y.
	 */
	public float[] getValue()
	{
		float v[] = new float[2];
		v[0] = this.x;
		v[1] = this.y;
		return v;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFVEC2F)
			throw new InvalidFieldException("Data not SFVec2f field");
		else {
			setValue(((SFVec2f)field).getValue());
		}
	}

	public void setValue(float v[]) {
		this.x = v[0];
		this.y = v[1];
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(this.x);
		out.writeFloat(this.y);
	}

}
