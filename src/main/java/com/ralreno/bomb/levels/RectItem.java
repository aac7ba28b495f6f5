/*
 * Turns each child item of a BrickMItem block into a brick entry, which createLayoutItem reshapes
 * into a square of its longer side.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class RectItem extends PieceNodeParser {
	private static final String nodeName = "BrickMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}
	
	@Override
	protected LayoutItem getLayoutItem(ItemNode node) {
		return node.createLayoutItem(LayoutItem.Type.Brick);
	}
}
