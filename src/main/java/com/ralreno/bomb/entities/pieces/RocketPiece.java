/*
 * Makes a rocket that carries an attached ragdoll upward with a flame trail for a fixed boost
 * time, then launches it and grants a short invincibility. attach snaps the piece to the body,
 * builds a rocket pose, resets the flame and sets boostTime to -1. While boostTime is below
 * duration, updateInternal moves the piece by its velocity and drags the pose, camera bound and
 * flame with it. Once the boost ends it stops emission and fires the ragdoll. render advances the
 * flame and recycles the piece when the flame has died out. The flame effect is static, so every
 * RocketPiece shares it.
 */
package com.ralreno.bomb.entities.pieces;

import com.ralreno.bomb.entities.RocketParticleEffect;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.SkillInfo;

import javax.microedition.khronos.opengles.GL10;

public class RocketPiece extends AttachablePiece
{
    private final static float textureWidth = RagdollManipulator.ragdollBodyWidth * 4;
    private final static float fireOffset = textureWidth * 1;

    private final static float duration = SkillInfo.instance.getChongci_time();

    private final static float fireVarX = RagdollManipulator.ragdollBodyWidth * 0.4F;
    private final static float fireVarY = fireVarX * 0.4F;

    /**
     * One particle effect is shared by all rocket pieces. Its lifetime is duration + 1, so
     * particles can keep fading for a second after the boost ends.
     */
    private static RocketParticleEffect fireJumpEffect = new RocketParticleEffect(64, textureWidth, duration + 1);
    static
    {
        fireJumpEffect.setHeadColor(0.8F, 1, 1, 1);
        fireJumpEffect.setTailColor(0, 0.5F, 0.5F, 0.5F);
    }

    private float boostTime;
    private float velocityX;
    private float velocityY;
    private float rollS;
    private RagdollModel.DeltaPose pose;

    public RocketPiece(int type)
    {
        super(type);
        setSize(textureWidth, textureWidth);
    }

    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        topBound = position.Y - height;
    }

    @Override
    public boolean couldAutoFlying()
    {
        return false;
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // boostTime stays negative from attach until it climbs back to zero or is reset when the
        // intro pose ends. Until then the shared flame is neither advanced nor allowed to recycle
        // this piece.
        if (boostTime >= 0 && !fireJumpEffect.update(elapsedTime))
            recycle();
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (ragdoll == null)
            return;

        // The piece moves by its own velocity every frame, including after the boost ends.
        setPosition(position.X + velocityX * elapsedTime, position.Y + velocityY * elapsedTime);
        boostTime += elapsedTime;
        if (boostTime < duration)
        {
            pose.setTipPosition(position.X, position.Y, 0);
            pose.updatePosition();
            // When the pose reports its current animation finished, the looping rocket animation
            // takes over and boostTime restarts at 0, so the full duration is counted from that
            // moment.
            if(!pose.update(elapsedTime))
            {
                pose.animationTransform(ragdoll.getRagdollModel().rocketLoopAnim, position.X, position.Y, 0, 0.1f);
                boostTime = 0;

                // Boost sound effect.
                SoundManager.instance.boost();
            }

            // If the body wraps across the screen edge, the piece jumps to the body's new position
            // so the two stay together.
            if (ragdoll.autoCrossScreen(velocityX))
            {
                setPosition(ragdoll.getBodyX(), ragdoll.getBodyY());
            }

            fireJumpEffect.setPosition(position.X, position.Y + fireOffset, fireVarX, fireVarY);
            // While boosting, the top bound follows the camera instead of the piece.
            topBound = RagdollManipulator.camera.getCameraY();
        }
        else
        {
            // A near-zero rate stops new particles while existing ones fade out, so the effect
            // eventually ends and render recycles the piece.
            fireJumpEffect.setEmissionRate(0.000001f);
            fireRagdoll(velocityX, velocityY, rollS);
            RagdollManipulator.instance.invincible(1.5F);
        }
    }

    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        super.initiate();

        setPosition(ragdoll.getBodyX(), ragdoll.getBodyY());
        pose = this.ragdoll.rocketPose(position.X, position.Y, 0);

        // Before boost sound effect.
        SoundManager.instance.beforeBoost();

        fireJumpEffect.reset();
        fireJumpEffect.setEmissionRate(40);

        velocityX = 0;
        // Upward speed is set here and horizontal speed stays zero until fire supplies a
        // direction.
        velocityY = fireSpeedY * 1.0F;
        rollS = 0;

        boostTime = -1;
    }

    public void detach()
    {
        super.detach();
        RagdollManipulator.instance.setNormalState();

        pose = null;
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 contactPoint)
    {
        return false;
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        return false;
    }

    @Override
    public void fire(float directionX, float directionY)
    {
        // Firing only steers the rocket: it sets horizontal speed and spin, and the actual launch
        // waits until the boost time runs out.
        velocityX = fireSpeedX * directionX;
        rollS = rollSpeed * directionX;
    }
}
