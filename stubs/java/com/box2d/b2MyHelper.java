// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2MyHelper, the native helper that
// owns the physics world. Here it holds a jbox2d World; getCPtr gives a handle in place of the
// native pointer.
package com.box2d;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class b2MyHelper
{
	private static long lastCPtr;

	private final long swigCPtr = ++lastCPtr;

	public final World world;

	public b2MyHelper(float gravityX, float gravityY)
	{
		world = new World(new Vec2(gravityX, gravityY));
	}

	public static long getCPtr(b2MyHelper obj)
	{
		return obj.swigCPtr;
	}
}
