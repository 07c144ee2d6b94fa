// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

public class EventOutSFImage extends EventOut<byte[]> {
	private int width;
	private int height;
	private int numComponents;

	public EventOutSFImage(int width, int height, int numComponents, byte[] pixels) {
		super(SFIMAGE, pixels);
		this.width = width;
		this.height = height;
		this.numComponents = numComponents;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getNumComponents() {
		return numComponents;
	}

	public byte[] getPixels() {
		return getValue();
	}
}
