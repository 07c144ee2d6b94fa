package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFColor
	extends Field
{
	public float red;
	public float green;
	public float blue;
	
	/**
	This constructor obtains information about the SFColor field from
	the given data input stream.
	*/
	public SFColor(DataInputStream in)
		throws IOException
	{
		// Read order red, green, blue must match the write order below.
		this.red = in.readFloat();
		this.green = in.readFloat();
		this.blue = in.readFloat();
	}

	public SFColor(SFColor data)
	{
		this.red = data.red;
		this.green = data.green;
		this.blue = data.blue;
	}

	/**
	 * Only the first three entries are used; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SFColor(float[] data)
	{
		setValue(data);
	}				   
	
	public byte getType()
	{
		return Field.SFCOLOR;
	}
	
	/**
	 * Returns a fresh array, so changing it does not alter this field; use setValue for that.
	 */
	public float[] getValue()
	{
		float[] value = new float[3];
		value[0] = this.red;
		value[1] = this.green;
		value[2] = this.blue;
		return value;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFCOLOR)
			throw new InvalidFieldException("Data not SFColor field");
		else {
			this.red = ((SFColor)field).red;
			this.green = ((SFColor)field).green;
			this.blue = ((SFColor)field).blue;
		}
	}
	
	public void setValue(float[] value)
	{
		this.red = value[0];
		this.green = value[1];
		this.blue = value[2];
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(this.red);
		out.writeFloat(this.green);
		out.writeFloat(this.blue);
	}
}
