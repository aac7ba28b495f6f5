/*
 * Describes one kind of piece by its length and gap ranges and places it by a centre point in grid
 * units. random sets the length through the subclass, then picks a column and a row above
 * previousYUnit. Setters move the centre by top, bottom or side, and create converts the result
 * into a layout item through a shared ItemNode.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.framework.math.MathUtils;

public abstract class Seed {
	public final LayoutItem.Type type;
	public final int minLength;
	public final int maxLength;

	public final int minGap;
	public final int maxGap;

	protected int widthUnit;
	protected int heightUnit;
	protected int centerXUnit;
	protected int centerYUnit;

	/**
	 * Shared by all seeds, and each create call overwrites its fields.
	 */
	protected static ItemNode itemNode = new ItemNode();

	public Seed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap) {
		this.type = type;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.minGap = minGap;
		this.maxGap = maxGap;
	}

	public abstract void setLength(int length);

	public void random(int previousYUnit) {
		setLength(MathUtils.randomInt(minLength, maxLength + 1));
		// Keeps the whole piece on the grid: width 4 on a grid of 20 gives centres from 2 to 17.
		int range = ItemNode.GridCount - widthUnit;
		centerXUnit = MathUtils.randomInt(range) + widthUnit / 2;
		// The centre y drops below previousYUnit by half the height plus a gap from minGap up to
		// maxGap - 1.
		centerYUnit = previousYUnit - (heightUnit / 2 + MathUtils.randomInt(minGap, maxGap));
	}

	public boolean isNearBy(int xUnit) {
		return Math.abs(centerXUnit - xUnit) < maxLength;
	}

	public void setLeftSide() {
		centerXUnit = widthUnit / 2 + MathUtils.randomInt(0, 3);
	}

	public void setRightSide() {
		centerXUnit = ItemNode.GridCount - widthUnit / 2 + MathUtils.randomInt(-2, 1);
	}

	public void setCenterXUnit(int xUnit) {
		centerXUnit = xUnit;
	}

	public int getCenterXUnit() {
		return centerXUnit;
	}

	public void setTopUnit(int yUnit) {
		centerYUnit = heightUnit / 2 + yUnit;
	}

	public int getTopUnit() {
		return centerYUnit - heightUnit / 2;
	}

	public void setBottomUnit(int yUnit) {
		centerYUnit = yUnit - heightUnit / 2;
	}

	public int getBottomUnit() {
		return centerYUnit + heightUnit / 2;
	}

	public int getMaxGap() {
		return maxGap;
	}

	public int getMinGap() {
		return minGap;
	}

	public LayoutItem create() {
		itemNode.LeftUnit = centerXUnit - widthUnit / 2;
		itemNode.TopUnit = centerYUnit - heightUnit / 2;
		itemNode.WidthUnit = widthUnit;
		itemNode.HeightUnit = heightUnit;
		return itemNode.createLayoutItem(type);
	}
}
