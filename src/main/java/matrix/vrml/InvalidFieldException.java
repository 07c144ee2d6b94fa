package matrix.vrml;

/**
 * Thrown when a field's type does not match the field or browser event it is given to.
 */
public class InvalidFieldException extends Exception {

	/**
	 * Checked, and not an IOException, so stream read handlers do not catch it.
	 */
	public InvalidFieldException(String s) {
		super(s);
	}
}
