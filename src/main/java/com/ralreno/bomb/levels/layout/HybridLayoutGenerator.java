/*
 * Picks a random seed from a fixed set for each row and counts repeats of the same seed; once the
 * count reaches the limit, it redraws until a different seed comes up.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.framework.math.MathUtils;

public class HybridLayoutGenerator extends SeedLayoutGenerator {
	private int repeatCount;
	private int maxRepeatCount;
	private Seed[] seeds;
	private Seed previousSeed;
	
	public HybridLayoutGenerator(Seed[] seeds, int maxRepeatCount,int minRowCount,int maxRowCount, int difficulty) {
		super(minRowCount,maxRowCount,difficulty);
		this.seeds = seeds;
		this.maxRepeatCount = maxRepeatCount;
	}

	@Override
	protected Seed getSeed() {
		Seed seed;
		seed = seeds[MathUtils.randomInt(seeds.length)];
		// after too many repeats, force a different seed
		if (seeds.length > 1 && repeatCount >= maxRepeatCount) {
			while (previousSeed == seed) {
				seed = seeds[MathUtils.randomInt(seeds.length)];
			}
		}

		// The count excludes the first use, so with a limit of 2 a seed can appear three times in
		// a row before it is forced out.
		if (previousSeed == seed) {
			repeatCount++;
		} else {
			repeatCount = 0;
		}
		previousSeed = seed;

		return seed;
	}

}
