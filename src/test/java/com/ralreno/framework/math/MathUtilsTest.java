/*
 * Checks the math helpers against hand-worked cases: projecting a point onto a segment, folding an
 * angle into the range from minus pi to pi, and turning a vector counter-clockwise as a float
 * array and as a Vector2, each result compared within EPS.
 */
package com.ralreno.framework.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilsTest
{
	private static final float EPS = 1e-4f;

	@Test
	public void projectionOfAPointBesideTheSegmentLiesOnIt()
	{
		Vector2 foot = new Vector2();
		// Projecting (4, 3) onto the segment from (0, 0) to (10, 0) drops the y part, so the foot
		// is (4, 0) and lies on the segment.
		assertTrue(MathUtils.PointSegmentProjection(0, 0, 10, 0, 4, 3, foot));
		assertEquals(4, foot.X, EPS);
		assertEquals(0, foot.Y, EPS);
	}

	@Test
	public void projectionBeyondAnEndIsNotOnTheSegment()
	{
		Vector2 foot = new Vector2();
		// (12, 3) projects to x = 12, past the end at 10, and (1, -2) projects to y = -2, before
		// the start of the vertical segment, so both calls answer false.
		assertFalse(MathUtils.PointSegmentProjection(0, 0, 10, 0, 12, 3, foot));
		assertFalse(MathUtils.PointSegmentProjection(0, 0, 0, 10, 1, -2, foot));
	}

	@Test
	public void constrainPiFoldsAnglesIntoMinusPiToPi()
	{
		float pi = (float) Math.PI;
		// 3pi/2 minus one full turn of 2pi gives -pi/2.
		assertEquals(-pi / 2, MathUtils.constrainPi(3 * pi / 2), EPS);
		assertEquals(pi / 4, MathUtils.constrainPi(pi / 4 - 4 * pi), EPS);
		// The range holds pi but not minus pi, so minus pi comes back as pi.
		assertEquals(pi, MathUtils.constrainPi(-pi), EPS);
	}

	@Test
	public void rotateVectorTurnsCounterClockwiseByTheAngle()
	{
		float[] v = { 1, 0 };
		MathUtils.RotateVector(v, (float) Math.PI / 2);
		assertEquals(0, v[0], EPS);
		assertEquals(1, v[1], EPS);

		Vector2 w = new Vector2(0, 2);
		w.RotateVector((float) Math.PI / 2);
		assertEquals(-2, w.X, EPS);
		assertEquals(0, w.Y, EPS);
	}
}
