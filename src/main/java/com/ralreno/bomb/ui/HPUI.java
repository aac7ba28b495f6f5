/*
 * Draws one HP icon per remaining point, side by side, and keeps that count between 0 and maxCount
 * when it is changed by addHP() and decreaseHP().
 */
package com.ralreno.bomb.ui;

import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class HPUI extends SpriteUI
{
    public static final int maxCount = 2;

    private int hp;

    public HPUI(int width)
    {
        initiateByWidth(R.array.altas4_hp, width);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        for (int i = 0; i < hp; i++)
        {
            // The icon at index i is shifted right by i icon widths, so an hp of 2 draws at
            // actualX and at actualX + width.
            texture.setPosition((int) (actualX + width * i), (int) actualY);
            texture.drawOES();
        }

        renderChildren(gl, elapsedTime);
    }

    public void addHP()
    {
        if (hp < maxCount)
            ++hp;
    }

    /**
     * Returns true once no HP is left, including when it was already 0 before the call.
     */
    public boolean decreaseHP()
    {
        if (hp > 0)
            --hp;

        return hp <= 0;
    }

    /**
     * Takes the value as given, with no clamping to the 0..maxCount range.
     */
    public void setHP(int hp)
    {
        this.hp = hp;
    }

    public int getHP()
    {
        return hp;
    }

}
