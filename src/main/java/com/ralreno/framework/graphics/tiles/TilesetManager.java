/*
 * Keeps loaded tile sets sorted by descending firstGid, so a lookup by global id returns the set
 * that owns it.
 */
package com.ralreno.framework.graphics.tiles;

import java.util.ArrayList;

public class TilesetManager
{
	private static TilesetManager instance = new TilesetManager();
	
	private ArrayList<TileSet> tileSets = new ArrayList<TileSet>();
	
	public static TilesetManager getInstance()
	{
		return instance;
	}
	
	private TilesetManager()
	{
	}
	
	public void add(TileSet tileSet)
	{
		if (tileSet != null && !tileSets.contains(tileSet))
		{
			// Keep tile sets ordered by descending firstGid
			int index = 0;
			// Equal firstGid values keep insertion order, so the set added first wins on lookup.
			while (index < tileSets.size() && tileSets.get(index).firstGid >= tileSet.firstGid)
			{
				index++;
			}
			
			tileSets.add(index, tileSet);
		}
	}

	public TileSet getTileSet(int tileGid)
	{
		for (TileSet tileSet : tileSets)
		{
			// The first match is the largest firstGid not above tileGid: with sets at 65 and 1, id
			// 70 gives 65, id 10 gives 1, and id 0 gives null.
			if (tileSet.firstGid <= tileGid)
			{
				return tileSet;
			}
		}
		
		return null;
	}
	
	public void remove(TileSet tileSet)
	{
		tileSets.remove(tileSet);
	}
	
	public void clear()
	{
		tileSets.clear();
	}
}
