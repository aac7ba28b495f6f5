/*
 * Draws a soul meter: a container sprite plus an indicator bar whose height animates toward the
 * number of collected souls. addSoul raises the count and sets a target height of count times one
 * slot height. render moves the current height toward that target at a fixed speed each frame and
 * repositions the bar, while emptySoul resets both at once. setSize and updateActualPosition
 * supply the slot height and the bar's anchor, so they need to run before souls are added.
 */
package com.ralreno.bomb.ui;

import com.brarotra.ndk.graphics.OESSprite;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;
import com.ralreno.rollingman.SkillInfo;

import javax.microedition.khronos.opengles.GL10;

public class SoulContainerUI extends SpriteUI {
    private int soulNumber;
    private float target;
    private float current;
    private OESSprite indicatorSprite = new OESSprite();
    private int indicatorStartX;
    private int indicatorStartY;
    private float indicatorWidth;
    private float indicatorHeight;

    public static final int maxCount = SkillInfo.instance.getSoul_max_count();

    /**
     * Half the screen width per second, so at 0.016 s a frame the bar changes by 0.008 of the
     * screen width.
     */
    private static final float speed = GraphicsManager.screenWidth(0.5f);

    public SoulContainerUI(int width) {
        initiateByWidth(R.array.altas4_soulcontainer, width);
        indicatorSprite.setTexId(R.array.altas4_soulindicator);
    }

    public void render(GL10 gl, float elapsedTime) {
        // Steps current toward target and clamps so it never overshoots: current 10, target 12 and
        // a step of 5 gives 15, clamped to 12. Size and position are updated only while the bar is
        // moving.
        if (current != target) {
            if (current < target) {
                current += speed * elapsedTime;
                if (current >= target)
                    current = target;
            } else if (current > target) {
                current -= speed * elapsedTime;
                if (current < target)
                    current = target;
            }

            indicatorSprite.setSize((int) indicatorWidth, (int) current);
            // y is offset by half the current height, so each change in height also moves the bar
            // by half that change.
            indicatorSprite.setPosition(indicatorStartX, indicatorStartY - (int) (0.5f * current));
        }

        indicatorSprite.drawOES();

        super.render(gl, elapsedTime);
    }

    public void updateActualPosition(float parentActualX, float parentActualY) {
        super.updateActualPosition(parentActualX, parentActualY);

        indicatorStartX = (int) actualX;
        // The anchor is the container's x, and 0.46 of the container height from its y.
        indicatorStartY = (int) (actualY + 0.46f * height);
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);

        indicatorWidth = 0.3f * width;
        // One slot per soul: with height 200 and maxCount 10, each soul adds 20 to the target.
        indicatorHeight = 1f * height / maxCount;
    }

    public boolean addSoul() {
        if (soulNumber < maxCount) {
            // When the static flag is set, one call can add two souls and then clears the flag, so
            // the bonus applies to a single call.
            if (ChooseRoleActivity.isNeedAddChaoPerfectJump) {
                // With one slot left, the double step stops at maxCount.
                soulNumber++;
                if (soulNumber < maxCount)
                    soulNumber++;
                ChooseRoleActivity.isNeedAddChaoPerfectJump = false;

            } else
                soulNumber++;
        }
        // The target is recomputed even when the meter is already full, so a call at maxCount
        // leaves it unchanged and still returns true.
        target = soulNumber * indicatorHeight;

        return soulNumber >= maxCount;
    }

    public void emptySoul() {
        soulNumber = 0;
        // Sets current as well as target, so the bar vanishes at once instead of shrinking, and
        // render skips resizing because the two are equal.
        target = current = 0;
        indicatorSprite.setSize((int) indicatorWidth, 0);

    }
}
