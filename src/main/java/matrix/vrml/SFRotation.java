package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFRotation
	extends Field
{
	/**
	 * Holds x, y, z of the axis then the angle, in that order, both in memory and on the stream.
	 */
	public float values[] = new float[4];

	/**
	This constructor creates a new field initialized to default
	values.
	*/
	public SFRotation()
	{
	}
	
	/**
	This constructor creates a new field with the given 
	values
	*/
	public SFRotation(float x, float y, float z, float angle)
	{
		this.values[0] = x;
		this.values[1] = y;
		this.values[2] = z;
		this.values[3] = angle;
	}	
	
	/**
	This constructor obtains information about the SFRotation field from
	the given data input stream.
	*/
	public SFRotation(DataInputStream in)
		throws IOException
	{
		this.values[0] = in.readFloat();
		this.values[1] = in.readFloat();
		this.values[2] = in.readFloat();
		this.values[3] = in.readFloat();
	}
	
	public SFRotation(SFRotation data)
	{
		// Copies values element by element, so the two fields do not share an array.
		setValue(data.values);
	}
	
	public SFRotation(float v[])
	{
		setValue(v);
	}

	public byte getType()
	{
		return Field.SFROTATION;
	}
	
	/**
	 * Returns the live array; changes to it change this field.
	 */
	public float[] getValue()
	{
		return this.values;
	}
	
	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFROTATION)
			throw new InvalidFieldException("Data not SFRotation field");
		else {
			setValue(((SFRotation)field).values);
		}
	} 

	/**
	 * v needs at least four entries; extra ones are ignored.
	 */
	public void setValue(float v[])
	{
		this.values[0] = v[0];
		this.values[1] = v[1];
		this.values[2] = v[2];
		this.values[3] = v[3];
	}
	
	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(this.values[0]);
		out.writeFloat(this.values[1]);
		out.writeFloat(this.values[2]);
		out.writeFloat(this.values[3]);
	}
	
}
