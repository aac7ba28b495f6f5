package com.ralreno.framework.utilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class IOUtility
{
	/**
	 * A direct, native-order buffer holding the values, positioned at 0, as GL pointers need.
	 */
	public static FloatBuffer createFloatBuffer(float[] values)
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * The value of the static int field called name in resourceClass (for example R.drawable),
	 * or null when there is none.
	 */
	public static Integer getResourceIdByName(Class<?> resourceClass, String name)
	{
		try
		{
			return resourceClass.getField(name).getInt(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
