/*
 * Defines the common base for the VRML field values in this package, the one-byte type codes that
 * tag each value in a stream, and the two bridges to the external VRML event interface. Subclasses
 * report their code through getType, copy another field through set, and emit only their payload
 * through write. FieldOutputStream writes the code byte in front of that payload, and
 * FieldInputStream reads it back to choose the subclass. setEventIn pushes a Field into an EventIn
 * once the two types agree, and makeField wraps the current value of an EventOut in a new Field.
 */
package matrix.vrml;

import java.io.DataOutputStream;
import java.io.IOException;

import vrml.external.field.EventIn;
import vrml.external.field.EventInMFColor;
import vrml.external.field.EventInMFFloat;
import vrml.external.field.EventInMFInt32;
import vrml.external.field.EventInMFRotation;
import vrml.external.field.EventInMFString;
import vrml.external.field.EventInMFVec2f;
import vrml.external.field.EventInMFVec3f;
import vrml.external.field.EventInSFBool;
import vrml.external.field.EventInSFColor;
import vrml.external.field.EventInSFFloat;
import vrml.external.field.EventInSFImage;
import vrml.external.field.EventInSFInt32;
import vrml.external.field.EventInSFRotation;
import vrml.external.field.EventInSFString;
import vrml.external.field.EventInSFTime;
import vrml.external.field.EventInSFVec2f;
import vrml.external.field.EventInSFVec3f;
import vrml.external.field.EventOut;
import vrml.external.field.EventOutMFColor;
import vrml.external.field.EventOutMFFloat;
import vrml.external.field.EventOutMFInt32;
import vrml.external.field.EventOutMFRotation;
import vrml.external.field.EventOutMFString;
import vrml.external.field.EventOutMFVec2f;
import vrml.external.field.EventOutMFVec3f;
import vrml.external.field.EventOutSFBool;
import vrml.external.field.EventOutSFColor;
import vrml.external.field.EventOutSFFloat;
import vrml.external.field.EventOutSFImage;
import vrml.external.field.EventOutSFInt32;
import vrml.external.field.EventOutSFRotation;
import vrml.external.field.EventOutSFString;
import vrml.external.field.EventOutSFTime;
import vrml.external.field.EventOutSFVec2f;
import vrml.external.field.EventOutSFVec3f;

/**
 * Subclasses must override getType with the code of their own class, because setEventIn casts f on
 * the strength of that code alone and a wrong code ends in a ClassCastException.
 */
public abstract class Field {

	/**
	 * FieldOutputStream writes this tag in place of a null field, and FieldInputStream turns it
	 * back into null.
	 */
	public static final byte NOTHING = -1;

	/**
	 * These byte values are the stream format: each is written ahead of a field's payload, so
	 * renumbering one makes data already written decode as a different type.
	 */
	public static final byte SFBOOL = 0;
	public static final byte SFCOLOR = 1;
	public static final byte SFFLOAT = 2;
	public static final byte SFIMAGE = 3;
	public static final byte SFINT32 = 4;
	/**
	 * No case in FieldInputStream.readField handles this code or MFNODE, so a stream carrying
	 * either throws UnsupportedFieldTypeException.
	 */
	public static final byte SFNODE = 5;
	public static final byte SFROTATION = 6;
	public static final byte SFSTRING = 7;
	public static final byte SFTIME = 8;
	public static final byte SFVEC2F = 9;
	public static final byte SFVEC3F = 10;
	public static final byte MFCOLOR = 11;
	public static final byte MFFLOAT = 12;
	public static final byte MFINT32 = 13;
	public static final byte MFNODE = 14;
	public static final byte MFROTATION = 15;
	public static final byte MFSTRING = 16;
	public static final byte MFVEC2F = 17;
	public static final byte MFVEC3F = 18;
	/**
	 * Marks a FieldArray, whose payload is itself a sequence of tagged fields, so arrays can nest.
	 */
	public static final byte FIELDARRAY = 19;

	/**
	 * Returned unless a subclass overrides it; NOTHING is also the tag that marks null in the
	 * stream.
	 */
	public byte getType() {
		return NOTHING;
	}

	/**
	 * Replaces this field's value with that of f; the subclasses here throw InvalidFieldException
	 * when f's type code differs from their own.
	 */
	public abstract void set(Field f) throws InvalidFieldException;

	/**
	 * Writes only the payload, not the type byte; FieldOutputStream.writeField adds that tag, and
	 * FieldArray writes its elements through it.
	 */
	public abstract void write(DataOutputStream dout) throws IOException;

	/**
	 * Copies the value of f into the event e. The event's type picks the case, and that case
	 * accepts only the matching field code: an EventIn of type SFVEC3F takes only a field whose
	 * getType is Field.SFVEC3F. Any other field gets an InvalidFieldException whose message
	 * carries both codes.
	 */
	public static void setEventIn(EventIn e, Field f)
			throws InvalidFieldException, IllegalArgumentException {
		// The cast of f comes only after its code is checked, so it holds as long as each Field
		// class reports its own code.
		switch (e.getType()) {
		case EventIn.SFBOOL:
			if (f.getType() == Field.SFBOOL) {
				((EventInSFBool) e).setValue(((SFBool) f).value);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFCOLOR:
			if (f.getType() == Field.SFCOLOR) {
				((EventInSFColor) e).setValue(((SFColor) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFFLOAT:
			if (f.getType() == Field.SFFLOAT) {
				((EventInSFFloat) e).setValue(((SFFloat) f).value);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		// An image goes over as four separate arguments, read straight from the SFImage fields:
		// width, height, component count and pixel array.
		case EventIn.SFIMAGE:
			if (f.getType() == Field.SFIMAGE) {
				SFImage image = (SFImage) f;
				((EventInSFImage) e).setValue(image.width, image.height, image.components,
						image.pixels);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFINT32:
			if (f.getType() == Field.SFINT32) {
				((EventInSFInt32) e).setValue(((SFInt32) f).value);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFROTATION:
			if (f.getType() == Field.SFROTATION) {
				((EventInSFRotation) e).setValue(((SFRotation) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFSTRING:
			if (f.getType() == Field.SFSTRING) {
				((EventInSFString) e).setValue(((SFString) f).s);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFTIME:
			if (f.getType() == Field.SFTIME) {
				((EventInSFTime) e).setValue(((SFTime) f).time);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFVEC2F:
			if (f.getType() == Field.SFVEC2F) {
				((EventInSFVec2f) e).setValue(((SFVec2f) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.SFVEC3F:
			if (f.getType() == Field.SFVEC3F) {
				((EventInSFVec3f) e).setValue(((SFVec3f) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFCOLOR:
			if (f.getType() == Field.MFCOLOR) {
				((EventInMFColor) e).setValue(((MFColor) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		// MFFloat, MFInt32 and MFString hand over their public arrays directly; for those classes
		// getValue would return the same array anyway.
		case EventIn.MFFLOAT:
			if (f.getType() == Field.MFFLOAT) {
				((EventInMFFloat) e).setValue(((MFFloat) f).values);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFINT32:
			if (f.getType() == Field.MFINT32) {
				((EventInMFInt32) e).setValue(((MFInt32) f).values);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFROTATION:
			if (f.getType() == Field.MFROTATION) {
				((EventInMFRotation) e).setValue(((MFRotation) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFSTRING:
			if (f.getType() == Field.MFSTRING) {
				((EventInMFString) e).setValue(((MFString) f).strings);
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFVEC2F:
			if (f.getType() == Field.MFVEC2F) {
				((EventInMFVec2f) e).setValue(((MFVec2f) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		case EventIn.MFVEC3F:
			if (f.getType() == Field.MFVEC3F) {
				((EventInMFVec3f) e).setValue(((MFVec3f) f).getValue());
			} else {
				throw new InvalidFieldException("Field types not matching : " + e.getType() + "-"
						+ f.getType());
			}
			break;
		// Unlisted event types are rejected before any setValue call, so nothing is sent to e.
		default:
			throw new InvalidFieldException("Not supported Field Type");
		}
	}

	/**
	 * Builds a new Field holding the event's current value, the reverse of setEventIn. The event's
	 * type selects the subclass: an EventOut of type MFINT32 becomes new MFInt32(getValue()), and
	 * that constructor copies the int array into its own.
	 */
	public static Field makeField(EventOut e) throws InvalidFieldException {
		Field f;
		switch (e.getType()) {
		case EventOut.SFBOOL:
			f = new SFBool(((EventOutSFBool) e).getValue());
			break;
		case EventOut.SFCOLOR:
			f = new SFColor(((EventOutSFColor) e).getValue());
			break;
		case EventOut.SFFLOAT:
			f = new SFFloat(((EventOutSFFloat) e).getValue());
			break;
		case EventOut.SFIMAGE:
			EventOutSFImage image = (EventOutSFImage) e;
			// SFImage takes the four parts in the same order that setEventIn hands them back.
			f = new SFImage(image.getWidth(), image.getHeight(), image.getNumComponents(), image
					.getPixels());
			break;
		case EventOut.SFINT32:
			f = new SFInt32(((EventOutSFInt32) e).getValue());
			break;
		case EventOut.SFROTATION:
			f = new SFRotation(((EventOutSFRotation) e).getValue());
			break;
		case EventOut.SFSTRING:
			f = new SFString(((EventOutSFString) e).getValue());
			break;
		case EventOut.SFTIME:
			f = new SFTime(((EventOutSFTime) e).getValue());
			break;
		case EventOut.SFVEC2F:
			f = new SFVec2f(((EventOutSFVec2f) e).getValue());
			break;
		case EventOut.SFVEC3F:
			f = new SFVec3f(((EventOutSFVec3f) e).getValue());
			break;
		case EventOut.MFCOLOR:
			f = new MFColor(((EventOutMFColor) e).getValue());
			break;
		case EventOut.MFFLOAT:
			f = new MFFloat(((EventOutMFFloat) e).getValue());
			break;
		case EventOut.MFINT32:
			f = new MFInt32(((EventOutMFInt32) e).getValue());
			break;
		case EventOut.MFROTATION:
			f = new MFRotation(((EventOutMFRotation) e).getValue());
			break;
		case EventOut.MFSTRING:
			f = new MFString(((EventOutMFString) e).getValue());
			break;
		case EventOut.MFVEC2F:
			f = new MFVec2f(((EventOutMFVec2f) e).getValue());
			break;
		case EventOut.MFVEC3F:
			f = new MFVec3f(((EventOutMFVec3f) e).getValue());
			break;
		default:
			// No Field is made for an unlisted type, so the caller gets an InvalidFieldException
			// and never a null result.
			throw new InvalidFieldException("Not supported Field Type");
		}
		return f;
	}
}
