/*
 * Holds a hand-made set of layout items, sorted by bottom edge, and hands them to the layout
 * manager as one block, mirrored left to right on a coin flip. setLayout must supply the items
 * before generate runs. prepareGeneration reports how many rows the block advances the manager.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;

import java.util.Arrays;

public class FixedLayoutGenerator implements LayoutGenerator {
	private final static float screenWidth = GraphicsManager.screenWidth();
	private int rowCount;
	private LayoutItem[] items;
	private int difficulty;

	@Override
	public boolean isRandom() {
		return false;
	}

	@Override
	public int prepareGeneration() {
		// A random gap in units, less the bottom margin the manager reports for the last item it
		// placed.
		int unitLength = MathUtils.randomInt(ItemNode.minGap, ItemNode.maxGap) - LayoutManager.instance.getBottomMargin(0);
		return rowCount + unitLength;
	}

	@Override
	public void generate(float difficultyTarget) {
		boolean symmetric = MathUtils.randomBoolean();
		if (symmetric) {
			float itemX;
			for (LayoutItem item : items) {
				// Mirrors about the screen's centre line, so an item centred at x 100 on a
				// 480-wide screen ends up centred at 380; the stored items are changed in place,
				// so the next call starts from the mirrored positions.
				itemX = item.left + 0.5f * item.width;
				itemX = screenWidth - itemX;
				item.left = itemX - 0.5f * item.width;
			}
		}
		LayoutManager.instance.put(items);
	}
	
	@Override
	public int getDifficulty(){
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setLayout(LayoutItem[] items) {
		this.items = items;
		Arrays.sort(items, LayoutItem.comparator);
	}
}
