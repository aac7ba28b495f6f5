/*
 * Seed for square pieces: the chosen length sets both width and height.
 */
package com.ralreno.bomb.levels.layout;

public class RoundSeed extends Seed{
	public RoundSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap) {
		super(type, minLength, maxLength, minGap, maxGap);
	}

	@Override
	public void setLength(int length) {
		widthUnit = length;
		heightUnit = length;
	}
}
