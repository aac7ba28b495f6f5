/*
 * Builds and draws one tile map layer as a single textured triangle strip stored in two static GPU
 * vertex buffers. setTile resolves the tile set from the first tile id and queues each tile in a
 * list shared by all layers; initiate then turns the queue into texture-coordinate and vertex
 * arrays, uploads them and empties the queue. So each layer's setTile calls must be followed by
 * its own initiate before another layer queues tiles. render translates by the layer's left and
 * top and scales by the tile size, applying the optional LayerMovement offset and scale, and draws
 * the strip.
 */
package com.ralreno.framework.graphics.tiles;

import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.LayerMovement;
import com.ralreno.framework.graphics.hardware.HardwareVertexBuffer;
import com.ralreno.framework.resources.AbstractDisposable;
import com.ralreno.framework.utilities.IOUtility;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TileLayer extends AbstractDisposable
{
	public String name;
	
	private final int columnCount;
	private final int rowCount;
	
	private float left;
	private float top;
	private float tileSize;
	
	private TileSet tileSet;
	
	private LayerMovement layerMovement;
	
    private HardwareVertexBuffer verticeRectsBuffer;
    private HardwareVertexBuffer textureRectThinBuffer;
    
    /**
     * Shared by all layers, so tiles queued for one layer must be consumed by its initiate before
     * another layer calls setTile.
     */
    private static final int[] texCoordsEOS = new int[4];
    private static final ArrayList<Tile> tileArray = new ArrayList<Tile>();
    
    private int tileCount;
	
	public TileLayer(int columnCount_, int rowCount_)
	{		
		columnCount = columnCount_;
		rowCount = rowCount_;
	}
	
	@Override
	protected void disposeInternal()
	{
		// Both buffers exist only after initiate has run.
		verticeRectsBuffer.dispose();
		verticeRectsBuffer = null;
		
		textureRectThinBuffer.dispose();
		textureRectThinBuffer = null;
	}
	
	public void setTile(int column, int row, int id)
	{
		if (tileSet == null)
		{
			// The tile set is chosen from the first id passed in; later tiles of the layer are
			// read against that same set.
			tileSet = TilesetManager.getInstance().getTileSet(id);
			if (tileSet != null)
			{
				texCoordsEOS[2] = tileSet.tileWidth;
				texCoordsEOS[3] = -tileSet.tileHeight;
			}
		}
		
		if (tileSet != null)
		{
			// Ids below the set's firstGid give a negative index and are skipped. With firstGid 1
			// and 8 columns, id 11 becomes index 10, which is column 2, row 1.
			int justTileId = id - tileSet.firstGid;
			if (justTileId >= 0)
				tileArray.add(new Tile(justTileId % tileSet.tileColumns, justTileId / tileSet.tileColumns, column, row));
		}
	}
	
	public void initiate()
	{
		tileCount = tileArray.size();
		
		// TextureRects
		{
			// Per tile 8 floats for its quad plus 6 for three bridging vertices, none after the
			// last: 3 tiles take 14*3-6 = 36. With no tiles the buffers are empty.
			float[] textureRects = new float[Math.max(0, 14 * tileArray.size() - 6)];
			
			for (int i = 0; i < tileCount; i++)
			{
				Tile tile = tileArray.get(i);
				
				// Each tile starts at tileSpacing plus its column times (tileWidth + tileSpacing),
				// inset half a texel so neighbours do not bleed. With width 32, spacing 2 and
				// column 1, left is 36.5 and right is 67.5, both divided by the full texture
				// width.
				float left = (tileSet.textureLeft + (tileSet.tileWidth + tileSet.tileSpacing) * tile.TileSetColumn + tileSet.tileSpacing + 0.5f) / tileSet.textureWidthWhole;
				float top = (tileSet.textureTop + (tileSet.tileHeight + tileSet.tileSpacing) * tile.TileSetRow + tileSet.tileSpacing + 0.5f) / tileSet.textureHeightWhole;

				float right = (tileSet.textureLeft + (tileSet.tileWidth + tileSet.tileSpacing) * tile.TileSetColumn + tileSet.tileSpacing + tileSet.tileWidth - 0.5f) / tileSet.textureWidthWhole;
				float bottom = (tileSet.textureTop + (tileSet.tileHeight + tileSet.tileSpacing) * tile.TileSetRow + tileSet.tileSpacing + tileSet.tileHeight - 0.5f) / tileSet.textureHeightWhole;
				
				// Only the first 8 floats of each 14 are set here; the bridging vertices keep
				// texture coordinate 0, which never shows because every triangle that uses them
				// has zero area.
				textureRects[i * 14 + 0] = left;
				textureRects[i * 14 + 1] = bottom;
				textureRects[i * 14 + 2] = left;
				textureRects[i * 14 + 3] = top;
				textureRects[i * 14 + 4] = right;
				textureRects[i * 14 + 5] = bottom;
				textureRects[i * 14 + 6] = right;
				textureRects[i * 14 + 7] = top;
			}
			
			textureRectThinBuffer = new HardwareVertexBuffer();
			textureRectThinBuffer.fillBufferData(GraphicsManager.getInstance().getGL11(), IOUtility.createFloatBuffer(textureRects), GL11.GL_STATIC_DRAW);
		}
		
		// VerticeRects
		{	
			float[] verticeRects = new float[Math.max(0, 14 * tileArray.size() - 6)];
			
			for (int i = 0; i < tileCount; i++)
			{
				Tile tile = tileArray.get(i);
				
				// Vertices are in tile units; render scales them by tileSize into drawing units.
				int left = tile.Column;
				int top = tile.Row;
				int right = tile.Column + 1;
				int bottom = tile.Row + 1;
				
				verticeRects[i * 14 + 0] = left;
				verticeRects[i * 14 + 1] = bottom;
				verticeRects[i * 14 + 2] = left;
				verticeRects[i * 14 + 3] = top;
				verticeRects[i * 14 + 4] = right;
				verticeRects[i * 14 + 5] = bottom;
				verticeRects[i * 14 + 6] = right;
				verticeRects[i * 14 + 7] = top;
				
				// Degenerate vertices joining this quad to the next one in the strip
				if (i < tileCount - 1)
				{
					verticeRects[i * 14 + 8] = right;
					verticeRects[i * 14 + 9] = top;
				}
				
				if (i > 0)
				{
					// The previous tile's last two slots are filled with this tile's bottom-left,
					// repeated so that the strip's joining triangles have no area.
					verticeRects[i * 14 + 10 - 14] = left;
					verticeRects[i * 14 + 11 - 14] = bottom;
					verticeRects[i * 14 + 12 - 14] = left;
					verticeRects[i * 14 + 13 - 14] = bottom;
				}
			}
			
			verticeRectsBuffer = new HardwareVertexBuffer();
			verticeRectsBuffer.fillBufferData(GraphicsManager.getInstance().getGL11(), FloatBuffer.wrap(verticeRects), GL11.GL_STATIC_DRAW);
		}
		
		// Empties the shared queue for the next layer; tileCount keeps the size needed by render.
		tileArray.clear();
	}
	
	public int getColumns()
	{
		return columnCount;
	}

	public int getRows()
	{
		return rowCount;
	}
	
	public void setLayerMovement(LayerMovement layerMovement)
	{
		this.layerMovement = layerMovement;
	}
	
	public void render(GL10 gl)
	{
		// A layer with no tiles has no tile set and draws nothing.
		if (tileCount == 0)
			return;
		
		gl.glPushMatrix();
		
		if (layerMovement != null)
		{
			layerMovement.update();
			// The movement offset adds to the layer's own position, and its scale multiplies the
			// tile size.
			gl.glTranslatef(left + layerMovement.getXDelta(), top + layerMovement.getYDelta(), 0.0f);
			gl.glScalef(tileSize * layerMovement.getScale(), tileSize * layerMovement.getScale(), 1.0f);
		}
		else
		{
			gl.glTranslatef(left, top, 0.0f);
			gl.glScalef(tileSize, tileSize, 1.0f);
		}
		
		tileSet.bindTexture();
		
		GL11 gl11 = (GL11) gl;
		textureRectThinBuffer.prepareTexCoordPointer(gl11);
		verticeRectsBuffer.prepareVertexPointer(gl11);
		// Each tile adds 7 vertices except the last, which has no bridge: 3 tiles draw 18
		// vertices, matching the 36 floats allocated in initiate.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, tileCount * 7 - 3);
		
		gl.glPopMatrix();
	}
	
	public void setLeftTop(float left, float top)
	{
		this.left = left;
		this.top = top;
	}
	
	public void setTileSize(float tileSize)
	{
		this.tileSize = tileSize;
	}
	
	private static class Tile
	{
		public int Column, Row;
		public int TileSetColumn, TileSetRow;
		
		public Tile(int tileSetColumn, int tileSetRow, int column, int row)
		{
			TileSetColumn = tileSetColumn;
			TileSetRow = tileSetRow;
			Column = column;
			Row = row;
		}
	}
}
