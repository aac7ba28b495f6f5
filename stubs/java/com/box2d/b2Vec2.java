// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2Vec2, a plain pair of floats
// (the jbox2d-backed wrappers copy jbox2d Vec2 values into it).
package com.box2d;

public class b2Vec2
{
	private final float x;
	private final float y;

	public b2Vec2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
