/*
 * Checks Transform's classification, inversion and rotation by mapping points through the six
 * values copyTo gives out.
 */
package javax.microedition.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TransformTest {
	private static double[] apply(Transform t, double x, double y) {
		double[] v = new double[6];
		t.copyTo(v);
		// Values run a, b, c, d, e, f with x' = a x + c y + e and y' = b x + d y + f.
		return new double[] { v[0] * x + v[2] * y + v[4], v[1] * x + v[3] * y + v[5] };
	}

	@Test
	public void invertUndoesEveryState() throws Exception {
		// Each matrix's state is its index, and odd entries add translation (3, -4) to the one
		// before. For {2,0,0,5,3,-4}, (7, 11) maps to (17, 51), and the inverse must bring it
		// back.
		float[][] matrices = { { 1, 0, 0, 1, 0, 0 }, { 1, 0, 0, 1, 3, -4 }, { 2, 0, 0, 5, 0, 0 },
				{ 2, 0, 0, 5, 3, -4 }, { 0, 2, 5, 0, 0, 0 }, { 0, 2, 5, 0, 3, -4 }, { 2, 1, 1, 3, 0, 0 },
				{ 2, 1, 1, 3, 3, -4 } };
		for (int i = 0; i < matrices.length; i++) {
			Transform t = new Transform(matrices[i]);
			assertEquals(i, t.state);
			double[] p = apply(t, 7, 11);
			assertArrayEquals(new double[] { 7, 11 }, apply(t.invert(), p[0], p[1]), 1e-9);
		}
		// Each determinant a d - b c is 0: 0·5-0·0, 0·0-0·5, 2·2-4·1.
		float[][] singular = { { 0, 0, 0, 5 }, { 0, 0, 5, 0, 1, 1 }, { 2, 4, 1, 2 } };
		for (float[] m : singular) {
			try {
				new Transform(m).invert();
				fail();
			} catch (SingularTransformException expected) {
			}
		}
	}

	@Test
	public void rotateTurnsAboutTheAnchor() {
		Transform quarter = new Transform();
		quarter.rotate(Math.PI / 2, 0, 0);
		assertArrayEquals(new double[] { 0, 1 }, apply(quarter, 1, 0), 0);
		Transform half = new Transform();
		half.rotate(Math.PI, 10, 0);
		assertArrayEquals(new double[] { 20, 0 }, apply(half, 0, 0), 1e-9);
		Transform eighth = new Transform();
		eighth.rotate(Math.PI / 4, 0, 0);
		double r = Math.sqrt(0.5);
		assertArrayEquals(new double[] { r, r }, apply(eighth, 1, 0), 1e-9);
		// The rotation acts on the point before the mirror: (1, 0) turns to (0, -1), which the
		// mirror keeps, while mirroring first would give (0, 1).
		Transform mirrored = new Transform(new float[] { -1, 0, 0, 1 });
		mirrored.rotate(-Math.PI / 2, 0, 0);
		assertArrayEquals(new double[] { 0, -1 }, apply(mirrored, 1, 0), 0);
	}
}
