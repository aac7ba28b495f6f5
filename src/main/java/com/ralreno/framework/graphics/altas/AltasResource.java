package com.ralreno.framework.graphics.altas;

/**
 * One atlas entry: the rectangle (pixels) of a sub-image inside its atlas drawable, and the same
 * rectangle as texture coordinates (fractions of the atlas size). Animation entries hold their
 * frames side by side in this rectangle.
 */
public class AltasResource
{
	private int subResourceId;
	private Integer altasResourceId;
	private int left, top, width, height;
	private float texCoordsLeft, texCoordsTop, texCoordsRight, texCoordsBottom;

	public AltasResource(int subResourceId, int altasResourceId, int[] rect, float altasWidth, float altasHeight)
	{
		this.subResourceId = subResourceId;
		this.altasResourceId = altasResourceId;
		left = rect[0];
		top = rect[1];
		width = rect[2];
		height = rect[3];
		texCoordsLeft = left / altasWidth;
		texCoordsTop = top / altasHeight;
		texCoordsRight = (left + width) / altasWidth;
		texCoordsBottom = (top + height) / altasHeight;
	}

	/** The R.array id of the entry, by which the sub-image is addressed as a texture. */
	public int getSubResourceId()
	{
		return subResourceId;
	}

	/** The R.drawable id of the whole atlas image. */
	public Integer getAltasResourceId()
	{
		return altasResourceId;
	}

	public int getLeft()
	{
		return left;
	}

	public int getTop()
	{
		return top;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public float getTexCoordsLeft()
	{
		return texCoordsLeft;
	}

	public float getTexCoordsTop()
	{
		return texCoordsTop;
	}

	public float getTexCoordsRight()
	{
		return texCoordsRight;
	}

	public float getTexCoordsBottom()
	{
		return texCoordsBottom;
	}
}
