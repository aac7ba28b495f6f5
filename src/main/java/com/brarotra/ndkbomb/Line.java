/*
 * Java handle for one native line object, stored as an int pointer plus a flag that says whether
 * this wrapper owns the native memory. Instances made with the public constructor own it. delete
 * frees the native object only when it is owned, and finalize calls delete so garbage collection
 * releases it too.
 */
package com.brarotra.ndkbomb;

public class Line
{
	private int swigCPtr;
	protected boolean swigCMemOwn;

	protected Line(int cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static int getCPtr(Line obj)
	{
		// A null wrapper maps to pointer 0.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize()
	{
		delete();
	}

	/**
	 * Clearing the flag and the pointer makes later calls no-ops, so a delete followed by finalize
	 * frees the native object once. Instance methods called after delete pass pointer 0.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				NDK_BombJNI.delete_Line(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Line()
	{
		this(NDK_BombJNI.new_Line(), true);
	}

	/**
	 * Static calls take no object pointer, unlike the instance methods below.
	 */
	public static void initiate(int maxSegmentsCount, int solidRId, float smoothThreshold, float trackHalfThick)
	{
		NDK_BombJNI.Line_initiate(maxSegmentsCount, solidRId, smoothThreshold, trackHalfThick);
	}

	public static void setTextureResId(int solidRId)
	{
		NDK_BombJNI.Line_setTextureResId(solidRId);
	}

	public void setAlpha(float alpha)
	{
		NDK_BombJNI.Line_setAlpha(swigCPtr, alpha);
	}

	public void setColor(float r, float g, float b)
	{
		NDK_BombJNI.Line_setColor(swigCPtr, r, g, b);
	}

	public void render(float elapsedTime)
	{
		NDK_BombJNI.Line_render(swigCPtr, elapsedTime);
	}

	public void addPoint(float x, float y, boolean fade, int fadeCount)
	{
		NDK_BombJNI.Line_addPoint(swigCPtr, x, y, fade, fadeCount);
	}

	public boolean isFinished()
	{
		return NDK_BombJNI.Line_isFinished(swigCPtr);
	}

	public void finishLine()
	{
		NDK_BombJNI.Line_finishLine(swigCPtr);
	}

}
