package com.ralreno.framework.math;

import java.util.Random;

public class MathUtils
{
	private static final float PI = (float) Math.PI;
	private static final Random random = new Random();

	public static float length(float x, float y)
	{
		return (float) Math.sqrt(x * x + y * y);
	}

	public static float lengthSquare(float x, float y)
	{
		return x * x + y * y;
	}

	public static float degToRad(float degree)
	{
		return degree * PI / 180f;
	}

	/**
	 * Folds an angle in radians into (-PI, PI].
	 */
	public static float constrainPi(float angle)
	{
		float a = angle % (2 * PI);
		if (a > PI)
			a -= 2 * PI;
		else if (a <= -PI)
			a += 2 * PI;
		return a;
	}

	/**
	 * Rotates the vector {x, y} in place by angle radians.
	 */
	public static void RotateVector(float[] vector, float angle)
	{
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float x = vector[0];
		float y = vector[1];
		vector[0] = x * cos - y * sin;
		vector[1] = x * sin + y * cos;
	}

	/**
	 * Projects (x, y) onto the line through (x1, y1) and (x2, y2) and stores the foot in out.
	 * Returns whether the foot lies on the segment itself.
	 */
	public static boolean PointSegmentProjection(float x1, float y1, float x2, float y2, float x, float y, Vector2 out)
	{
		float dx = x2 - x1;
		float dy = y2 - y1;
		float lengthSquare = lengthSquare(dx, dy);
		float t = lengthSquare == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquare;
		out.set(x1 + t * dx, y1 + t * dy);
		return t >= 0 && t <= 1;
	}

	/**
	 * Uniform in [min, max).
	 */
	public static float random(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * Uniform in [0, n).
	 */
	public static int randomInt(int n)
	{
		return random.nextInt(n);
	}

	/**
	 * Uniform in [min, max).
	 */
	public static int randomInt(int min, int max)
	{
		return min + random.nextInt(max - min);
	}

	public static boolean randomBoolean()
	{
		return random.nextBoolean();
	}

	/**
	 * True once in n times on average.
	 */
	public static boolean randomBoolean(int n)
	{
		return random.nextInt(n) == 0;
	}
}
