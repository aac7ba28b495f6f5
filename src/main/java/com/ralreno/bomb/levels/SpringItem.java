/*
 * Turns a parsed item node into a layout item, choosing the piece type from the node's angle and
 * character and fixing its unit size first.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class SpringItem extends PieceNodeParser {
	private final static String nodeName = "SpringMItem";

	@Override
	public String getNodeName() {
		return nodeName;
	}

	@Override
	protected LayoutItem getLayoutItem(ItemNode itemNode) {
		LayoutItem layoutItem = null;
		
		// Angle 0 gives a flat piece one unit high: character 4, 3 or 5 selects Lever, Slip or
		// BreakBrick, and any other value selects Spring.
		if (itemNode.AngleUnit == 0) {
			switch (itemNode.Character) {
			case 4:
				itemNode.HeightUnit = 1.0f;
				layoutItem = itemNode.createLayoutItem(LayoutItem.Type.Lever);
				break;
				
			case 3:
				itemNode.HeightUnit = 1.0f;
				layoutItem = itemNode.createLayoutItem(LayoutItem.Type.Slip);
				break;
				
			case 5:
				itemNode.HeightUnit = 1.0f;
				layoutItem = itemNode.createLayoutItem(LayoutItem.Type.BreakBrick);
				break;
				
			default:
				itemNode.HeightUnit = 1.0f;
				layoutItem = itemNode.createLayoutItem(LayoutItem.Type.Spring);
				break;
			}
		}else if (itemNode.AngleUnit == 2) {
			itemNode.HeightUnit = itemNode.WidthUnit;
			itemNode.WidthUnit = 1.0f;
			layoutItem = itemNode.createLayoutItem(LayoutItem.Type.Climb);
		}
		
		return layoutItem;
	}

}
