/*
 * Pickup that launches the active ragdoll when the ragdoll body comes near. updateInternal checks
 * the squared distance on each step. On contact it calls the static fire, grants a perfect jump
 * and recycles itself, and isExploded stops it from firing twice. MonsterPiece and PoorGuyPiece
 * also use the static fire to launch the ragdoll after a kill.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class PowerupPiece extends AbstractPiece {

    public static final float radius = GraphicsManager.screenWidth(0.04f);

    private static final float hitTestDistanceSquare;

    private Sprite2D sprite = new Sprite2D();

    private boolean isExploded;
    /**
     * Vertical launch speed is the value getVelocityYByGravity gives for 1.4 screen widths,
     * negated.
     */
    public static final float fireSpeedY = -1.f * PhysicsManager.instance.getVelocityYByGravity(GraphicsManager.screenWidth(1.4f));

    public static void fire(Ragdoll ragdoll)
    {
        // Detaches the ragdoll, keeps 40% of its horizontal velocity, applies fireSpeedY with no
        // spin, records motions and makes the ragdoll invincible for 0.8.
        ragdoll.detach();
        ragdoll.fire(ragdoll.getVelocityX() * 0.4f, PowerupPiece.fireSpeedY, 0);
        ragdoll.recordMotions();
        RagdollManipulator.instance.invincible(0.8f);
        SoundManager.instance.powerJump();
    }

    public PowerupPiece(int type)
    {
        super(type);
        sprite.setTexId(R.array.altas4_powerup);
        // The width is 2 × radius, and setSize takes the height from the sprite after its width is
        // set proportionally.
        width = radius * 2.f;
        sprite.setWidthConstrainProportion(width);
        setSize(width, sprite.getHeight());
    }

    public void initiate(float x, float y)
    {
        super.initiate();

        isExploded = false;
        setPosition(x, y);
    }

    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        // topBound is half the sprite height above the centre.
        topBound = y - 0.5f * height;
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        sprite.render(elapsedTime);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        if (!isExploded)
        {
            Ragdoll ragdoll = RagdollManipulator.instance.getActiveRagdoll();
            if (ragdoll != null && MathUtils.lengthSquare(ragdoll.getBodyX() - position.X, ragdoll.getBodyY() - position.Y) < hitTestDistanceSquare)
            {
                fire(ragdoll);
                RagdollManipulator.instance.perfectJump();
                isExploded = true;
                recycle();
            }
        }
    }

    static {
        // Reach is 1.2 radii plus three body widths; it is stored squared so the check needs no
        // square root.
        float hitTestDistance = radius * 1.2f + RagdollManipulator.ragdollBodyWidth * 3.f;
        hitTestDistanceSquare = hitTestDistance * hitTestDistance;
    }
}
