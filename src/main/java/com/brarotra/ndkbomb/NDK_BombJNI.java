/*
 * Package-private native entry points used by Line. new_Line returns an int native pointer, and
 * each instance call takes that pointer first. Line_initiate and Line_setTextureResId take no
 * pointer.
 */
package com.brarotra.ndkbomb;

class NDK_BombJNI
{
	public final static native int new_Line();
	public final static native void delete_Line(int jarg1);
	public final static native void Line_initiate(int jarg1, int jarg2, float jarg3, float jarg4);
	public final static native void Line_setTextureResId(int jarg1);
	public final static native void Line_setAlpha(int jarg1, float jarg2);
	public final static native void Line_setColor(int jarg1, float jarg2, float jarg3, float jarg4);
	public final static native void Line_render(int jarg1, float jarg2);
	public final static native void Line_addPoint(int jarg1, float jarg2, float jarg3, boolean jarg4, int jarg5);
	public final static native boolean Line_isFinished(int jarg1);
	public final static native void Line_finishLine(int jarg1);
}
