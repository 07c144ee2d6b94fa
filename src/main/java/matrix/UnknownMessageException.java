package matrix;

import java.io.IOException;

/**
* Thrown by Connection.getMessage for a message type it does not know
*/
public class UnknownMessageException extends IOException {

	/**
	 * Being an IOException, it is caught by any handler for read failures.
	 */
	public UnknownMessageException(String s) {
		super(s);
	}
}
