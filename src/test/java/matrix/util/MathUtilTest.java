/*
 * Checks MathUtil's rotation and transform helpers on 4x4 float matrices against answers worked
 * out by hand.
 */
package matrix.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void rotationSurvivesTheMatrix() {
		float[][] m = new float[4][4];
		MathUtil.axisAngleToMatrix(new float[] {2, 1, 2, 0.7f}, m);
		float[] a = new float[4];
		MathUtil.getRotationFromMatrix(m, a);
		// The axis (2, 1, 2) has length 3, so it comes back normalized while the angle 0.7 stays
		// the same.
		assertArrayEquals(new float[] {2 / 3f, 1 / 3f, 2 / 3f, 0.7f}, a, 1e-5f);
	}

	@Test
	public void rotatedAndTranslatedPoint() {
		float[][] m = new float[4][4];
		MathUtil.axisAngleToMatrix(new float[] {0, 0, 1, (float) Math.PI / 2}, m);
		MathUtil.translateMatrix(m, new float[] {0, 0, 5});
		float[] p = {1, 0, 0};
		MathUtil.multVecMatrix(m, p);
		// A quarter turn about z takes (1, 0, 0) to (0, 1, 0), and the z shift of 5 gives (0, 1,
		// 5).
		assertArrayEquals(new float[] {0, 1, 5}, p, 1e-6f);
	}
}
