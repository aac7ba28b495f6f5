/*
 * Maps each child item of a CircleMItem block to a round piece type chosen by the item's Character
 * attribute.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class CircleItem extends PieceNodeParser {
	private static final String nodeName = "CircleMItem";
	@Override
	public String getNodeName() {
		return nodeName;
	}
	@Override
	protected LayoutItem getLayoutItem(ItemNode node) {
		LayoutItem item;
		// Character 1 gives a soul, 2 a bomb, 3 a monster and 4 a poor guy; any other value, 0
		// included, gives a rolling piece, which createLayoutItem leaves at its scripted box.
		switch (node.Character) {
		case 1:
			item = node.createLayoutItem(LayoutItem.Type.Soul);
			break;
		case 2:
			item = node.createLayoutItem(LayoutItem.Type.Bomb);
			break;
		case 3:
			item = node.createLayoutItem(LayoutItem.Type.Monster);
			break;
		case 4:
			item = node.createLayoutItem(LayoutItem.Type.PoorGuy);
			break;
		default:
			item = node.createLayoutItem(LayoutItem.Type.Rolling);
			break;
		}
		return item;
	}
}
