package com.ralreno.framework.graphics.font;

import com.brarotra.ndk.JNILibrary;
import com.ralreno.framework.graphics.textures.TextureUtility;
import com.ralreno.framework.math.Vector2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a frame-rate number with digit glyphs 0..9 laid side by side in a texture, starting at
 * (glyphLeft, glyphTop) in pixels; a negative glyphTop counts from the bottom edge.
 */
public class TextBuilder
{
	private Integer textureId;
	private int glyphLeft, glyphTop;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	private FloatBuffer vertices = createBuffer();
	private FloatBuffer texCoords = createBuffer();

	public TextBuilder(Integer textureId, int glyphLeft, int glyphTop)
	{
		this.textureId = textureId;
		this.glyphLeft = glyphLeft;
		this.glyphTop = glyphTop;
	}

	public void setFPSColor(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * Draws fps with its left-top corner at (x, y); each digit is width x height, on screen as in
	 * the texture.
	 */
	public void drawFpsString(GL10 gl, int fps, int x, int y, int width, int height)
	{
		Vector2 size = TextureUtility.getInstance().getTextureSize(textureId);
		float left = glyphLeft;
		float top = glyphTop < 0 ? size.Y + glyphTop : glyphTop;
		String text = Integer.toString(fps);

		JNILibrary.bindTexture(textureId);
		gl.glColor4f(red, green, blue, alpha);
		for (int i = 0; i < text.length(); i++)
		{
			float u0 = (left + (text.charAt(i) - '0') * width) / size.X;
			float u1 = u0 + width / size.X;
			float v0 = top / size.Y;
			float v1 = (top + height) / size.Y;
			float x0 = x + i * width;
			put(vertices, x0, y, x0 + width, y + height);
			put(texCoords, u0, v0, u1, v1);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		gl.glColor4f(1, 1, 1, 1);
	}

	/** A quad as a 4-vertex triangle strip. */
	private static void put(FloatBuffer buffer, float left, float top, float right, float bottom)
	{
		buffer.clear();
		buffer.put(left).put(top).put(left).put(bottom).put(right).put(top).put(right).put(bottom);
		buffer.flip();
	}

	private static FloatBuffer createBuffer()
	{
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
