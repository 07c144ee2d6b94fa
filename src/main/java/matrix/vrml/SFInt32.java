package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFInt32
	extends Field
{
	public int value;

	/**
	This constructor creates a new field with the given integer value.
	*/
	public SFInt32(int value)
	{
		this.value = value;
	}

	/**
	This constructor obtains information about the SFInt32 field from
	the given data input stream.
	*/
	public SFInt32(DataInputStream in)
		throws IOException
	{
		this.value = in.readInt();
	}

	public SFInt32(SFInt32 data)
	{
		this.value = data.value;
	}

	public byte getType()
	{
		return Field.SFINT32;
	}

	public int getValue()
	{
		return this.value;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFINT32)
			throw new InvalidFieldException("Data not SFInt32 field");
		else {
			this.value = ((SFInt32)field).value;
		}
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(this.value);
	}

}
