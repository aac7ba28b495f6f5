/*
 * Seed for flat pieces one unit high, whose chosen length becomes their width.
 */
package com.ralreno.bomb.levels.layout;

public class HorizontalStickSeed extends Seed {
	public HorizontalStickSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap) {
		super(type, minLength, maxLength, minGap, maxGap);
		heightUnit = 1;
	}

	@Override
	public void setLength(int length) {
		widthUnit = length;
	}
}
