// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

public class EventOutMFInt32 extends EventOut<int[]> {
	public EventOutMFInt32(int[] value) {
		super(MFINT32, value);
	}
}
