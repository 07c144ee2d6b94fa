package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFTime
	extends Field
{
	public double time;

	public SFTime(double time)
	{
		this.time = time;
	}

	/**
	This constructor obtains information about the SFTime field from
	the given data input stream.
	*/
	public SFTime(DataInputStream in)
		throws IOException
	{
		// Eight bytes, matching writeDouble in write.
		this.time = in.readDouble();
	}

	public SFTime(SFTime data)
	{
		this.time = data.time;
	}

	public byte getType()
	{
		return Field.SFTIME;
	}
	
	public double getValue() {
		return this.time;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFTIME) {
			throw new InvalidFieldException("Field not SFTime field");
		}
		else {
			setValue(((SFTime)field).getValue());
		}
	}

	public void setValue(double value) {
		this.time = value;
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeDouble(this.time);
	}
}
