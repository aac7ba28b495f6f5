/*
 * Plain holder for a tile layer's name, properties and id grid.
 */
package com.ralreno.framework.graphics.tiles;

import java.util.HashMap;

public class TileLayerData
{
	public String name;
	
	public HashMap<String, String> properties;
	public int[][] data;
}
