/*
 * Round-trips every field type through FieldOutputStream and FieldInputStream and checks
 * FieldArray with nulls and nesting. It also checks that readField refuses unsupported types and
 * negative counts, and that set refuses a field of another type. Field.setEventIn and
 * Field.makeField are tested as a bridge to browser events. The samples helper gives one value per
 * type, and several tests rely on its order.
 */
package matrix.vrml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

import vrml.external.field.*;

public class FieldTest {
	/**
	 * Shared by the single and multiple fields, so the values read back can be compared with the
	 * same arrays.
	 */
	static final float[][] PAIRS = {{1, 2}, {3, 4}};
	static final float[][] TRIPLES = {{.1f, .2f, .3f}, {4, 5, 6}};
	static final float[][] ROTATIONS = {{0, 1, 0, 1.5f}, {1, 0, 0, -2}};

	/** One field of every type that readField knows but FieldArray, in type code order. */
	static Field[] samples() {
		// Order matters. Values are read back in this order, and browser events pair samples[i]
		// with in[i]. The 17 types are all distinct, so every neighbour (i + 1) % length has
		// another type. The image is 2 by 1 with 3 components, which needs 2 * 1 * 3 = 6 pixel
		// bytes. The string has a non-ASCII letter, and the MFString ends with an empty string.
		return new Field[] {new SFBool(true), new SFColor(TRIPLES[0]), new SFFloat(2.5f),
				new SFImage(2, 1, 3, new byte[] {1, 2, 3, 4, 5, 6}), new SFInt32(-7),
				new SFRotation(ROTATIONS[0]), new SFString("h\u00e9llo"), new SFTime(12.25),
				new SFVec2f(PAIRS[0]), new SFVec3f(TRIPLES[1]), new MFColor(TRIPLES),
				new MFFloat(new float[] {1, -2}), new MFInt32(new int[] {3, -4}),
				new MFRotation(ROTATIONS), new MFString(new String[] {"a", ""}), new MFVec2f(PAIRS),
				new MFVec3f(TRIPLES)};
	}

	static byte[] bytes(Field f) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new FieldOutputStream(b).writeField(f);
		return b.toByteArray();
	}

	static FieldInputStream input(byte[] b) {
		return new FieldInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void everyTypeComesBackWithItsValues() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		FieldOutputStream out = new FieldOutputStream(b);
		Field[] samples = samples();
		// All values are written back to back into one stream, so each readField must take exactly
		// its own bytes.
		for (int i = 0; i < samples.length; i++)
			out.writeField(samples[i]);
		FieldInputStream in = input(b.toByteArray());

		assertEquals(true, ((SFBool) in.readField()).value);
		assertArrayEquals(TRIPLES[0], ((SFColor) in.readField()).getValue(), 0);
		assertEquals(2.5f, ((SFFloat) in.readField()).value, 0);
		SFImage image = (SFImage) in.readField();
		assertEquals(2, image.width);
		assertEquals(1, image.height);
		assertEquals(3, image.components);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, image.pixels);
		assertEquals(-7, ((SFInt32) in.readField()).value);
		assertArrayEquals(ROTATIONS[0], ((SFRotation) in.readField()).getValue(), 0);
		assertEquals("h\u00e9llo", ((SFString) in.readField()).s);
		assertEquals(12.25, ((SFTime) in.readField()).time, 0);
		assertArrayEquals(PAIRS[0], ((SFVec2f) in.readField()).getValue(), 0);
		assertArrayEquals(TRIPLES[1], ((SFVec3f) in.readField()).getValue(), 0);
		// For the nested arrays, assertArrayEquals compares each inner array element by element.
		assertArrayEquals(TRIPLES, ((MFColor) in.readField()).getValue());
		assertArrayEquals(new float[] {1, -2}, ((MFFloat) in.readField()).values, 0);
		assertArrayEquals(new int[] {3, -4}, ((MFInt32) in.readField()).values);
		assertArrayEquals(ROTATIONS, ((MFRotation) in.readField()).getValue());
		assertArrayEquals(new String[] {"a", ""}, ((MFString) in.readField()).strings);
		assertArrayEquals(PAIRS, ((MFVec2f) in.readField()).getValue());
		assertArrayEquals(TRIPLES, ((MFVec3f) in.readField()).getValue());
		// -1 here shows the reads used up every byte that was written.
		assertEquals(-1, in.read());
	}

	@Test
	public void fieldArrayKeepsNullsAndNesting() throws IOException {
		FieldArray inner = new FieldArray(new Field[] {new SFInt32(5)});
		FieldArray outer = new FieldArray(new Field[] {new SFString("x"), null, inner});

		// The null at index 1 and the nested array must both survive the round trip.
		FieldArray back = (FieldArray) input(bytes(outer)).readField();
		assertEquals(3, back.size());
		assertEquals("x", ((SFString) back.fieldAt(0)).s);
		assertNull(back.fieldAt(1));
		FieldArray nested = (FieldArray) back.fieldAt(2);
		assertEquals(1, nested.size());
		assertEquals(5, ((SFInt32) nested.fieldAt(0)).value);
	}

	@Test
	public void badStreamsAreRefused() throws IOException {
		try {
			// SFNODE is a known type code that readField refuses, even with four bytes after it.
			input(new byte[] {Field.SFNODE, 0, 0, 0, 0}).readField();
			fail("SFNODE read");
		} catch (UnsupportedFieldTypeException e) {
		}
		byte[] counted = {Field.MFCOLOR, Field.MFFLOAT, Field.MFINT32, Field.MFROTATION,
				Field.MFSTRING, Field.MFVEC2F, Field.MFVEC3F, Field.FIELDARRAY};
		for (int i = 0; i < counted.length; i++) {
			try {
				// Four 0xFF bytes read as the count -1 in either byte order. Any IOException
				// counts as a refusal.
				input(new byte[] {counted[i], -1, -1, -1, -1}).readField();
				fail("negative count read for type " + counted[i]);
			} catch (IOException e) {
			}
		}
	}

	@Test
	public void setRefusesAnotherType() {
		Field[] samples = samples();
		for (int i = 0; i < samples.length; i++) {
			try {
				// The last sample, MFVec3f, wraps round to be offered SFBool.
				samples[i].set(samples[(i + 1) % samples.length]);
				fail("set took another type into " + samples[i].getClass());
			} catch (InvalidFieldException e) {
			}
		}
		try {
			new FieldArray().set(new SFBool(false));
			fail("set took another type into FieldArray");
		} catch (InvalidFieldException e) {
		}
	}

	/** Every field goes into a browser event in and comes back out of an event out alike. */
	@Test
	public void browserEventsCarryEveryType() throws Exception {
		// In the same order as samples(), so in[i] takes samples[i].
		EventIn[] in = {new EventInSFBool(), new EventInSFColor(), new EventInSFFloat(),
				new EventInSFImage(), new EventInSFInt32(), new EventInSFRotation(),
				new EventInSFString(), new EventInSFTime(), new EventInSFVec2f(),
				new EventInSFVec3f(), new EventInMFColor(), new EventInMFFloat(),
				new EventInMFInt32(), new EventInMFRotation(), new EventInMFString(),
				new EventInMFVec2f(), new EventInMFVec3f()};
		Field[] samples = samples();
		for (int i = 0; i < in.length; i++)
			Field.setEventIn(in[i], samples[i]);

		// The image's sizes travel in their own fields beside the pixel value.
		EventInSFImage image = (EventInSFImage) in[3];
		// Each EventOut is built from exactly what its EventIn was given, with the boxed values
		// cast back.
		EventOut[] out = {new EventOutSFBool((Boolean) in[0].value),
				new EventOutSFColor((float[]) in[1].value), new EventOutSFFloat((Float) in[2].value),
				new EventOutSFImage(image.width, image.height, image.numComponents, image.value),
				new EventOutSFInt32((Integer) in[4].value),
				new EventOutSFRotation((float[]) in[5].value),
				new EventOutSFString((String) in[6].value), new EventOutSFTime((Double) in[7].value),
				new EventOutSFVec2f((float[]) in[8].value),
				new EventOutSFVec3f((float[]) in[9].value),
				new EventOutMFColor((float[][]) in[10].value),
				new EventOutMFFloat((float[]) in[11].value),
				new EventOutMFInt32((int[]) in[12].value),
				new EventOutMFRotation((float[][]) in[13].value),
				new EventOutMFString((String[]) in[14].value),
				new EventOutMFVec2f((float[][]) in[15].value),
				new EventOutMFVec3f((float[][]) in[16].value)};
		for (int i = 0; i < out.length; i++)
			assertArrayEquals("type " + i, bytes(samples[i]), bytes(Field.makeField(out[i])));
	}

	@Test(expected = InvalidFieldException.class)
	public void browserEventRefusesAnotherType() throws Exception {
		// A 2-value vector into a 3-value event must be refused.
		Field.setEventIn(new EventInSFVec3f(), new SFVec2f(1, 2));
	}
}
