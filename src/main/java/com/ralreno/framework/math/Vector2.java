package com.ralreno.framework.math;

/**
 * A mutable 2D vector with public X and Y.
 */
public class Vector2
{
	public float X;
	public float Y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void set(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void setZero()
	{
		set(0, 0);
	}

	public void add(float x, float y)
	{
		X += x;
		Y += y;
	}

	public float getLength()
	{
		return MathUtils.length(X, Y);
	}

	/**
	 * Angle from the x axis in radians, in [-PI, PI].
	 */
	public float getAngle()
	{
		return (float) Math.atan2(Y, X);
	}

	/**
	 * Rotates in place by angle radians.
	 */
	public void RotateVector(float angle)
	{
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		set(X * cos - Y * sin, X * sin + Y * cos);
	}
}
