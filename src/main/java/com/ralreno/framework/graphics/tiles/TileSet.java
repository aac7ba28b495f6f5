/*
 * Describes one tile sheet: tile size, spacing, first global id and where its tiles lie inside a
 * texture, which is either a whole image or an atlas sub-rectangle. load picks the source from
 * imageStr, fills in the texture and tile counts, and registers the set with TilesetManager.
 * tileWidth, tileHeight and tileSpacing must be set before load, because the tile counts are
 * computed from them.
 */
package com.ralreno.framework.graphics.tiles;

import com.brarotra.ndk.JNILibrary;
import com.ralreno.framework.graphics.altas.AltasResource;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.graphics.textures.TextureUtility;
import com.ralreno.framework.math.Vector2;

public class TileSet
{
	public int firstGid;
	public int tileWidth;
	public int tileHeight;
	public int tileSpacing;
	public int tileMargin;
	
	// whole texture
	public int textureWidthWhole;
	public int textureHeightWhole;
	
	// within texture
	public int textureLeft;
	public int textureTop;
	public int textureWidth;
	public int textureHeight;
	
	// tile counters
	public int tileColumns;
	public int tileRows;
	
	public Integer resourceId;
	
	public String imageStr;
	
	public void load()
	{
		int index = imageStr.indexOf('.');
		// "tiles.png" is looked up as "tiles" among files and drawables; a name with no dot, or
		// one that starts with a dot, is taken as an atlas entry name.
		if (index > 0)
		{
			setResourceId(TextureUtility.getInstance().getDrawableResourceId(imageStr.substring(0, index)));
		}
		else
		{
			setAltasResource(AltasTextureManager.getInstance().getAltasResource(imageStr));
		}
		
		TilesetManager.getInstance().add(this);
	}
	
	public void bindTexture()
	{
		JNILibrary.bindTexture(resourceId);
	}
	
	private void setResourceId(Integer resourceId_)
	{		
		resourceId = resourceId_;
		Vector2 textureSize = TextureUtility.getInstance().getTextureSize(resourceId_);
		
    	textureLeft = 0;
    	textureTop = 0;
    	
		textureWidthWhole = textureWidth = (int) textureSize.X;
		textureHeightWhole = textureHeight = (int) textureSize.Y;
		
		// Integer division ignores a partial last tile: a width of 256 with spacing 2 and tiles of
		// 32 gives 254 / 32 = 7 columns. A tileWidth of 0 throws ArithmeticException.
		tileColumns = (textureWidth - tileSpacing) / tileWidth;
		tileRows = (textureHeight - tileSpacing) / tileHeight;
	}
	
	private void setAltasResource(AltasResource altasResource)
	{
		// First sets the whole atlas as the texture, then narrows the bounds and tile counts to
		// the sub-rectangle, while the whole size is kept for normalising texture coordinates.
		setResourceId(altasResource.getAltasResourceId());
		
		Vector2 textureSize = TextureUtility.getInstance().getTextureSize(resourceId);
		textureWidthWhole = (int) textureSize.X;
		textureHeightWhole = (int) textureSize.Y;
		textureLeft = altasResource.getLeft();
    	textureTop = altasResource.getTop();
    	textureWidth = altasResource.getWidth();
    	textureHeight = altasResource.getHeight();
		
		tileColumns = (textureWidth - tileSpacing) / tileWidth;
		tileRows = (textureHeight - tileSpacing) / tileHeight;
	}
}
