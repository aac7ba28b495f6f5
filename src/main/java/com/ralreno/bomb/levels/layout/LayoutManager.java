/*
 * Singleton that builds a level's full item list up front and then spawns the items in order.
 * generate keeps asking a generator of a chosen difficulty to add a block; each generator calls
 * put, which shifts its items by the running row offset. A target is added last and the list is
 * sorted by bottom edge. index is the write position during generation and the read cursor for
 * refresh afterwards.
 */
package com.ralreno.bomb.levels.layout;

import android.util.Log;

import com.ralreno.bomb.entities.pieces.SoulPiece;
import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LayoutManager {
	public final static LayoutManager instance = new LayoutManager();
	public final static int difficulties = 6;
	public static float worldMap_h = 0;

	private LayoutItem[] items;
	private int count;
	private int index;
	/**
	 * The last two generators handed out, plus the length of the current run of random or
	 * non-random ones; getGenerator uses these to vary its picks.
	 */
	private LayoutGenerator previousGenerator;
	private LayoutGenerator previousGenerator1;
	private boolean previoiusIsRandom;
	private int repeatTime;
	/**
	 * One list for each difficulty from 0 to 5; a generator reporting any other difficulty has no
	 * list.
	 */
	private HashMap<Integer, ArrayList<LayoutGenerator>> generators = new HashMap<Integer, ArrayList<LayoutGenerator>>();
	private int rowCount;
	private float offestY;
	private int diff = 0;

	private LayoutManager() {
		for (int i = 0; i < difficulties; i++) {
			generators.put(i, new ArrayList<LayoutGenerator>());
		}
	}

	public void addGenerator(LayoutGenerator layoutGenerator) {
		generators.get(layoutGenerator.getDifficulty()).add(layoutGenerator);
	}

	public LayoutGenerator getGenerator(int difficulty) {
		LayoutGenerator generator = null;
		ArrayList<LayoutGenerator> gs = generators.get(difficulty);
		int gCount = gs.size();
		Log.d("debug", "gs.size():" + gs.size());
		if (gCount == 1) {
			generator = gs.get(0);
		} else if (gCount > 1) {
			// avoid the last two generators and too long runs of the same randomness kind; where
			// no generator can, the last of gCount * 10 draws is taken
			int draws = 0;
			do {
				generator = gs.get(MathUtils.randomInt(gCount));
			} while (++draws < gCount * 10 && ((repeatTime >= 2 && generator.isRandom() == previoiusIsRandom) || generator == previousGenerator|| generator == previousGenerator1));
		}
		// The same kind of generator extends the run, and a different kind flips the remembered
		// kind and restarts the run at 1; at 2 or more, the loop above prefers the other kind.
		if (generator.isRandom() == previoiusIsRandom) {
			repeatTime++;
		} else {
			previoiusIsRandom = !previoiusIsRandom;
			repeatTime = 1;
		}
		previousGenerator1 = previousGenerator;
		previousGenerator = generator;
		return generator;
	}

	public void generate(int maxCount, int minDifficulty, int maxDifficulty) {
		rowCount = 0;
		index = 0;
		count = 0;
		// One slot beyond maxCount is kept for the target. The loop fills every slot, and then
		// count and index drop back to maxCount so that the target overwrites the last sorted
		// item.
		items = new LayoutItem[maxCount + 1];

		float progress;
		int difficulty;
		float difficultyTarget;
		LayoutGenerator generator;
		repeatTime = 1;
		float step;
		// Progress reaches 1 after step items: with maxCount 200, that is 6 items in play mode 0,
		// otherwise 140.
		if (MainMenuUI.Play_Mode == 0) {
			step = maxCount * 0.03f;
		} else {
			step = maxCount * 0.7f;
		}
		while (count < items.length) {
			progress = Math.min((float) count / step, 1f);
			difficultyTarget = minDifficulty + progress * (maxDifficulty - minDifficulty);
			// Difficulty is drawn from the midpoint of min and target up to the target, capped at
			// 5; for example, min 1 and target 3.4 give randomInt(2, 4), so 2 or 3.
			difficulty = Math.min(MathUtils.randomInt((int) ((minDifficulty + difficultyTarget) / 2f), (int) difficultyTarget + 1), 5);
			difficultyTarget = Math.min(difficultyTarget, 5);
			Log.d("debug", "count" + count);
			generator = getGenerator(difficulty);
			if (generator != null) {
				// Rows are added before generate, so each block's offset lies further toward
				// negative y than the blocks before it.
				rowCount = rowCount + generator.prepareGeneration();
				offestY = -rowCount * ItemNode.unitLength;
				generator.generate(difficultyTarget);
			}
			Log.d("debug", "difficultyq" + difficulty);
			Log.d("debug", "difficultyTarget" + difficultyTarget);
		}

		Arrays.sort(items, LayoutItem.comparator);
		count = maxCount;
		index = maxCount;

		// The target is a square twice 20% of the screen width, centred on unit 15 and placed a
		// margin above the last item.
		float targetWidth = GraphicsManager.screenWidth(0.2f);
		int targetWidthUnit = (int) (targetWidth / ItemNode.unitLength);
		ItemNode itemNode = new ItemNode();
		itemNode.LeftUnit = 15 - targetWidthUnit;
		itemNode.TopUnit = getBottomMargin(0) - 2 * targetWidthUnit - 8;
		itemNode.WidthUnit = 2 * targetWidthUnit;
		itemNode.HeightUnit = 2 * targetWidthUnit;
		LayoutItem layoutItem = itemNode.createLayoutItem(LayoutItem.Type.Target);
		put(layoutItem);

		float maxY = items[maxCount].top - 0.3f * targetWidth + GraphicsManager.screenHeight(0.5f);
		RagdollManipulator.instance.setMinCameraY(maxY);

		// Rewinding to 0 lets refresh start from the first item; after the sort it has the largest
		// bottom and is where the ragdoll starts.
		index = 0;
		LayoutItem start = items[0];
		RagdollManipulator.instance.setRagdollPosition(start.left + start.width * 0.5f, start.top - GraphicsManager.screenHeight(0.05f));

		worldMap_h = offestY;
		Log.d("debug", "worldMap_h_: " + worldMap_h);
		Log.d("debug", "ragdoll y: " + RagdollManipulator.instance.getRagdoll().getHeadY());
	}

	public LayoutItem getLastItem() {
		return index > 0 ? items[index - 1] : null;
	}

	public int getBottomMargin(int offsetUnit) {
		LayoutItem lastItem = getLastItem();
		int margin;
		float offsetY = (rowCount - offsetUnit) * -ItemNode.unitLength;
		if (lastItem != null) {
			margin = ItemNode.toUnit(lastItem.top - offsetY);
		} else
			margin = 0;
		return margin;
	}

	public int getPreviousXUnit() {
		LayoutItem lastItem = getLastItem();
		int unit;
		if (lastItem != null) {
			unit = ItemNode.toUnit(lastItem.left + lastItem.width * 0.5f);
		} else {
			unit = 0;
		}
		return unit;
	}

	public void put(LayoutItem layoutItem) {
		if (index < items.length) {
			layoutItem = layoutItem.copy();
			layoutItem.top += offestY;
			layoutItem.bottom += offestY;
			// On a randomBoolean(4) draw, a soul is placed between the previous item and this one.
			// Souls, the first item and the last slot are skipped, so two free slots always remain
			// and the target slot is never taken.
			if (MathUtils.randomBoolean(4) && !layoutItem.type.equals(LayoutItem.Type.Soul) && index > 0 && index < items.length - 1) {
				LayoutItem previousLayout = items[index - 1];
				LayoutItem soulLayout = new LayoutItem();
				soulLayout.width = SoulPiece.radius * 2;
				soulLayout.height = SoulPiece.radius * 2;
				soulLayout.top = MathUtils.random(layoutItem.bottom + SoulPiece.radius, previousLayout.bottom - SoulPiece.radius * 4);
				soulLayout.bottom = soulLayout.top + soulLayout.height;
				soulLayout.left = MathUtils.random(ItemNode.leftMargin, ItemNode.righMargin - SoulPiece.radius);
				soulLayout.type = LayoutItem.Type.Soul;
				addItem(soulLayout);
			}
			addItem(layoutItem);
		}
	}

	private void addItem(LayoutItem layoutItem) {
		if (index < items.length) {
			items[index++] = layoutItem;
			count = index;
		}
	}

	public void put(LayoutItem[] array) {
		for (LayoutItem element : array) {
			put(element);
		}
	}

	public void position(int index) {
		this.index = index;
	}

	/**
	 * Creates items in sorted order while their bottom exceeds the given value, stopping at the
	 * first that does not, and returns the fraction created; for example, 50 of 200 gives 0.25.
	 */
	public float refresh(float bottom) {
		while (index < count) {
			LayoutItem item = items[index];
			if (item.bottom > bottom) {
				item.create();
				index++;
			} else {
				break;
			}
		}

		return (float) index / count;
	}
}
