// Stand-in for the Box2D binding's native entry points (com.box2d.JNILibrary), backed by jbox2d:
// there is no native side, so the helper handle it is given is not needed.
package com.box2d;

public class JNILibrary
{
	public static void setMyHelper(long cPtr)
	{
	}
}
