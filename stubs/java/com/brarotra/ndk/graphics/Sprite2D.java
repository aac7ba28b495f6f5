// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a sprite keeps its texture, position, angle, size, scale, colour and tex coords and draws nothing.
package com.brarotra.ndk.graphics;

public class Sprite2D extends Sprite
{
	protected Texture texture;
	protected float x;
	protected float y;
	protected float angle;
	protected float width;
	protected float height;
	protected float scale = 1;
	protected final float[] color = { 1, 1, 1, 1 };
	protected final float[] texCoords = { 0, 0, 1, 1 };

	public Sprite2D()
	{
	}

	public Sprite2D(float width, float height)
	{
		setSize(width, height);
	}

	public void setTexId(int resId)
	{
		texture = TextureManager.getInstance().getTexture(resId);
	}

	public void setTexture(Texture texture)
	{
		this.texture = texture;
	}

	public Texture getTexutre()
	{
		return texture;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	/** Sets the width; the height follows the texture's proportion. */
	public void setWidthConstrainProportion(float width)
	{
		setSize(width, width * texture.getAltasHeight() / texture.getAltasWidth());
	}

	/** Sets the height; the width follows the texture's proportion. */
	public void setHeightConstrainProportion(float height)
	{
		setSize(height * texture.getAltasWidth() / texture.getAltasHeight(), height);
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void setPosition(float x, float y, float angle)
	{
		setPosition(x, y);
		this.angle = angle;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public void setColor(float r, float g, float b, float a)
	{
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	/** A grey level with the same alpha. */
	public void setColor(float c)
	{
		setColor(c, c, c, c);
	}

	public void setAlpha(float a)
	{
		color[3] = a;
	}

	public void setTexCoords(float left, float top, float right, float bottom)
	{
		texCoords[0] = left;
		texCoords[1] = top;
		texCoords[2] = right;
		texCoords[3] = bottom;
	}

	public void render(float elapsedTime)
	{
	}
}
