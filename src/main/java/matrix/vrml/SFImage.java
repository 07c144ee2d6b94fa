package matrix.vrml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SFImage
	extends Field
{
	public int width;
	public int height;
	public int components;
	public byte pixels[];
	
	/**
	This constructor creates a new field with the given 
	values
	*/
	public SFImage(int width, int height, int nc, byte p[])
	{
		setValue(width, height, nc, p);
	}	
	
	/**
	This constructor obtains information about the SFImage field from
	the given data input stream.
	*/
	public SFImage(DataInputStream in)
		throws IOException
	{
		this.width = in.readInt();
		this.height = in.readInt();
		this.components = in.readInt();
		// Negative sizes are rejected before allocating, since a negative array length would throw
		// elsewhere.
		if (this.width < 0 || this.height < 0 || this.components < 0) {
			throw new IOException("Invalid SFImage dimensions");
		}
		// Multiplied as long so huge dimensions cannot wrap; for example 65536 by 65536 gives
		// 4294967296, which is refused.
		long size = (long) this.width * (long) this.height;
		if (size > Integer.MAX_VALUE) {
			throw new IOException("SFImage size too large");
		}
		// Checked again after components, e.g. 40000 by 40000 passes first but times 3 exceeds the
		// int limit.
		size *= this.components;
		if (size > Integer.MAX_VALUE) {
			throw new IOException("SFImage size too large");
		}
		pixels = new byte[(int) size];
		// The whole pixel buffer must be present; a short stream throws EOFException.
		in.readFully(pixels);
	}
	
	public SFImage(SFImage data)
	{
		this.width = data.width;
		this.height = data.height;
		this.components = data.components;
		// The pixel array is shared with the source, not copied, so edits show in both.
		this.pixels = data.pixels;
	}
		
	public int getHeight() 
	{
		return this.height;
	}
	
	public int getNumComponents()
	{
		return this.components;
	}
	
	public byte[] getPixels()
	{
		return this.pixels;
	}
	
	public byte getType()
	{
		return Field.SFIMAGE;
	}
	
	public int getWidth() 
	{
		return this.width;
	}
	
	/**
	Set the data on the field equal to the passed in field
	*/
	public void set(Field field) throws InvalidFieldException
	{
		if (field.getType() != Field.SFIMAGE)
			throw new InvalidFieldException("Data not SFImage field");
		else {
			setValue(((SFImage)field).width, ((SFImage)field).height, 
				((SFImage)field).components, ((SFImage)field).pixels);
		}
	}

	public void setValue(int width, int height, int nc, byte p[])
	{
		this.width = width;
		this.height = height;
		this.components = nc;
		// No check that p holds width times height times nc bytes; write emits whatever array is
		// stored.
		this.pixels = p;
	}

	/**
	Writes this field to the given output stream.
	*/
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(this.width);
		out.writeInt(this.height);
		out.writeInt(this.components);
		out.write(this.pixels);
	}

}
