/*
 * Turns each node parsed under its node name into a Solid layout item, leaving the node as parsed.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class StaticBaseItem extends PieceNodeParser {
	private final static String nodeName = "BaseMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		return itemNode.createLayoutItem(LayoutItem.Type.Solid);
	}

}
