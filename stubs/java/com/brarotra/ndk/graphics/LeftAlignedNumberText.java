// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a number text aligned at its left end; it keeps what it is given and draws nothing.
package com.brarotra.ndk.graphics;

public class LeftAlignedNumberText extends NumberText
{
	public LeftAlignedNumberText(int maxDigits)
	{
		super(maxDigits);
	}
}
