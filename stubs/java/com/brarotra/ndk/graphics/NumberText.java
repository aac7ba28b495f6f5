// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// the common part of the number texts; it keeps font, glyph size, margin, position and number
// and draws nothing.
package com.brarotra.ndk.graphics;

public abstract class NumberText
{
	private final int maxDigits;
	private TextBuilder textBuilder;
	private int fontWidth;
	private int fontHeight;
	private int margin;
	private float x;
	private float y;
	private float number;

	protected NumberText(int maxDigits)
	{
		this.maxDigits = maxDigits;
	}

	public void initiate(TextBuilder textBuilder, int fontWidth, int fontHeight, int margin)
	{
		this.textBuilder = textBuilder;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.margin = margin;
	}

	public void setNumber(float number)
	{
		this.number = number;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void render()
	{
	}
}
