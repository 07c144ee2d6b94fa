package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFString
	extends Field
{
	public String s;

	/**
	This constructor obtains information about the SFString field from
	the given data input stream.
	*/
	public SFString(DataInputStream in)
		throws IOException
	{
		// Uses modified UTF-8 with a two-byte length prefix, matching writeUTF in write.
		this.s = in.readUTF();
	}

	public SFString(String s)
	{
		this.s = s;
	}

	public SFString(SFString data)
	{
		this.s = data.s;
	}
	
	public byte getType() {
		return Field.SFSTRING;
	}
	
	public String getValue()
	{
		return this.s;
	}

	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFSTRING)
			throw new InvalidFieldException("Data not SFString field");
		else {
			this.s = ((SFString)field).s;
		}
	}

	public void setValue(String s)
	{
		this.s = s;
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		// Throws UTFDataFormatException when the encoded string exceeds 65535 bytes, and fails on
		// a null string.
		out.writeUTF(this.s);
	}
}
