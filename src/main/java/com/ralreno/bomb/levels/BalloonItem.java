/*
 * Turns each child item of a BalloonMItem block into a balloon layout entry, whose bottom
 * createLayoutItem extends by BalloonPiece.lineLength.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class BalloonItem extends PieceNodeParser {
	private static final String nodeName = "BalloonMItem";
	@Override
	public String getNodeName() {
		return nodeName;
	}
	@Override
	protected LayoutItem getLayoutItem(ItemNode node) {
		return node.createLayoutItem(LayoutItem.Type.Balloon);
	}
}
