/*
 * Makes a collectible soul that spins and pulses in place until the controlled ragdoll's body
 * comes within cathRadius. It then counts a soul, plays a sound and takes a trail line from a
 * static pool. After that it closes in on the body, drawing the trail, then rides the body while
 * the trail fades over one second. When the fade ends it returns the line to the pool and recycles
 * itself. Lines are pooled statically, so all souls share the same set.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.ScaleSprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndkbomb.Line;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.rollingman.R;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class SoulPiece extends AbstractPiece
{
    private final static float fadingtTotolTime = 1.0f;
    public final static float radius = GraphicsManager.screenWidth(0.05F);
    private final static float cathRadius = GraphicsManager.screenWidth(0.2F);
    /**
     * The catch distance is stored squared so the check in updateInternal can compare squared
     * lengths without a square root.
     */
    private final static float hitTestDistanceSquare = cathRadius * cathRadius;

    private Sprite2D sprite;
    private ScaleSprite scaleSprite;
    private float fading;
    private float fadingTime;
    private float catachRate;

    private boolean isExploded;

    private Ragdoll ragdoll;

    private static LinkedList<Line> linesPool = new LinkedList<Line>();
    private Line soulLine;

    static
    {
        float space = GraphicsManager.screenWidth(0.025f);
        // Line.initiate runs before any Line is built for the pool.
        Line.initiate(32, R.drawable.knife, GraphicsManager.screenWidth(0.02F), space);

        preAllocate(4);
    }

    public SoulPiece(int type)
    {
        super(type);

        sprite = new Sprite2D();
        sprite.setTexId(R.array.altas2_soul);

        scaleSprite = new ScaleSprite(sprite);
        scaleSprite.setChangeTime(0.05F);
        scaleSprite.setScaleInfo(1.1f, 0.85f, 0.05f);
        scaleSprite.setCurrentScale(1.0f);
        scaleSprite.setFold(true);
        scaleSprite.setLoop(true);
        scaleSprite.setStop(false);

        setSize(radius * 2, radius * 2);
    }

    public void initiate(float x, float y)
    {
        super.initiate();

        fadingTime = fadingtTotolTime;
        catachRate = 0;

        fading = 0;

        isExploded = false;

        setPosition(x, y);
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        sprite.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        topBound = y - radius;
    }

    @Override
    public boolean couldAutoFlying()
    {
        return false;
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        if (isExploded)
            soulLine.render(elapsedTime);
        else
        {
            // While idle the soul turns at one radian per second.
            angle += elapsedTime;
            sprite.setAngle(angle);
            scaleSprite.render(elapsedTime);
        }
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        if (isExploded)
        {
            if (catachRate < 1)
            {
                // catachRate grows by 4 per second and sets the fraction of the remaining gap
                // closed each frame. On a 16 ms frame the first step closes 6.4%, and the rate
                // reaches 1 after about a quarter second.
                catachRate += elapsedTime * 4;
                position.X += (this.ragdoll.getBodyX() - position.X) * catachRate;
                position.Y += (this.ragdoll.getBodyY() - position.Y) * catachRate;
            }
            else
            {
                // In the fade phase fadingTime counts down from 1.0. It also drives the trail's
                // alpha below.
                fadingTime -= elapsedTime;
                if (fadingTime < 0)
                {
                    recycleLine(soulLine);
                    recycle();
                    return;
                }

                position.X = this.ragdoll.getBodyX();
                position.Y = this.ragdoll.getBodyY();
            }

            // fading gains 10 per second, and only its whole part is passed to addPoint while the
            // fraction carries over. At 16 ms per frame that passes 1 about every seventh frame.
            fading += elapsedTime * 10;
            int deltaFading = (int) fading;
            fading -= deltaFading;
            soulLine.addPoint(position.X, position.Y, false, deltaFading);
            soulLine.setAlpha(fadingTime / fadingtTotolTime);
        }
        else
        {
            // The soul can only be collected by the manipulator's current ragdoll, and a null
            // ragdoll leaves it idle.
            Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
            if (ragdoll != null
                    && MathUtils.lengthSquare(ragdoll.getBodyX() - position.X, ragdoll.getBodyY() - position.Y) < hitTestDistanceSquare)
            {
                this.ragdoll = ragdoll;
                soulLine = allocateLine();
                soulLine.addPoint(position.X, position.Y, false, 0);
                RagdollManipulator.instance.addSoul();
                isExploded = true;

                // Soul gain sound effect.
                SoundManager.instance.soul();
            }
        }
    }

    /**
     * Any pooled lines are deleted before the new ones are created.
     */
    private static void preAllocate(int amount)
    {
        clearLines();

        for (int i = 0; i < amount; i++)
            linesPool.add(new Line());
    }

    private static void clearLines()
    {
        for (Line line : linesPool)
            line.delete();
        linesPool.clear();
    }

    private static Line allocateLine()
    {
        // An empty pool returns null from poll, so a fresh Line is made. Alpha is reset because
        // recycled lines end their use faded.
        Line line = linesPool.poll();
        if (line == null)
            line = new Line();

        line.setAlpha(1);
        return line;
    }

    private static void recycleLine(Line line)
    {
        if (line != null)
        {
            line.finishLine();
            // The contains check stops one line being pooled twice.
            if (!linesPool.contains(line))
                linesPool.add(line);
        }
    }
}
