/*
 * Static bridge between native code in the library that GLScreenView loads and Android's GL
 * texture upload. Texture sizes are returned packed into one int: width in the upper 16 bits,
 * height in the lower 16.
 */
package com.brarotra.ndk;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.ralreno.framework.graphics.textures.TextureUtility;
import com.ralreno.framework.math.Vector2;

import java.io.FileDescriptor;

import javax.microedition.khronos.opengles.GL10;

public class JNILibrary
{
	public static final native void appStart();
	public static final native void appEnd();
	public static final native void deviceReset(int width, int height);
	public static final native void step(float elapsedTime);
	public static final native void setAnimationData(int[] data);
	public static final native void setTextureData(int[] data);
	public static final native void passNativeFileInfo(int resId, FileDescriptor fd, int offset, int length);
	public static final native void bindTexture(int resId);
	
	public static GL10 gl;
	
	/**
	 * Decodes the bitmap, uploads it as level 0 of the currently bound GL_TEXTURE_2D and then
	 * recycles it, so the bitmap cannot be reused afterwards. For example, 512x256 packs to
	 * (512<<16)|256 = 33554688.
	 */
	static public int texImage2D(int resId)
	{
		Bitmap bitmap = TextureUtility.getBitmap(resId);
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		int result = (w << 16) | h;
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return result;
	}
	
	/**
	 * Same packing as texImage2D, but the size comes from TextureUtility without loading a bitmap.
	 * Float sizes are truncated to int first.
	 */
	static public int getTexSize(int resId)
	{		
		Vector2 sizeV = TextureUtility.getInstance().getTextureSize(resId);
		int h = (int)sizeV.Y;
		int w = (int)sizeV.X;
		return (w << 16) | h;
	}
	
	static public int screenWidth;
	static public int screenHeight;
}
