package matrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* Abstract message class
*/
abstract public class Message {
	/** get the message type ID
	*/
	abstract public int getType();


	/**
	* Read message from input stream
	* @param in InputStream
	* @exception IOException
	*/
	abstract public void read(InputStream in) throws IOException;

	/** Write the message to output stream
	* @param out OutputStream
	* @exception IOException
	*/
	abstract public void write(OutputStream out) throws IOException;
}
