// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

/**
 * An event out of the browser, made with the value it reports.
 */
public abstract class EventOut<T> implements FieldTypes {
	private int type;
	private T value;

	protected EventOut(int type, T value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public T getValue() {
		return value;
	}
}
