/*
 * Seed shaped as a one-unit-wide vertical stick whose length sets its height. It counts as near
 * any x within 15 units, and its side setters place the center a small random offset from the left
 * edge or back from GridCount.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.framework.math.MathUtils;

public class VerticalStickSeed extends Seed {
    public VerticalStickSeed(LayoutItem.Type type, int minLength, int maxLength, int minGap, int maxGap) {
        super(type, minLength, maxLength, minGap, maxGap);
        this.widthUnit = 1;
    }

    @Override
    public void setLength(int length) {
        this.heightUnit = length;
    }

    @Override
    public boolean isNearBy(int x) {
        return Math.abs(this.centerXUnit - x) < 15;
    }

    @Override
    public void setLeftSide() {
        this.centerXUnit = this.widthUnit / 2 + MathUtils.randomInt(3, 6);
    }

    @Override
    public void setRightSide() {
        this.centerXUnit = ItemNode.GridCount - this.widthUnit / 2 - MathUtils.randomInt(2, 5);
    }
}
