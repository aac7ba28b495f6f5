/*
 * Generator that uses one fixed seed for every row.
 */
package com.ralreno.bomb.levels.layout;

public class PureLayoutGenerator extends SeedLayoutGenerator {
	private final Seed seed;
	
	public PureLayoutGenerator(Seed seed, int minRowCount, int maxRowCount, int difficulty) {
		super(minRowCount,maxRowCount,difficulty);
		this.seed = seed;
	}

	@Override
	protected Seed getSeed() {
		return seed;
	}
}
