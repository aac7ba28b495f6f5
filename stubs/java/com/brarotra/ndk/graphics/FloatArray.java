// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a float array handed to native code (particle colours); here it only keeps the values.
package com.brarotra.ndk.graphics;

public class FloatArray
{
	private final float[] values;

	public FloatArray(int size)
	{
		values = new float[size];
	}

	public void set(float value, int index)
	{
		values[index] = value;
	}
}
