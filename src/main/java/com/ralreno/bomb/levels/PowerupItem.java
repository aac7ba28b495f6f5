/*
 * Turns each child item of a PowerupMItem block into a powerup entry, which createLayoutItem
 * resizes to a square of PowerupPiece's diameter.
 */
package com.ralreno.bomb.levels;

import com.ralreno.bomb.levels.layout.LayoutItem;

public class PowerupItem extends PieceNodeParser {
		private static final String nodeName = "PowerupMItem";
		
		@Override
		public String getNodeName() {
			return nodeName;
		}

		@Override
		protected LayoutItem getLayoutItem(ItemNode node) {
			return node.createLayoutItem(LayoutItem.Type.Powerup);
		}
	}
