// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// the bitmap font of the number texts (atlas image, glyph size, offset in the atlas); it only
// keeps them.
package com.brarotra.ndk.graphics;

public class TextBuilder
{
	private final int resId;
	private final int glyphWidth;
	private final int glyphHeight;
	private final int offsetX;
	private final int offsetY;

	public TextBuilder(int resId, int glyphWidth, int glyphHeight, int offsetX, int offsetY)
	{
		this.resId = resId;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
