// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// hands out one Texture per resource id (drawable, atlas entry or SD image) and uploads nothing.
package com.brarotra.ndk.graphics;

import java.util.HashMap;

public class TextureManager
{
	public static final TextureManager instance = new TextureManager();

	private final HashMap<Integer, Texture> textures = new HashMap<Integer, Texture>();

	public static TextureManager getInstance()
	{
		return instance;
	}

	public Texture getTexture(int resId)
	{
		Texture texture = textures.get(resId);
		if (texture == null)
		{
			texture = new Texture(resId);
			textures.put(resId, texture);
		}
		return texture;
	}

	public void removeTexture(Integer resId)
	{
		textures.remove(resId);
	}
}
