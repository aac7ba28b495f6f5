/*
 * Draws the level sprite with a right-aligned number next to it. setSize() scales the number's
 * font to the sprite's height, updateActualPosition() moves the text along with the sprite, and
 * setLevel() updates the text only when the value changes.
 */
package com.ralreno.bomb.ui;

import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.ralreno.framework.ui.SpriteUI;

import javax.microedition.khronos.opengles.GL10;

public class LevelUI extends SpriteUI
{
    private int level;

    private RightAlignedNumberText levelText;
    private int fontWidth, fontHeight;

    public LevelUI()
    {
        levelText = new RightAlignedNumberText(2);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        texture.drawOES();
        levelText.render();
    }

    public void addLevel()
    {
        setLevel(level + 1);
    }

    public void setLevel(int level)
    {
        if (this.level != level)
        {
            this.level = level;
            // Skipped when the level is unchanged, so repeated setLevel() calls do not rebuild the
            // digits.
            levelText.setNumber(level);
        }
    }

    public int getLevel()
    {
        return level;
    }

    @Override
    public void updateActualPosition(float parentActualX, float parentActualY)
    {
        super.updateActualPosition(parentActualX, parentActualY);
        // The text starts one font width right of the sprite's horizontal midpoint and is shifted
        // up by half a font height.
        levelText.setPosition(actualX + width * 0.5f + fontWidth, actualY - fontHeight * 0.5f);
    }

    /**
     * levelText is set up only here, so setSize() must run before render().
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        // Scales TopUI's font to this sprite's height. For example, a height of twice
        // TopUI.fontHeight gives a rate of 2, which doubles the font width, height and margin.
        float rate = 1f * height / TopUI.fontHeight;
        fontWidth = (int) (TopUI.fontWidth * rate);
        fontHeight = (int) (TopUI.fontHeight * rate);
        levelText.initiate(TopUI.smallTextBuilder, fontWidth, fontHeight, (int) (TopUI.fontMargin * rate));
    }

}
