// Stand-in for a class of the VRML browser's External Authoring Interface, which is a host program that
// cannot be had here. It only keeps the values it is given, so that matrix.vrml.Field can run.
package vrml.external.field;

/**
 * The type numbers of the browser's events, shared by EventIn and EventOut. They are not the same
 * numbers as matrix.vrml.Field's type codes.
 */
interface FieldTypes {
	int SFBOOL = 1;
	int SFCOLOR = 2;
	int SFFLOAT = 3;
	int SFIMAGE = 4;
	int SFINT32 = 5;
	int SFROTATION = 6;
	int SFSTRING = 7;
	int SFTIME = 8;
	int SFVEC2F = 9;
	int SFVEC3F = 10;
	int MFCOLOR = 11;
	int MFFLOAT = 12;
	int MFINT32 = 13;
	int MFROTATION = 14;
	int MFSTRING = 15;
	int MFVEC2F = 16;
	int MFVEC3F = 17;
}
