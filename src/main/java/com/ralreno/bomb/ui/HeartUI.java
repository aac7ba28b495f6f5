/*
 * Holds a heart count that addHeart() and setHeart() keep at or below maxCount; no drawing code is
 * defined here.
 */
package com.ralreno.bomb.ui;

import com.ralreno.framework.ui.SpriteUI;

public class HeartUI extends SpriteUI
{
    public static final int maxCount = 10;

    private int heart;

    public void addHeart()
    {
        if (heart < maxCount)
            ++heart;
    }

    public boolean decreaseHeart()
    {
        if (heart >= 0)
            --heart;

        return heart <= 0;
    }

    /**
     * Values above maxCount are stored as maxCount, so setHeart(15) gives 10.
     */
    public void setHeart(int hp)
    {
        if (hp > maxCount)
            heart = maxCount;
        else
            heart = hp;
    }

    public int getHeart()
    {
        return heart;
    }

}
