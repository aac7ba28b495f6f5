/*
 * Contract for one block of rows that the layout manager places.
 */
package com.ralreno.bomb.levels.layout;

public interface LayoutGenerator {
	public boolean isRandom();

	public int prepareGeneration();

	public void generate(float difficultyTarget);
	
	public int getDifficulty();
}
