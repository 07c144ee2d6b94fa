// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

public class EventInMFVec2f extends EventIn<float[][]> {
	public EventInMFVec2f() {
		super(MFVEC2F);
	}
}
