// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

/**
 * value holds the pixels; the sizes are kept beside it.
 */
public class EventInSFImage extends EventIn<byte[]> {
	public int width;
	public int height;
	public int numComponents;

	public EventInSFImage() {
		super(SFIMAGE);
	}

	public void setValue(int width, int height, int numComponents, byte[] pixels) {
		this.width = width;
		this.height = height;
		this.numComponents = numComponents;
		setValue(pixels);
	}
}
