// Stand-in for the Box2D binding's native entry points (com.box2d.JNILibrary), backed by jbox2d:
// there is no native side, so it only keeps the helper handle it is given.
package com.box2d;

public class JNILibrary
{
	private static long myHelper;

	public static void setMyHelper(long cPtr)
	{
		myHelper = cPtr;
	}
}
