// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a texture keeps its GL parameters and texture rectangle and binds nothing. Its size is read
// from the placeholder images, lazily, so it works at class-load time before any GL context:
// an atlas entry (R.array) is the rectangle its integer-array gives (left, top, width, height),
// any other id is the bitmap size TextureUtility reads.
package com.brarotra.ndk.graphics;

import android.content.res.Resources;

import com.ralreno.framework.graphics.textures.TextureUtility;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.ui.UIUtility;

public class Texture
{
	private final int resId;
	private float width = -1;
	private float height = -1;
	private final float[] glPara = new float[4];
	private final int[] texCoords = new int[4];

	public Texture(int resId)
	{
		this.resId = resId;
	}

	private void readSize()
	{
		if (width >= 0)
			return;
		Resources res = UIUtility.getMainAcitvity().getResources();
		boolean isAltas = false;
		try
		{
			isAltas = "array".equals(res.getResourceTypeName(resId));
		}
		catch (Resources.NotFoundException e)
		{
			// SD image ids are not resources.
		}
		if (isAltas)
		{
			int[] rect = res.getIntArray(resId);
			width = rect[2];
			height = rect[3];
		}
		else
		{
			Vector2 size = TextureUtility.getInstance().getTextureSize(resId);
			width = size.X;
			height = size.Y;
		}
	}

	public float getAltasWidth()
	{
		readSize();
		return width;
	}

	public float getAltasHeight()
	{
		readSize();
		return height;
	}

	public void setGLPara(float minFilter, float magFilter, float wrapS, float wrapT)
	{
		glPara[0] = minFilter;
		glPara[1] = magFilter;
		glPara[2] = wrapS;
		glPara[3] = wrapT;
	}

	public void setAltasTexCoords(int left, int top, int width, int height)
	{
		texCoords[0] = left;
		texCoords[1] = top;
		texCoords[2] = width;
		texCoords[3] = height;
	}

	public void bindTexture()
	{
	}
}
