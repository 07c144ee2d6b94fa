package matrix.vrml;

import java.io.IOException;

/**
 * Thrown by FieldInputStream.readField for a type byte it does not know.
 */
public class UnsupportedFieldTypeException extends IOException {

	/**
	 * An IOException, so any handler for read failures also takes it.
	 */
	public UnsupportedFieldTypeException(String s) {
		super(s);
	}
}
