package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFBool
	extends Field
{
	public boolean value;

	/**
	This constructor obtains information about the SFBool field from
	the given data input stream.
	*/
	public SFBool(DataInputStream in)
		throws IOException
	{
		// Any nonzero byte reads as true, but write always emits 1, so a stored 2 comes back out
		// as 1.
		this.value = in.readByte() != 0;
	}

	/**
	This constructor allocates a new field with the data on the given SFBool 
	node.
	 */
	public SFBool(SFBool data) {
		this.value = data.value;
	}

	/**
	This constructor creates a new field with the given value.
	 */
	public SFBool(boolean value) {
		this.value = value;
	}

	/**
	Returns the type id of this field.
	 */
	public byte getType() {
		return Field.SFBOOL;
	}

	/**
	This method sets the data on the node with the data in the given field.
	 */
	public void set(Field field) throws InvalidFieldException {
		if (field.getType() != Field.SFBOOL) {
			throw new InvalidFieldException("Data not SFBool field");
		} else {
			this.value = ((SFBool) field).value;
		}
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		// One byte per value, matching the single readByte in the stream constructor.
		out.writeByte(this.value ? 1 : 0);
	}
}
