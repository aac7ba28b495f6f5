/*
 * Builds a column of seeds downward from a top row until it reaches zero. Each seed is kept within
 * a horizontal and vertical reach of the previous one and handed to LayoutManager.
 * prepareGeneration must run first because it stores the row count that generate starts from, and
 * subclasses supply each seed through getSeed.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.framework.math.MathUtils;

public abstract class SeedLayoutGenerator implements LayoutGenerator {
    private final int minRowCount;
    private final int maxRowCount;
    private final int difficulty;
    private int rowCount;

    public SeedLayoutGenerator(int minRowCount, int maxRowCount, int difficulty) {
        this.minRowCount = minRowCount;
        this.maxRowCount = maxRowCount;
        this.difficulty = difficulty;
    }

    @Override
    public boolean isRandom() {
        return true;
    }

    @Override
    public int prepareGeneration() {
        this.rowCount = MathUtils.randomInt(this.minRowCount, this.maxRowCount + 1);
        return this.rowCount;
    }

    @Override
    public void generate(float difficultyRate) {
        // Starting at 1 forces a side switch when the first seed lands near previousX; after that,
        // two near seeds in a row force it.
        int sameSideCount = 1;

        int previousX = LayoutManager.instance.getPreviousXUnit();
        int topUnit = rowCount + LayoutManager.instance.getBottomMargin(rowCount);
        boolean isFirstGeneration = true;
        while (topUnit > 0) {
            Seed seed = getSeed();
            seed.random(topUnit);

            boolean nearBy = seed.isNearBy(previousX);
            if (nearBy) {
                ++sameSideCount;
            } else {
                sameSideCount = 0;
            }

            if (sameSideCount > 1) {
                sameSideCount = 0;
                // force side switching
                if (previousX < 15) {
                    seed.setRightSide();
                } else {
                    seed.setLeftSide();
                }
            }

            // At rate 0 this is 6 + 0.25 * GridCount, and at rate 1 it is 6 + 0.5 * GridCount.
            int maxXGap = (int) (6.0f + (1.0f + difficultyRate) * 0.25f * ItemNode.GridCount);
            int minGap;
            if (isFirstGeneration) {
                minGap = Math.min(ItemNode.minGap, ItemNode.maxGap);
                isFirstGeneration = false;
            } else {
                // With gap limits 2 and 10, rate 0 gives 2 + 0.25 * 8 = 4 and rate 1 gives 6.
                minGap = (int) (seed.getMinGap() + (1.0f + difficultyRate) * 0.25f * (seed.getMaxGap() - seed.getMinGap()));
            }

            int seedCenterXUnit = seed.getCenterXUnit();
            // This runs after any forced side switch, so the seed can be pulled back to exactly
            // maxXGap from previousX.
            if (Math.abs(seedCenterXUnit - previousX) > maxXGap) {
                if (seedCenterXUnit <= previousX) {
                    maxXGap = -maxXGap;
                }
                seed.setCenterXUnit(previousX + maxXGap);
            }

            int seedPositionY = seed.getBottomUnit();
            // Raises the seed's bottom so the space under the previous top never exceeds minGap.
            if (topUnit - seedPositionY > minGap) {
                seed.setBottomUnit(topUnit - minGap);
            }

            previousX = seed.getCenterXUnit();
            topUnit = seed.getTopUnit();
            LayoutManager.instance.put(seed.create());
        }
    }

    @Override
    public int getDifficulty() {
        return difficulty;
    }

    abstract protected Seed getSeed();
}
