// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

/**
 * An event into the browser; value holds what the last setValue call gave it.
 */
public abstract class EventIn<T> implements FieldTypes {
	private int type;
	public T value;

	protected EventIn(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
