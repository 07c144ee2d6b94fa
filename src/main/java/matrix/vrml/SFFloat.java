package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFFloat
	extends Field
{
	public float value;

	/**
	This constructor creates a new field with the given data value.
	*/
	public SFFloat(float value)
	{
		this.value = value;
	}

	/**
	This constructor obtains information about the SFFloat field from
	the given data input stream.
	*/
	public SFFloat(DataInputStream in)
		throws IOException
	{
		// Four bytes, the same width writeFloat emits.
		this.value = in.readFloat();
	}

	public SFFloat(SFFloat data)
	{
		this.value = data.value;
	}
	
	public byte getType()
	{
		return Field.SFFLOAT;
	}

	public float getValue()
	{
		return this.value;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFFLOAT)
			throw new InvalidFieldException("Data not SFFloat field");
		else {
			this.value = ((SFFloat)field).value;
		}
	}
	
	public void setValue(float value)
	{
		this.value = value;
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeFloat(this.value);
	}
	
}
