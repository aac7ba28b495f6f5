// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// the base of the sprites; flush would draw the batched sprites, here there is nothing to draw.
package com.brarotra.ndk.graphics;

public class Sprite
{
	public static void flush(boolean clear)
	{
	}
}
