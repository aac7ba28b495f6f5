// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a screen-space sprite drawn with draw-texture calls (pixels); it keeps its texture, rectangle,
// atlas tex coords, colour and mapping type and draws nothing.
package com.brarotra.ndk.graphics;

public class OESSprite
{
	public static final int InverseX = 1;

	private Texture texture;
	private int left;
	private int top;
	private int width;
	private int height;
	private final int[] texCoords = new int[4];
	private float color = 1;
	private int mappingType;

	public void setTexId(int resId)
	{
		texture = TextureManager.getInstance().getTexture(resId);
	}

	public Texture getTexture()
	{
		return texture;
	}

	public void setAltasTexCoords(int left, int top, int width, int height)
	{
		texCoords[0] = left;
		texCoords[1] = top;
		texCoords[2] = width;
		texCoords[3] = height;
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getHeight()
	{
		return height;
	}

	public void setLeftTop(int left, int top)
	{
		this.left = left;
		this.top = top;
	}

	/** Centre of the sprite. */
	public void setPosition(int x, int y)
	{
		setLeftTop(x - width / 2, y - height / 2);
	}

	public void setRect(int left, int top, int width, int height)
	{
		setSize(width, height);
		setLeftTop(left, top);
	}

	public void setColor(float color)
	{
		this.color = color;
	}

	public void setMappingType(int mappingType)
	{
		this.mappingType = mappingType;
	}

	public void drawOES()
	{
	}
}
